/*
 * Dates are fixed when the view is constructed and labelled MM-dd, and a tap before a listener is
 * set is ignored.
 */
package com.arjinmc.libdatescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the date scroller library (served by no registry), written from the app's calls:
 * a row of the next 30 days from today that tells its listener which one was tapped.
 */
public class DateScroller extends HorizontalScrollView {

    private static final int DAYS = 30;

    private OnDateClickListener onDateClickListener;

    public DateScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.US);
        for (int i = 0; i < DAYS; i++) {
            final Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            TextView item = new TextView(context);
            item.setText(format.format(day.getTime()));
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDateClickListener != null) {
                        onDateClickListener.onDateClick(day);
                    }
                }
            });
            row.addView(item);
        }
        addView(row);
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public interface OnDateClickListener {
        void onDateClick(Calendar date);
    }
}
