/*
 * Shows one item_type row per name in mList, with an on or off icon taken from a set of checked
 * positions. refreshBureau adds or removes a position and redraws that row. A row tap only reports
 * the row's current adapter position to the optional listener; the adapter never changes the
 * checked state on a tap, only refreshBureau does.
 */
package com.lannonia.keqiaoapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannonia.keqiaoapplication.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The map tab's layer list: one row per layer name, with an on/off icon set by refreshBureau.
 */
public class TypeRecyclerViewAdapter extends RecyclerView.Adapter<TypeRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * Rows start unchecked; the set is keyed by index, so it does not follow items if mList is
     * reordered.
     */
    private Set<Integer> checked = new HashSet<>();
    private OnItemClickListener mOnItemClickListener;

    public TypeRecyclerViewAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void refreshBureau(int position, boolean isChecked) {
        if (isChecked) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
        // Unlike GalleryAdapter, the row is redrawn even when its state did not change.
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mList.get(position));
        holder.check.setImageResource(checked.contains(position) ? R.mipmap.on : R.mipmap.off);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Read at click time rather than captured at bind; it may be NO_POSITION (-1)
                // during a layout change.
                mOnItemClickListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.type_name);
            check = view.findViewById(R.id.type_check);
        }
    }
}
