/*
 * Chains two dialogs: choosing a date opens a 24-hour time dialog, and the callback receives all
 * five values only after the time is set. Cancelling either dialog ends without a callback.
 */
package com.obnedor.com.smalution.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Asks for a date, then a time, both starting at now; the two go together to the callback given
 * to setCallBack.
 */
public class DateTimePickerFragment extends DialogFragment {
    private DateTimePickerCallbackInterface callBack;

    public void setCallBack(DateTimePickerCallbackInterface callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        // now is read once, when the dialog is built, so the time dialog starts at that hour and
        // minute rather than at the moment the date was picked.
        final Calendar now = Calendar.getInstance();
        return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hours, int mins) {
                        // month is passed on as the date picker gives it, counted from 0 like
                        // Calendar.MONTH.
                        callBack.onDateTimeSet(year, month, day, hours, mins);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }
}
