/*
 * Checks that the main screen starts with a device token already stored, and that its two buttons,
 * 个人中心 and 国际航班, each start their own screen.
 */
package zhx.application.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zhx.application.R;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBothEntriesAndEachOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MyApplication stores a UUID with its hyphens removed, which is 32 hex characters. With
        // no token stored, the empty default would make this check fail.
        assertEquals(32, SharedPrefUtils.getString(main, "DeviceToken", "").length());

        Button mineCenter = (Button) main.findViewById(R.id.btn_mine_center);
        assertEquals("个人中心", mineCenter.getText().toString());
        mineCenter.performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent started by the second button.
        assertEquals(MineCenterNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Button intlFlight = (Button) main.findViewById(R.id.btn_intl_flight);
        assertEquals("国际航班", intlFlight.getText().toString());
        intlFlight.performClick();
        assertEquals(IntlFlightRecListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
