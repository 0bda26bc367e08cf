/*
 * Robolectric tests for the international flight list screen. They cover stepping the shown date
 * back and forward, choosing a date from the scrolling chooser, toggling that chooser, the buttons
 * that finish the screen or open the home screen, and ButterKnife unbinding. setUp gives each test
 * a freshly set-up activity, and dates are compared with strings built from today's date.
 */
package zhx.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zhx.application.R;
import zhx.application.TestSteps;

@RunWith(RobolectricTestRunner.class)
public class IntlFlightRecListActivityTest {

    private IntlFlightRecListActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(IntlFlightRecListActivity.class).setup().get();
    }

    /**
     * Formats today plus fromToday days as yyyy-MM-dd, the form the screen shows. Calendar.add
     * carries across month and year ends, so the tests pass on any run date.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Clicks, then runs the main looper so that work posted by the click has happened before the
     * next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSteps.idle();
    }

    @Test
    public void stepsTheDateAndPicksOneFromTheChooser() {
        assertEquals(day(0), activity.tvCurrent.getText().toString());
        assertEquals(View.VISIBLE, activity.ll_order_query_error.getVisibility());
        click(R.id.tvNext);
        click(R.id.tvNext);
        // Two taps on next move from today to today plus two, and one tap on previous moves back
        // to today plus one.
        assertEquals(day(2), activity.tvCurrent.getText().toString());
        click(R.id.tvPre);
        assertEquals(day(1), activity.tvCurrent.getText().toString());

        click(R.id.tvCurrent);
        assertEquals(View.VISIBLE, activity.chooseDateLayout.getVisibility());
        ((ViewGroup) activity.dateScroller.getChildAt(0)).getChildAt(5).performClick();
        assertEquals(day(5), activity.tvCurrent.getText().toString());
        assertEquals(View.GONE, activity.chooseDateLayout.getVisibility());
    }

    @Test
    public void moreDatesRowTogglesTheChooser() {
        click(R.id.more_date_layout);
        assertEquals(View.VISIBLE, activity.chooseDateLayout.getVisibility());
        click(R.id.more_date_layout);
        assertEquals(View.GONE, activity.chooseDateLayout.getVisibility());
    }

    @Test
    public void reChooseAndBackFinishAndHomeOpensMain() {
        click(R.id.tvReChoose);
        assertTrue(activity.isFinishing());

        IntlFlightRecListActivity other = Robolectric.buildActivity(IntlFlightRecListActivity.class).setup().get();
        other.findViewById(R.id.im_title_back).performClick();
        assertTrue(other.isFinishing());

        IntlFlightRecListActivity third = Robolectric.buildActivity(IntlFlightRecListActivity.class).setup().get();
        TestSteps.idle();
        third.findViewById(R.id.im_title_myHome).performClick();
        // The test only checks that MainActivity is the next screen started from the home icon.
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindClearsTheFieldsOnceOnly() {
        // The first unbind must null the bound views, and a second unbind on the same Unbinder
        // must throw IllegalStateException.
        Unbinder unbinder = ButterKnife.bind(activity);
        unbinder.unbind();
        assertNull(activity.tvCurrent);
        assertNull(activity.dateScroller);
        assertNull(activity.rvRecFlight);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
