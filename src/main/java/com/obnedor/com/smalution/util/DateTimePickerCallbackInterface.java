/*
 * Base class whose onDateTimeSet takes a date and time and does nothing unless overridden.
 */
package com.obnedor.com.smalution.util;

public class DateTimePickerCallbackInterface {

    public void onDateTimeSet(int year, int month, int day, int hours, int mins) {

    }
}
