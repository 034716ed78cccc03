/*
 * Binds RecyclerViewItem rows into the vocal_reminder_item layout and handles deletion from them.
 * The item list is the caller's own list, stored without copying, so a delete removes the entry
 * there too. Each delete click first asks RemindAlarmManager to remove the alarm by the item's ID,
 * and only then drops the row.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists all voice reminders; the delete icon cancels the reminder and removes its row.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    public ArrayList<RecyclerViewItem> recyclerViewItems;
    public RecyclerView recyclerView;
    public Context context;

    public RecyclerViewAdapter(ArrayList<RecyclerViewItem> recyclerViewItems, RecyclerView recyclerView, Context context) {
        this.recyclerViewItems = recyclerViewItems;
        this.recyclerView = recyclerView;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets the parent supply layout params while RecyclerView itself adds
        // the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vocal_reminder_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        RecyclerViewItem item = recyclerViewItems.get(position);
        holder.titleView.setText(item.getTitle());
        holder.descriptionView.setText(item.getDescription());
        holder.dateView.setText(item.getDate());
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because earlier
                // removals shift rows without rebinding them. For example, after row 0 is deleted,
                // the holder bound at 2 reports 1.
                int pos = holder.getAdapterPosition();
                new RemindAlarmManager(context).removeAlarm(recyclerViewItems.get(pos).getID());
                // The alarm is cancelled first, while the item can still be read.
                // notifyItemRemoved then animates only this row instead of redrawing them all.
                recyclerViewItems.remove(pos);
                notifyItemRemoved(pos);
            }
        });
    }

    /**
     * Looks up the four row views once when the holder is created, so binding only sets text and
     * the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public TextView dateView;
        public ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            descriptionView = itemView.findViewById(R.id.tvDesc);
            dateView = itemView.findViewById(R.id.tvDate);
            deleteView = itemView.findViewById(R.id.delete);
        }
    }
}
