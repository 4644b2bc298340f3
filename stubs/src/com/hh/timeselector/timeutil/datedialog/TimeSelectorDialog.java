// Stand-in for the timeselector library's date dialog (no Central coordinates known): an
// android.app.Dialog built in code with a title, number wheels for year, month, day and (show
// type 0) hour and minute, and the buttons 取消, 清空 (when setEmptyIsShow(true)) and 确定. 确定
// hands the chosen date as text ("yyyy-MM-dd HH:mm", or "yyyy-MM-dd" for other show types) to the
// DateListener; 清空 hands over "".
package com.hh.timeselector.timeutil.datedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the whole view in the constructor and starts the wheels on the current time. Turning the
 * year or month wheel runs fitDays, which caps the day wheel at that month's last day and pulls a
 * larger day down to it: 31 becomes 28 on a move to February 2023. NumberPicker.setValue does not
 * fire the change listener, so setCurrent and setStartYear call fitDays themselves after moving
 * the wheels. setCurrentDate widens the year range when the given year lies outside it. Both
 * buttons that report dismiss the dialog first. When the show type is not 0, hour and minute are
 * reported as 0.
 */
public class TimeSelectorDialog extends Dialog {
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2}))?.*");
    /** How many years the year wheel offers after the start year. */
    private static final int YEARS = 30;

    private final TextView title;
    private final NumberPicker year, month, day, hour, minute;
    private final Button empty;
    private int showType;
    private DateListener listener;

    public TimeSelectorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(16);
        root.addView(title);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        year = wheel(context, wheels, now.get(Calendar.YEAR) - 1, now.get(Calendar.YEAR) + YEARS, "年");
        month = wheel(context, wheels, 1, 12, "月");
        day = wheel(context, wheels, 1, 31, "日");
        hour = wheel(context, wheels, 0, 23, "时");
        minute = wheel(context, wheels, 0, 59, "分");
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = button(context, buttons, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        empty = button(context, buttons, "清空");
        empty.setVisibility(View.GONE);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onReturnDate("");
            }
        });
        Button sure = button(context, buttons, "确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onReturnDate(text(), year.getValue(), month.getValue(), day.getValue(),
                            showType == 0 ? hour.getValue() : 0, showType == 0 ? minute.getValue() : 0, showType);
                }
            }
        });
        root.addView(buttons);
        setContentView(root);
        setCurrent(now);
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, int min, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setContentDescription(unit);
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        parent.addView(label);
        return picker;
    }

    private static Button button(Context context, LinearLayout parent, String text) {
        Button button = new Button(context);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day.getValue() > last) day.setValue(last);
        day.setMaxValue(last);
    }

    private void setCurrent(Calendar c) {
        if (c.get(Calendar.YEAR) < year.getMinValue()) year.setMinValue(c.get(Calendar.YEAR));
        if (c.get(Calendar.YEAR) > year.getMaxValue()) year.setMaxValue(c.get(Calendar.YEAR));
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
    }

    /** The chosen date as the listener gets it. */
    private String text() {
        String date = String.format(Locale.ROOT, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
        return showType == 0 ? date + String.format(Locale.ROOT, " %02d:%02d", hour.getValue(), minute.getValue()) : date;
    }

    public void setTimeTitle(String text) {
        title.setText(text);
    }

    /** 0: date and time; any other value: date only. */
    public void setIsShowtype(int type) {
        showType = type;
        hour.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        minute.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    /** The date the wheels start on, "yyyy-MM-dd[ HH:mm]"; other text is ignored. */
    public void setCurrentDate(String date) {
        Matcher m = date == null ? null : DATE.matcher(date.trim());
        if (m == null || !m.matches()) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
        setCurrent(c);
    }

    /** Whether the 清空 button shows. */
    public void setEmptyIsShow(boolean show) {
        empty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The first year the year wheel offers. */
    public void setStartYear(int first) {
        int current = year.getValue();
        year.setMinValue(first);
        year.setMaxValue(Math.max(first, Calendar.getInstance().get(Calendar.YEAR)) + YEARS);
        year.setValue(Math.max(first, current));
        fitDays();
    }

    public void setDateListener(DateListener listener) {
        this.listener = listener;
    }
}
