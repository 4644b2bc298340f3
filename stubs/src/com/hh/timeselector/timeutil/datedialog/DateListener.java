// Stand-in for the timeselector library (no Central coordinates known): what TimeSelectorDialog
// calls back with. The first form is the cleared choice ("" when the user empties it), the second
// the chosen date as text with its parts.
package com.hh.timeselector.timeutil.datedialog;

public interface DateListener {
    void onReturnDate(String empty);

    /**
     * The chosen date: time is "yyyy-MM-dd HH:mm" (show type 0) or "yyyy-MM-dd" (other types);
     * month is 1-12; isShowType is the dialog's show type.
     */
    void onReturnDate(String time, int year, int month, int day, int hour, int minute, int isShowType);
}
