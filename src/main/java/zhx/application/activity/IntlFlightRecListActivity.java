/*
 * Shows an international flight list for one chosen day, starting today. The date lives in one
 * Calendar that the previous and next actions move by one day and that a pick from the
 * DateScroller replaces. Each change redraws the date in the middle title as yyyy-MM-dd. The date
 * bar is opened and closed by a toggle and also closes after a pick. Back and re-choose close the
 * screen; home opens MainActivity and closes this one.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.arjinmc.libdatescroller.DateScroller;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zhx.application.R;

/**
 * 国际航班推荐列表：按日期查看，可前后翻一天或从日期栏选择。没有航班来源，列表显示为空。
 * 视图和点击由IntlFlightRecListActivity_ViewBinding绑定。
 */
public class IntlFlightRecListActivity extends BaseActivity {

    TextView tvTitle;
    TextView tvPre;
    TextView tvCurrent;
    TextView tvNext;
    RelativeLayout ll_trip;
    TextView tvTip;
    TextView tvReChoose;
    TextView tvTripDetail;
    RecyclerView rvRecFlight;
    LinearLayout ll_choose_date;
    LinearLayout ll_order_query_error;
    TextView empty_text;
    ImageView ivNoData;
    LinearLayout chooseDateLayout;
    DateScroller dateScroller;
    LinearLayout moreDateLayout;

    /**
     * 当前选择的日期，初始为今天
     */
    private final Calendar date = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intl_flight_rec_list);
        // Binding must run before any of the view fields are used below.
        ButterKnife.bind(this);
        // Pads the flight title bar below the translucent status bar set up by BaseActivity.
        setImmerseLayout(findViewById(R.id.ll_flight_title));
        rvRecFlight.setLayoutManager(new LinearLayoutManager(this));
        dateScroller.setOnDateClickListener(new DateScroller.OnDateClickListener() {
            @Override
            public void onDateClick(Calendar day) {
                // Copies the time instead of keeping the clicked Calendar, so later add calls do
                // not change the scroller's own object.
                date.setTime(day.getTime());
                chooseDateLayout.setVisibility(View.GONE);
                showDate();
            }
        });
        showDate();
    }

    private void showDate() {
        // Locale.US keeps the digits ASCII whatever the device language is.
        tvCurrent.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()));
    }

    /**
     * 前一天
     */
    void pre() {
        // Calendar.add carries into the month and year, so stepping back from the 1st lands on the
        // last day of the month before.
        date.add(Calendar.DAY_OF_MONTH, -1);
        showDate();
    }

    /**
     * 显示或隐藏日期栏
     */
    void current() {
        // Each call flips between VISIBLE and GONE; a date pick always sets GONE.
        chooseDateLayout.setVisibility(chooseDateLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 后一天
     */
    void next() {
        date.add(Calendar.DAY_OF_MONTH, 1);
        showDate();
    }

    void reChoose() {
        finish();
    }

    void back() {
        finish();
    }

    void home() {
        // MainActivity opens before this screen closes, so the user lands on the home screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
