/*
 * Lists saved tracks fetched with the session cookie, lets the user delete one after a
 * confirmation dialog, and opens a detail screen for a tapped row. onCreate builds the view with
 * an empty list and then calls initData. initData requests the tracks on a worker thread and
 * registers a callback that swaps in the returned list. The inner adapter reads the activity's
 * mList field directly, so each replacement or removal in that list is followed by
 * notifyDataSetChanged for the rows to match.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.Track;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTraceActivity extends AppCompatActivity {
    ListView mListView;
    /**
     * Backing data for the adapter; the fetch callback replaces the whole reference rather than
     * filling the existing list, which works because the adapter reads this field on each call
     * instead of holding its own copy.
     */
    List<Track> mList;
    TraceAdapter mAdapter;
    ImageView back;
    /**
     * Both the track list request and row deletions go through this single instance, each with its
     * own callback setter.
     */
    HttpUtil mHttpUtil = new HttpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trace);
        mListView = findViewById(R.id.trace_listview);
        // The list must exist before the adapter is attached, since the ListView calls getCount,
        // which reads mList.size(), as soon as it gets an adapter.
        mList = new ArrayList<>();
        mAdapter = new TraceAdapter(this);
        mListView.setAdapter(mAdapter);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after the adapter is attached so a returned list already has a view to show it in.
        initData();
    }

    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server identifies the session from the JSESSIONID cookie held in Constants;
                // the same header is built again for deletion.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
                mHttpUtil.getAllTrack(Constants.AllRoute, headers);
                mHttpUtil.setTraceCallBack(new HttpUtil.traceCallBack() {
                    @Override
                    public void calltracebcak(List<Track> tracklist) {
                        // A null or empty result keeps the current list instead of clearing it, so
                        // an empty fetch leaves the screen as it was.
                        if (tracklist == null || tracklist.size() < 1) {
                            return;
                        } else {
                            mList = tracklist;
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void callsingletracebcak(Track track) {

                    }
                });
            }
        }).start();
    }

    public class TraceAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TraceAdapter(Context context) {
            this.inflater = LayoutInflater
                    .from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses a recycled row and its cached ViewHolder when one is passed in, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.trace_item_old, null);
                holder = new ViewHolder();
                holder.roadName = convertView.findViewById(R.id.road_name);
                holder.roadDate = convertView.findViewById(R.id.road_date);
                holder.preview =
                        convertView.findViewById(R.id.preview);
                holder.delete = convertView.findViewById(R.id.delete);
                holder.loc = convertView.findViewById(R.id.road_loc);
                holder.roadLength = convertView.findViewById(R.id.road_distance);
                holder.roadTime = convertView.findViewById(R.id.road_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Duration is in seconds and shown as HH:MM:SS; for 3725 s, hours = 1, minutes = 125 /
            // 60 = 2, seconds = 5, giving 01:02:05. A null duration blanks the text so a recycled
            // row does not keep the previous track's time.
            if (mList.get(position).getTrackDuration() != null) {
                int hours = mList.get(position).getTrackDuration().intValue() / 3600;
                int minutes = mList.get(position).getTrackDuration().intValue() % 3600 / 60;
                int seconds = mList.get(position).getTrackDuration().intValue() % 3600 % 60;
                String toDate = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                holder.roadTime.setText("历时：" + toDate);
            } else {
                holder.roadTime.setText("");
            }
            holder.roadLength.setText((mList.get(position)).getTrackLength());
            holder.roadName.setText((mList.get(position)).getTrackName());
            holder.roadDate.setText((mList.get(position)).getTrackTime());
            holder.loc.setText((mList.get(position)).getTrackArea());
            // resetViewBeforeLoading clears the recycled ImageView first so the old row's preview
            // is not shown while the new one loads.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .build();
            ImageLoader.getInstance().displayImage((mList.get(position)).getTrackPreview(), holder.preview, defaultOptions);
            // Listeners are set again on every bind because the row may be recycled; each lambda
            // captures this call's position.
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyTraceActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除轨迹？");
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        // The delete request names the track by its id, as a string under trackId,
                        // and carries the same session cookie.
                        Map<String, String> body = new HashMap<>();
                        body.put("trackId", mList.get(position).getTrackId().toString());
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
                        mHttpUtil.delete(Constants.DeleteRoute, body, headers);
                        mHttpUtil.setdTraceCallBack(new HttpUtil.deleteCallBack() {
                            @Override
                            public void calldelete(String result) {
                                // On the delete result the row at the captured position is dropped
                                // locally and the list redrawn, without fetching the list again.
                                mList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                    builder.show();
                }
            });
            // Tapping the row passes its track id as a string extra named trackId to
            // TraceDetailActivity.
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(MyTraceActivity.this, TraceDetailActivity.class);
                intent.putExtra("trackId", (mList.get(position)).getTrackId().toString());
                startActivity(intent);
            });
            return convertView;
        }

        /**
         * Caches the seven child views of a row; stored as the row's tag so recycled rows skip the
         * lookups.
         */
        class ViewHolder {
            public TextView roadName;
            public TextView roadDate;
            public TextView loc;
            public TextView roadLength;
            public TextView roadTime;
            public ImageView preview;
            public ImageView delete;
        }
    }
}
