/*
 * Robolectric tests for the personal centre screen, run against the test backend that TestSteps
 * starts. They check that signed-out taps on guarded entries lead to LoginActivity with a
 * targetActivity code, and that after signing in each entry opens its own screen. They also check
 * how a refused access token or a bad device token is handled, and how exit, back and ButterKnife
 * unbinding behave. Sign-in goes through LoginActivity, and the centre picks up the stored user
 * when it resumes.
 */
package zhx.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.TestSteps;
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MineCenterNewActivityTest {

    /**
     * Kept beside activity so that a test can pause and resume the same instance after signing in
     * on another screen.
     */
    private ActivityController<MineCenterNewActivity> controller;
    private MineCenterNewActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen loads GlobalConstants, which reads the server address only
        // once. Later calls in the same JVM reuse the backend that is already running.
        TestSteps.start();
    }

    private void open() {
        controller = Robolectric.buildActivity(MineCenterNewActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Taps the entry and returns the screen it opened.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        TestSteps.idle();
        // The looper has run, so the started intent is queued. getNextStartedActivity also removes
        // it, so each tap sees only its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(int id, Class<?> screen, String extra, Object value) {
        Intent intent = tap(id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null extra name skips the extra check. Values are compared with equals, so int codes
        // must be boxed as Integer and strings passed as String.
        if (extra != null) {
            assertEquals(value, intent.getExtras().get(extra));
        }
    }

    private void signInThroughTheCentre(String mobile) {
        open();
        // While signed out, the passenger entry opens LoginActivity with code 1; this call also
        // takes that intent off the queue before signing in.
        assertOpens(R.id.mine_person, LoginActivity.class, "targetActivity", 1);
        TestSteps.signIn(mobile);
        // The resume lets the centre pick up the sign-in just stored. The phone number shows only
        // after the backend answers, which is why the test waits.
        controller.pause().resume();
        TestSteps.await(() -> mobile.equals(activity.tvPhoneText.getText().toString()));
    }

    @Test
    public void signedOutGuardsEachEntryBehindSignIn() {
        open();
        assertEquals("登录", activity.tvPhoneText.getText().toString());
        assertEquals(View.INVISIBLE, activity.lyExit.getVisibility());
        assertEquals(View.INVISIBLE, activity.ll_safe_layout.getVisibility());
        // Each pair is an entry and the targetActivity code it must pass to LoginActivity;
        // mine_upset and order_no_fly_layout share the same code.
        int[][] guarded = {{R.id.mine_order_info, 2}, {R.id.mine_my_eval, 10}, {R.id.mine_upset, 2222},
                {R.id.mine_person, 1}, {R.id.mine_linkman, 3}, {R.id.mine_address, 4},
                {R.id.order_to_pay_layout, 22}, {R.id.order_processing_layout, 222}, {R.id.order_no_fly_layout, 2222}};
        for (int[] entry : guarded) {
            assertOpens(entry[0], LoginActivity.class, "targetActivity", entry[1]);
        }
        // Even when signed out, the personal-info entry starts a screen without a targetActivity
        // extra.
        assertFalse(tap(R.id.mine_person_info).hasExtra("targetActivity"));
        // These three entries open their screens whether or not anyone is signed in.
        assertOpens(R.id.tv_message_new, MessageCenter.class, null, null);
        assertOpens(R.id.mine_supplier, SupplierActivity.class, null, null);
        assertOpens(R.id.mine_about, AboutUsActivity.class, null, null);
    }

    @Test
    public void signedInShowsTheMobileAndOpensEachEntry() {
        signInThroughTheCentre("13800138000");
        assertEquals(View.VISIBLE, activity.lyExit.getVisibility());
        assertOpens(R.id.mine_person_info, MineCenterActivity.class, null, null);
        // The order entries all open one screen and differ only in the searchType extra: ALL, S,
        // DW or ER.
        assertOpens(R.id.mine_order_info, OrderQueryActivity.class, "searchType", "ALL");
        assertOpens(R.id.order_to_pay_layout, OrderQueryActivity.class, "searchType", "S");
        assertOpens(R.id.order_processing_layout, OrderQueryActivity.class, "searchType", "DW");
        assertOpens(R.id.order_no_fly_layout, OrderQueryActivity.class, "searchType", "ER");
        assertOpens(R.id.mine_my_eval, MyEvalueteActivity.class, null, null);
        assertOpens(R.id.mine_upset, UpgradesActivity.class, null, null);
        assertOpens(R.id.mine_person, PassengerMessageActivity.class, null, null);
        assertOpens(R.id.mine_linkman, ContactMessageActivity.class, null, null);
        assertOpens(R.id.mine_address, AddressMessageActivity.class, null, null);
        // The security entry is tapped only here, because it is invisible while signed out.
        assertOpens(R.id.ll_safe_layout, SafeSetActivity.class, null, null);
    }

    @Test
    public void aRefusedTokenLeadsToSignIn() {
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "username", "13800138000");
        // The backend does not accept this token, so loading the user is refused.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "AccessToken", "unknown");
        open();
        // The login screen starts only after the backend answers, so the test waits for it.
        // peekNextStartedActivity leaves the intent queued for the next line.
        TestSteps.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("targetActivity", 0));
        // The refusal must also clear the stored username, and the centre passes code 5.
        assertNull(SharedPrefUtils.getString(activity, "username", null));
    }

    @Test
    public void aMissingOrMalformedDeviceTokenSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtils.putString(app, "username", "13800138000");
        SharedPrefUtils.putString(app, "AccessToken", "unknown");
        // Runs once with a token of the wrong length and once with none. Both cases must show the
        // same toast, and no dialog may open.
        for (String deviceToken : new String[]{"short", null}) {
            if (deviceToken == null) {
                SharedPrefUtils.remove(app, "DeviceToken");
            } else {
                SharedPrefUtils.putString(app, "DeviceToken", deviceToken);
            }
            open();
            assertEquals("获取设备信息失败，请重新启动应用。", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void exitAsksFirstThenForgetsTheSignIn() {
        signInThroughTheCentre("13900139000");
        // Set so the test can see exit clear the fast-login flag.
        ServiceLoginResponse.getInstance().setFastLogin(true);

        tap(R.id.mine_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps the sign-in.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("13900139000", SharedPrefUtils.getString(activity, "username", null));

        tap(R.id.mine_exit);
        // Confirming clears the stored username, the token and the fast-login flag, then starts
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertNull(SharedPrefUtils.getString(activity, "username", null));
        assertNull(SharedPrefUtils.getString(activity, "AccessToken", null));
        assertFalse(ServiceLoginResponse.getInstance().isFastLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheHomeScreen() {
        open();
        // onKeyDown returns true for back and starts the launcher's home intent instead of
        // finishing, so the centre stays alive.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unbindClearsTheFieldsOnceOnly() {
        open();
        Unbinder unbinder = ButterKnife.bind(activity);
        unbinder.unbind();
        // unbind must null each bound view, and a second call on the same Unbinder must throw.
        assertNull(activity.tvPhoneText);
        assertNull(activity.lyExit);
        assertNull(activity.imMessage);
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }
}
