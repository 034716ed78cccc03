/*
 * Feeds a spinner from a list of AudioModel entries, showing each entry's name in black with fixed
 * padding and a 70-pixel height cap, in both the closed view and the drop-down rows. The adapter
 * keeps its own reference to the list it was given and reads count, items and row text straight
 * from that list.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SpinAdapter extends ArrayAdapter<AudioModel> {
    public ArrayList<AudioModel> values;
    public SpinAdapter(Context context, int textViewResourceId,
                       ArrayList<AudioModel> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }


    @Override
    public AudioModel getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so IDs run from 0 to count minus 1 and shift when an
        // entry before them is removed.
        return position;
    }



    @Override
    public View getDropDownView(int position, View convertView,
                                @NonNull ViewGroup parent) {
        // The base adapter inflates or reuses the row; the cast assumes the constructor's resource
        // is a bare TextView.
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setMaxHeight(70);
        label.setText(values.get(position).getaName());
        label.setPadding(5,0,0,15);
        return label;
    }


    @Override
    public View getView(int position, View convertView,
                        @NonNull ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setMaxHeight(70);
        label.setPadding(5,0,0,15);
        label.setText(values.get(position).getaName());
        return label;
    }


}
