/*
 * Date picker dialog that opens on today's date and writes the chosen date into the hosting
 * activity's R.id.date TextView.
 */
package com.lorvirio.alarmx.smartalarm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker opened at today; writes the date as dd.MM.yyyy into the host's R.id.date view.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        TextView tView = getActivity().findViewById(R.id.date);
        // DatePicker months start at 0, hence month + 1. Picking 5 March 2027 arrives as month 2
        // and is written as "05.03.2027".
        tView.setText(String.format(Locale.ENGLISH, "%02d.%02d.%04d", dayOfMonth, month + 1, year));
    }
}
