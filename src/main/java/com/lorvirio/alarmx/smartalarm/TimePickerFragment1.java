package com.lorvirio.alarmx.smartalarm;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Dialog fragment showing a 24-hour time picker, opened at the current hour and minute, that
 * writes the chosen time into the host activity's R.id.time view.
 */
public class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the time picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog in 24-hour mode and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Show the chosen time zero-padded as HH:mm
        String mHour=String.valueOf(hourOfDay);
        if(mHour.length()==1)
            mHour="0"+mHour;
        String Mnt=String.valueOf(minute);
        if(Mnt.length()==1)
            Mnt="0"+Mnt;
        // The view is looked up in the hosting activity, so that layout must contain R.id.time.
        // Example: 7 and 5 become "07:05".
        TextView tView = getActivity().findViewById(R.id.time);
        tView.setText( mHour + ":" +Mnt);
    }
}
