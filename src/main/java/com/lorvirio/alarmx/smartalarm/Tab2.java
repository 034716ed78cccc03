/*
 * Shows the checked reminders that Tab1 collected in its static list1, through ListingsAdapter in
 * reminder mode, and shows an empty message instead when that list is empty. It relies on Tab1
 * having created its view first, since list1 is null before that. Like the other tabs, it
 * re-points the shared add-task button at AddEvent.
 */
package com.lorvirio.alarmx.smartalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class Tab2 extends Fragment {
    public Tab2(){}
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View v2 = inflater.inflate(R.layout.fragment_tab2, container,false);

        TextView no_task = v2.findViewById(R.id.noReminder);
        RecyclerView rv = v2.findViewById(R.id.add_reminder);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Visibility is decided once, when the view is created; later changes to list1 do not
        // switch it back.
        if(Tab1.list1.isEmpty()){
            rv.setVisibility(View.GONE);
            no_task.setVisibility(View.VISIBLE);
            no_task.setText("No reminder for today in list.");
        }
        RecyclerView.Adapter ada = new ListingsAdapter(Tab1.list1,getActivity(),"reminder");
        rv.setAdapter(ada);
        File[] files = new File[]{new File(String.valueOf(Tab1.list1))};
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());

            }

        });
        // This replaces whatever listener an earlier tab set on the same button, so the last tab
        // to create its view decides the click.
        Main2Activity.add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), AddEvent.class);
                intent.putExtra("today","today");
                startActivity(intent);
            }
        });

        return v2;
    }
}
