/*
 * Drives RegisterActivity under Robolectric as a user would: fill() completes the form through its
 * pickers, and registerAndVerify() taps register and confirms the verification dialog. Outcomes
 * are read from the tv_register_error text, red field labels, the latest toast or dialog, and the
 * intent the shadow recorded. Checks made on the click are asserted at once, while results that
 * come after the dialog are polled with TestSteps.await.
 */
package zhx.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhx.application.R;
import zhx.application.TestSteps;
import zhx.application.global.GlobalConstants;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        // Called before buildActivity, so whatever it prepares already exists when setup()
        // creates, starts and resumes the activity.
        TestSteps.start();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * An empty text means no error has been shown yet; the await conditions below poll for it to
     * become non-empty.
     */
    private String error() {
        return ((TextView) activity.findViewById(R.id.tv_register_error)).getText().toString();
    }

    /**
     * Counts a label as flagged only when its colour equals colorRed exactly.
     */
    private boolean isRed(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor() == activity.getColor(R.color.colorRed);
    }

    /**
     * Fills the form as a user does, picking the certificate type and the first bank on their screens.
     */
    private void fill(String name, String name2, final int certType, String id) {
        TestSteps.type(activity, R.id.et_register_name, name);
        TestSteps.type(activity, R.id.et_register_name2, name2);
        // TestSteps.pick receives the opened picker, and the lambda clicks the row whose id is
        // certType.
        activity.findViewById(R.id.tv_register_select_cert_type).performClick();
        TestSteps.pick(activity, picker -> picker.findViewById(certType).performClick());
        TestSteps.type(activity, R.id.et_register_id, id);
        activity.findViewById(R.id.iv_select_bank).performClick();
        // Position 0 selects the first bank in the list, which the first test expects to be
        // 中国工商银行.
        TestSteps.pick(activity, picker -> ((ListView) picker.findViewById(R.id.lv_bank)).performItemClick(null, 0, 0));
        ((CheckBox) activity.findViewById(R.id.agree_checkbox)).setChecked(true);
    }

    /**
     * Taps register and passes the verification dialog.
     */
    private void registerAndVerify() {
        activity.findViewById(R.id.btn_register).performClick();
        // Lets the click's posted work run, so the verification dialog exists before
        // ShadowDialog.getLatestDialog() is asked for it.
        TestSteps.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSteps.idle();
    }

    @Test
    public void registersAnIdentityOnceAndOpensTheEmailStep() {
        fill("张三", "张三", R.id.tv_cert_sfz, "110105198503120039");
        assertEquals("中国工商银行", ((TextView) activity.findViewById(R.id.tv_register_bank)).getText().toString());
        registerAndVerify();
        // The next activity starts only after work that outlasts idle(), so the test waits for it;
        // peek leaves the intent in place for getNextStartedActivity to take.
        TestSteps.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterEmailAuthActivity.class.getName(), next.getComponent().getClassName());
        // 36 characters is the text form of a UUID: 32 hex digits and 4 hyphens.
        assertEquals(36, next.getStringExtra("IdentityToken").length());

        // The form still holds the same values, so this second attempt repeats the ID just
        // registered.
        registerAndVerify();
        TestSteps.await(() -> !error().isEmpty());
        assertEquals("该证件号码已注册", error());
        assertTrue(isRed(R.id.tv_register_id));
    }

    @Test
    public void differentNamesShowTheBackendsMessageWithBothNamesRed() {
        // Both names pass the local Chinese-name check, so the mismatch only shows after
        // verification.
        fill("张三", "张四", R.id.tv_cert_sfz, "110105198001010016");
        registerAndVerify();
        TestSteps.await(() -> !error().isEmpty());
        assertEquals("两次输入的姓名不一致", error());
        assertTrue(isRed(R.id.tv_register_name));
        assertTrue(isRed(R.id.tv_register_name2));
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() {
        // No idle or dialog between these steps: each message must already be showing when
        // performClick returns, and each fill() overwrites the previous values.
        fill("Zhang", "张三", R.id.tv_cert_sfz, "110105198001010016");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入2-18位中文姓名", error());
        assertTrue(isRed(R.id.tv_register_name));

        // The valid ID with its last digit changed to 7, a wrong check digit, as CommonUtilTest
        // also shows.
        fill("张三", "张三", R.id.tv_cert_sfz, "110105198001010017");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("身份证输入错误，请重新输入", error());

        fill("张三", "张三", R.id.tv_cert_sfz, "110105201501010025");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("用户未满18岁，请重新输入", error());

        // Ten characters fail the passport check, while the nine-character number below passes it
        // and reaches the agreement check.
        fill("张三", "张三", R.id.tv_cert_hz, "E123456789");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("护照输入错误，请重新输入", error());

        fill("张三", "张三", R.id.tv_cert_hz, "E12345678");
        ((CheckBox) activity.findViewById(R.id.agree_checkbox)).setChecked(false);
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请阅读并同意隐私政策", ShadowToast.getTextOfLatestToast());
        TestSteps.idle();
        // ShadowDialog keeps the latest dialog of this test, so null shows that no verification
        // dialog opened at any step above.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noCertificateTypeIsAskedFor() {
        // No picker was opened, so the certificate type is unset even though the name and ID are
        // valid.
        TestSteps.type(activity, R.id.et_register_name, "张三");
        TestSteps.type(activity, R.id.et_register_name2, "张三");
        TestSteps.type(activity, R.id.et_register_id, "110105198001010016");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请先选择证件类型", error());
    }

    @Test
    public void cancellingTheVerificationSendsNothing() {
        fill("张三", "张三", R.id.tv_cert_sfz, "110105198001010024");
        activity.findViewById(R.id.btn_register).performClick();
        TestSteps.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSteps.idle();
        // The negative button counts as a failed verification: a toast and no next activity.
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void titleBarGoesBackOrHome() {
        activity.findViewById(R.id.im_title_myHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        other.findViewById(R.id.im_title_back).performClick();
        assertTrue(other.isFinishing());
        // Back only finishes; unlike home, it starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        activity.findViewById(R.id.privacy_policy_text).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalConstants.ZCXX, intent.getStringExtra("url"));
        // Builds the target page from the very intent the link produced, to check the title it
        // shows and the URL its WebView loaded.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(GlobalConstants.ZCXX, shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
