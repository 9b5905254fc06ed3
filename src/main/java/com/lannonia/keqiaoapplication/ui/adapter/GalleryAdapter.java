/*
 * Binds three parallel lists (numbers, names, voice entries) to item_gallery cards by position and
 * keeps a set of highlighted positions that sets each card's background. refreshBureau changes
 * that set and redraws only a card whose state really changed. Clicks go to an optional listener
 * with the card's current adapter position.
 */
package com.lannonia.keqiaoapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannonia.keqiaoapplication.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The route screen's spot cards: sequence number, name and a voice mark; refreshBureau
 * highlights a card.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private LayoutInflater mInflater;
    /**
     * The item count comes from this list, so mNames and mVoices need at least as many entries.
     */
    private List<Integer> mDatas;
    private List<String> mNames;
    private List<String> mVoices;
    /**
     * Holds positions, not items, so a highlight stays on the same index if the lists change.
     */
    private Set<Integer> selected = new HashSet<>();
    private OnItemClickLitener mOnItemClickLitener;

    public GalleryAdapter(Context context, List<Integer> datas, List<String> names, List<String> voices) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mNames = names;
        mVoices = voices;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public void refreshBureau(int position, boolean isSelected) {
        // Set.add and Set.remove return true only when the set changed, so a redraw happens just
        // then: calling refreshBureau(2, true) twice redraws card 2 once.
        if (isSelected ? selected.add(position) : selected.remove(position)) {
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.num.setText(String.valueOf(mDatas.get(position)));
        holder.name.setText(mNames.get(position));
        // An empty voice string hides the mark with INVISIBLE, which keeps its layout space.
        holder.voice.setVisibility(mVoices.get(position).isEmpty() ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setBackgroundColor(selected.contains(position) ? 0xFFFFE0B2 : 0xFFEEEEEE);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickLitener != null) {
                // The position is read at click time because the holder may have been rebound; it
                // can be RecyclerView.NO_POSITION (-1) while the layout is updating.
                mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView num;
        TextView name;
        TextView voice;

        ViewHolder(View view) {
            super(view);
            num = view.findViewById(R.id.gallery_num);
            name = view.findViewById(R.id.gallery_name);
            voice = view.findViewById(R.id.gallery_voice);
        }
    }
}
