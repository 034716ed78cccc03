/*
 * Shows a list of reminders as rows inflated from today_vocal_reminder, filling each row's two
 * text views from one RecyclerViewItem's description and date. Every bind reads the list handed to
 * the constructor, so its size is the row count and changes to it appear once the adapter is
 * notified.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TodayVocalReminderAdapter extends RecyclerView.Adapter<TodayVocalReminderAdapter.ViewHolder> {

    public ArrayList<RecyclerViewItem> recyclerViewItems;

    /**
     * Only the item list is kept, and it is held by reference rather than copied, so the caller
     * still owns it and can change it.
     */
    public TodayVocalReminderAdapter(ArrayList<RecyclerViewItem> recyclerViewItems, RecyclerView recyclerView, Context context) {
        this.recyclerViewItems = recyclerViewItems;
        Log.d("lfkldfkk", "RecyclerViewAdapter: "+this.recyclerViewItems.size());
    }



    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecyclerViewItem recyclerViewItem = recyclerViewItems.get(position);
        holder.descriptionView.setText(recyclerViewItem.getDescription());
        holder.dateView.setText(recyclerViewItem.getDate());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_vocal_reminder, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView descriptionView;
        public TextView dateView;


        public ViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tvDesc);
            dateView = itemView.findViewById(R.id.tvDate);
        }
    }
}
