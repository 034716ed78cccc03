/*
 * Shows a TimePickerDialog preset to the hour and minute in its arguments. When the user confirms,
 * it sends the chosen time to its target fragment through onActivityResult.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

/**
 * 24-hour time picker that hands the chosen hour and minute back to its target fragment.
 */
public class TimePickerFragment extends DialogFragment {
    public static final String EXTRA_HOUR = "com.bignerdranch.android.criminalintent.hour";
    public static final String EXTRA_MINUTE = "com.bignerdranch.android.criminalintent.minute";

    /**
     * The values go into the arguments bundle rather than fields, so they survive the fragment
     * being recreated.
     */
    public static TimePickerFragment newInstance(int hour, int minute) {
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("minute", minute);
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The final true selects the 24-hour view.
        return new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_HOUR, hourOfDay);
                intent.putExtra(EXTRA_MINUTE, minute);
                // Calls the target directly with RESULT_OK, so the caller must set a target
                // fragment before showing the dialog, or getTargetFragment returns null. The
                // result extras use EXTRA_HOUR and EXTRA_MINUTE, not the "hour" and "minute"
                // argument keys.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        }, getArguments().getInt("hour"), getArguments().getInt("minute"), true);
    }
}
