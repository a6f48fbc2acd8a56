// Stand-in for AndroidPicker's date picker: a bottom dialog with year, month and day wheels over a
// date range; confirm reports the chosen date as unpadded numbers ("2000", "5", "18").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private String confirmText = "OK", cancelText = "Cancel";
    private String[] labels = {"", "", ""};
    private boolean cancelOutside;
    private int submitColor = Color.BLACK, lineColor = Color.LTGRAY, selectedColor = Color.BLACK,
            normalColor = Color.GRAY, padding;
    private int[] start = {1900, 1, 1}, end = {2100, 12, 31}, value;
    private final int[] first = new int[3];
    private final LoopView[] wheels = new LoopView[3];
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    // texts, colours and padding of the dialog
    public void setSubmitText(String confirm) {
        confirmText = confirm;
    }

    public void setCancelText(String cancel) {
        cancelText = cancel;
    }

    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        cancelOutside = cancelOnTouchOutside;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    public void setTopLineColor(int lineUnderButtonsColor) {
        lineColor = lineUnderButtonsColor;
    }

    public void setTextColor(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;
    }

    public void setLabel(String year, String month, String day) {
        labels = new String[]{year, month, day};
    }

    public void setTopPadding(int buttonPadding) {
        padding = buttonPadding;
    }

    // look options of the original that the caller sets; no effect here
    public void setUseWeight(boolean flag) {
    }

    public void setResetWhileWheel(boolean flag) {
    }

    // range end, range start, date selected on opening
    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        value = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /** Shows the picker. */
    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button(bar, cancelText, Gravity.START);
        TextView confirm = button(bar, confirmText, Gravity.END);
        confirm.setTextColor(submitColor);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(activity);
        if (value == null) value = end.clone();
        for (int i = 0; i < 3; i++) {
            final int wheel = i;
            wheels[i] = new LoopView(activity);
            wheels[i].setCenterTextColor(selectedColor);
            wheels[i].setOuterTextColor(normalColor);
            wheels[i].setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    value[wheel] = first[wheel] + index;
                    fill();
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        fill();
        root.addView(row);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // AndroidPicker passes month and day zero-padded to two digits ("05"); this
                    // stub passes them as plain numbers ("5").
                    listener.onDatePicked(String.valueOf(value[0]), String.valueOf(value[1]), String.valueOf(value[2]));
                }
            }
        });
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView button(LinearLayout bar, String text, int gravity) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setGravity(gravity);
        b.setPadding(padding, padding, padding, padding);
        bar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    /** Fills the wheels for the current year and month, keeping the value inside the range. */
    private void fill() {
        boolean startYear = value[0] <= start[0], endYear = value[0] >= end[0];
        int[] lo = {start[0], startYear ? start[1] : 1, 1};
        int[] hi = {end[0], endYear ? end[1] : 12, 31};
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                lo[2] = startYear && value[1] <= start[1] ? start[2] : 1;
                hi[2] = Math.min(endYear && value[1] >= end[1] ? end[2] : 31,
                        new GregorianCalendar(value[0], value[1] - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            value[i] = Math.max(lo[i], Math.min(hi[i], value[i]));
            List<String> items = new ArrayList<>();
            for (int n = lo[i]; n <= hi[i]; n++) items.add(n + labels[i]);
            first[i] = lo[i];
            wheels[i].setItems(items);
            wheels[i].setInitPosition(value[i] - lo[i]);
        }
    }
}
