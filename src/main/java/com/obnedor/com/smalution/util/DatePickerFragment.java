package com.obnedor.com.smalution.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A date picker opened on the year, month and day of its arguments; the chosen date goes to the
 * listener given to setCallBack.
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener onDateSet;

    public void setCallBack(DatePickerDialog.OnDateSetListener onDateSet) {
        this.onDateSet = onDateSet;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), onDateSet, args.getInt("year"), args.getInt("month"), args.getInt("day"));
    }
}
