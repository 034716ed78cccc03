/*
 * Binds stored reminder or task rows to list items. Tapping a row opens AddEvent in update mode
 * with the row's id and this adapter's type. The delete icon removes the row from ReminderDatabase
 * and then from the in-memory list.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of reminders/tasks; tapping a row opens AddEvent to edit it, the delete icon removes it.
 */
public class ListingsAdapter extends RecyclerView.Adapter<ListingsAdapter.Holder> {
    public ArrayList<ListingsModel> list;
    public Context context;
    /**
     * Passed through unchanged as the "string" extra when opening AddEvent.
     */
    public String type;

    public ListingsAdapter(ArrayList<ListingsModel> list, Context context, String type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView event, date, time;
        public ImageView delete;

        public Holder(View v) {
            super(v);
            event = v.findViewById(R.id.row_event);
            date = v.findViewById(R.id.row_date);
            time = v.findViewById(R.id.row_time);
            delete = v.findViewById(R.id.row_delete);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.listing_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The listeners capture this model, not the position, so they act on the row as it was
        // bound. Because holders are reused, both listeners are set again on every bind.
        final ListingsModel model = list.get(position);
        holder.event.setText(model.getEvent());
        holder.date.setText(model.getDate());
        holder.time.setText(model.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddEvent.class);
                intent.putExtra("update", "update");
                intent.putExtra("id", model.getID());
                intent.putExtra("string", type);
                context.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first, then the list entry.
                new ReminderDatabase(context).deleteReminder(model);
                list.remove(model);
                // Rebinds every row, so rows after the removed one get correct positions and
                // models.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
