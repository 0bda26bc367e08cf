/*
 * Wraps the platform date picker so that callers work with months counted from 1. setDate converts
 * the month on the way in, and the date-set listener turns the picked date into a year string, a
 * zero-padded month and a zero-padded day for an OnBirthListener.
 */
package zhx.application.view.mydate;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 日期选择框：确认后以年、两位的月和两位的日回调OnBirthListener
 */
public class ChangeBirthDialog extends DatePickerDialog {

    private OnBirthListener onBirthListener;

    public ChangeBirthDialog(Context context) {
        super(context);
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // With no listener set, confirming a date reports nothing.
                if (onBirthListener != null) {
                    // The picker's month counts from 0: picking 5 March 2035 reports "2035", "03",
                    // "05". Locale.US keeps the digits ASCII.
                    onBirthListener.onClick(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                            String.format(Locale.US, "%02d", dayOfMonth));
                }
            }
        });
    }

    /**
     * 初始日期，月份从1开始
     */
    public void setDate(int year, int month, int day) {
        // Example: setDate(1980, 1, 1) selects January, which is passed to the picker as month 0.
        updateDate(year, month - 1, day);
    }

    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
