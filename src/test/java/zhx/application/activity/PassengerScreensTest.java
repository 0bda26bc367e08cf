/*
 * Robolectric tests for the frequent-passenger screens (the passenger list, the add and edit
 * screens and the frequent-flyer card editor), run against the test backend. The helpers chain the
 * screens through TestSteps.pick, which starts the screen the previous one asked for and hands its
 * result back. This lets a test add a passenger, reload the list from the backend, and then edit
 * or delete that passenger. Other tests drive the add and edit screens alone, checking identity
 * numbers, names, phone, passport and cards, and that a refused token leads to sign-in and a retry
 * that sends each card once.
 */
package zhx.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.TestSteps;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PassengerScreensTest {

    /**
     * A list row is the Chinese full name, two spaces, then the contact number, as filled in by
     * fillValid.
     */
    private static final String ROW = "吕小明  13800138000";

    @Before
    public void setUp() throws Exception {
        // The backend runs once per JVM and keeps passengers between tests, so each test that
        // saves signs in as its own user.
        TestSteps.start();
    }

    private static PassengerMessageActivity openList() {
        PassengerMessageActivity list = Robolectric.buildActivity(PassengerMessageActivity.class).setup().get();
        // The loading dialog is captured straight after setup, before the fetch can close it. Once
        // it closes, the list holds the backend's answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSteps.await(() -> !loading.isShowing());
        return list;
    }

    private static ListView listView(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets 1 January of year (updateDate takes a month counted from 0) and confirms, so the field
     * shows year-01-01.
     */
    private static void chooseDate(Activity screen, int id, int year) {
        screen.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSteps.idle();
    }

    /**
     * programme is a position in the card editor's spinner. The picker's result is handed back to
     * screen before this returns.
     */
    private static void addCard(Activity screen, int programme, String number) {
        screen.findViewById(R.id.tv_add_travelerFfps).performClick();
        TestSteps.pick(screen, picker -> {
            ((Spinner) picker.findViewById(R.id.sp_ffp)).setSelection(programme);
            TestSteps.type(picker, R.id.et_ffp_number, number);
            picker.findViewById(R.id.btn_ffp_confirm).performClick();
        });
    }

    /**
     * Fills the add screen with a valid adult passenger: identity card, bank, phone, matching
     * English name and a passport valid until 2035.
     */
    private static AddPassengerActivity fillValid(Activity add) {
        // 吕 is read lü, which PinyinUtils also accepts as lv, lu and lyu, so LYU below matches it.
        // Spaces and case in the English names are ignored.
        TestSteps.type(add, R.id.cet_surnameZh, "吕");
        TestSteps.type(add, R.id.cet_givennameZh, "小明");
        add.findViewById(R.id.cet_cert_type).performClick();
        // Choosing 身份证 makes the screen check the number and fill in the birthday and gender.
        TestSteps.pick(add, picker -> picker.findViewById(R.id.tv_cert_sfz).performClick());
        // The check character is valid: the weighted sum of the first 17 digits is 116, 116 % 11 =
        // 6, which matches the final 6. The number gives a birthday of 1980-01-01 and a man.
        TestSteps.type(add, R.id.cet_idNumber, "110105198001010016");
        TestSteps.type(add, R.id.cet_contact, "13800138000");
        add.findViewById(R.id.tv_register_bank).performClick();
        // Picks the first bank in the list, which the edit screen later shows as 中国工商银行.
        TestSteps.pick(add, picker -> listView(picker, R.id.lv_bank).performItemClick(null, 0, 0));
        TestSteps.type(add, R.id.cet_surnameEn, "LYU");
        TestSteps.type(add, R.id.cet_givennameEn, "Xiao Ming");
        TestSteps.type(add, R.id.cet_passPortNo, "E12345678");
        // An expiry in 2035 keeps the passport valid.
        chooseDate(add, R.id.cet_expiryDate, 2035);
        return (AddPassengerActivity) add;
    }

    /**
     * Adds a valid passenger with two frequent-flyer cards through the list's add screen.
     */
    private static void addPassenger(PassengerMessageActivity list) {
        list.findViewById(R.id.tv_add_passenger).performClick();
        TestSteps.pick(list, add -> {
            fillValid(add);
            addCard(add, 0, "CA1234567");
            addCard(add, 1, "MU7654321");
            // Waits until the add screen finishes after the backend has kept the passenger; pick
            // then hands the result to the list.
            add.findViewById(R.id.bt_add_passenger).performClick();
            TestSteps.await(add::isFinishing);
        });
    }

    /**
     * Signs in as user, adds a passenger through the list and opens it on the edit screen, where
     * edit acts. Returns the list, which has had the edit screen's result.
     */
    private static PassengerMessageActivity editNewPassenger(String user, Consumer<Activity> edit) {
        // Signs in first so that the list and the add screen work with this user's passengers.
        TestSteps.signIn(user);
        addPassenger(openList());
        // A fresh list reloads from the backend, so the row clicked is the one the backend kept.
        PassengerMessageActivity list = openList();
        listView(list, R.id.lv_passenger).performItemClick(null, 0, 0);
        TestSteps.pick(list, edit);
        return list;
    }

    /**
     * Opens the screen's first card in the editor and goes back from it without saving.
     */
    private static void leaveFirstCardUnsaved(Activity screen) {
        listView(screen, R.id.lv_travelerFfps).performItemClick(null, 0, 0);
        // Finishing without confirming leaves the result canceled, so the card must stay as it
        // was.
        TestSteps.pick(screen, Activity::finish);
    }

    /**
     * Saves with a token the backend refuses, signs in as user and saves again, returning the
     * passenger that the backend kept.
     */
    private static Passenger saveAfterARefusedTry(Activity screen, int button, String user) {
        // The backend refuses this token, so the first save leads to the login screen instead of
        // finishing.
        SharedPrefUtils.putString(screen, "AccessToken", "unknown");
        screen.findViewById(button).performClick();
        TestSteps.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Signing in stores a working token. The second tap on the same screen must then send each
        // card once.
        TestSteps.signIn(user);
        screen.findViewById(button).performClick();
        TestSteps.await(screen::isFinishing);
        // Reads the passenger from the result the screen set when it finished.
        return (Passenger) shadowOf(screen).getResultIntent().getSerializableExtra("passenger");
    }

    private static void assertCards(Passenger passenger, String... numbers) {
        // Checks both the count and the order, so a card sent twice makes this fail.
        assertEquals(numbers.length, passenger.getTravelerFfps().size());
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], passenger.getTravelerFfps().get(i).getFfpNumber());
        }
    }

    private static void assertSendsNothing(Activity screen, String message) {
        assertEquals(message, text(screen, R.id.tv_erroy));
        assertFalse(screen.isFinishing());
        // A ProgressDialog would mean a request had started. A null latest dialog also passes,
        // because instanceof is false for null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void addedPassengerIsKeptByTheBackendAndListed() {
        TestSteps.signIn("add-user");
        PassengerMessageActivity list = openList();
        // A new user starts with no passengers.
        assertEquals(0, listView(list, R.id.lv_passenger).getCount());
        addPassenger(list);
        // The row must appear from the add screen's result and again after the list reloads from
        // the backend.
        assertEquals(ROW, listView(list, R.id.lv_passenger).getItemAtPosition(0));
        assertEquals(ROW, listView(openList(), R.id.lv_passenger).getItemAtPosition(0));
    }

    @Test
    public void editShowsThePassengerAndSavesAChangedPhoneNumber() {
        PassengerMessageActivity list = editNewPassenger("edit-user", edit -> {
            assertEquals("吕", text(edit, R.id.cet_surnameZh));
            assertEquals("110105198001010016", text(edit, R.id.cet_idNumber));
            assertEquals("1980-01-01", text(edit, R.id.cet_birthday));
            assertEquals("中国工商银行", text(edit, R.id.tv_register_bank));
            assertEquals("E12345678", text(edit, R.id.cet_passPortNo));
            assertEquals("2035-01-01", text(edit, R.id.cet_expiryDate));
            ListView cards = listView(edit, R.id.lv_travelerFfps);
            assertEquals(2, cards.getCount());
            // Builds the row view for the second card through the adapter, to read its programme
            // name and number.
            View row = cards.getAdapter().getView(1, null, cards);
            // Spinner position 1, which addPassenger chose for this card, is shown as 东航万里行.
            assertEquals("东航万里行", ((TextView) row.findViewById(R.id.tv_ffp_name)).getText().toString());
            assertEquals("MU7654321", ((TextView) row.findViewById(R.id.tv_ffp_number)).getText().toString());

            TestSteps.type(edit, R.id.cet_contact, "13911112222");
            edit.findViewById(R.id.bt_edit_passenger).performClick();
            TestSteps.await(edit::isFinishing);
        });
        // The changed number must show both from the edit result and after the list reloads.
        assertEquals("吕小明  13911112222", listView(list, R.id.lv_passenger).getItemAtPosition(0));
        assertEquals("吕小明  13911112222", listView(openList(), R.id.lv_passenger).getItemAtPosition(0));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePassenger() {
        PassengerMessageActivity list = editNewPassenger("delete-user", edit -> {
            edit.findViewById(R.id.bt_delete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("你确认要删除常用乘机人吗?", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
            // The passenger is deleted only after confirming in the dialog; the list must then be
            // empty both locally and after a reload.
            dialog.findViewById(R.id.dialog_ok).performClick();
            TestSteps.await(edit::isFinishing);
        });
        assertEquals(0, listView(list, R.id.lv_passenger).getCount());
        assertEquals(0, listView(openList(), R.id.lv_passenger).getCount());
    }

    @Test
    public void aTokenTheBackendDoesNotKnowLeadsToSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtils.putString(app, "username", "someone");
        SharedPrefUtils.putString(app, "AccessToken", "unknown");
        PassengerMessageActivity list = Robolectric.buildActivity(PassengerMessageActivity.class).setup().get();
        TestSteps.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The toast after the refused token must read 非法访问.
        assertEquals("非法访问", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdNumberGivesBirthdayAndGenderAndAMinorIsNotSaved() {
        AddPassengerActivity add = fillValid(Robolectric.buildActivity(AddPassengerActivity.class).setup().get());
        // Here the 17th digit sets the gender shown: the 2 in ...0024 shows the women option, and
        // the 1 in ...0016 shows the men option. Both numbers keep the 1980-01-01 birthday.
        TestSteps.type(add, R.id.cet_idNumber, "110105198001010024");
        assertEquals("1980-01-01", text(add, R.id.cet_birthday));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_women).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.ll_men).getVisibility());
        TestSteps.type(add, R.id.cet_idNumber, "110105198001010016");
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_men).getVisibility());

        // Born 2015-01-01 with a valid check character (weighted sum 84, 84 % 11 = 7, which gives
        // '5'), so only the age check fails; the 18th birthday is 2033-01-01.
        TestSteps.type(add, R.id.cet_idNumber, "110105201501010025");
        add.findViewById(R.id.bt_add_passenger).performClick();
        assertSendsNothing(add, "用户未满18岁，请重新输入");
    }

    @Test
    public void anIdTypedBeforeTheCardTypeIsCheckedOnceTheTypeIsChosen() {
        AddPassengerActivity add = Robolectric.buildActivity(AddPassengerActivity.class).setup().get();
        // The number is typed while no card type is chosen. Choosing 身份证 afterwards must still
        // fill in the birthday and show the age message.
        TestSteps.type(add, R.id.cet_idNumber, "110105201501010025");
        add.findViewById(R.id.cet_cert_type).performClick();
        TestSteps.pick(add, picker -> picker.findViewById(R.id.tv_cert_sfz).performClick());
        assertEquals("2015-01-01", text(add, R.id.cet_birthday));
        assertEquals("用户未满18岁，请重新输入", text(add, R.id.tv_erroy));
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() {
        AddPassengerActivity add = fillValid(Robolectric.buildActivity(AddPassengerActivity.class).setup().get());
        // Hong is not a reading of 明, so the pinyin check fails. Each later step restores the
        // field broken before it, so only one check fails at a time.
        TestSteps.type(add, R.id.cet_givennameEn, "Xiao Hong");
        add.findViewById(R.id.bt_add_passenger).performClick();
        assertSendsNothing(add, "姓名的拼音与汉字不匹配！");

        TestSteps.type(add, R.id.cet_givennameEn, "Xiao Ming");
        // This number starts with 2, which phoneNumberFormat rejects.
        TestSteps.type(add, R.id.cet_contact, "23800138000");
        add.findViewById(R.id.bt_add_passenger).performClick();
        assertSendsNothing(add, "请输入正确的手机号码");

        TestSteps.type(add, R.id.cet_contact, "13800138000");
        // A passport expiring on 2020-01-01 is already past.
        chooseDate(add, R.id.cet_expiryDate, 2020);
        add.findViewById(R.id.bt_add_passenger).performClick();
        assertSendsNothing(add, "护照已过期");
    }

    @Test
    public void aSecondCardOfTheSameProgrammeIsNotAdded() {
        AddPassengerActivity add = Robolectric.buildActivity(AddPassengerActivity.class).setup().get();
        addCard(add, 0, "CA1234567");
        // A second card for spinner position 0 is refused with an alert, and the list keeps one
        // card.
        addCard(add, 0, "CA7654321");
        assertEquals("该常旅客计划的卡已添加，请勿重复添加",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, listView(add, R.id.lv_travelerFfps).getCount());
    }

    @Test
    public void anEditedCardComesBackAtTheEnd() {
        AddPassengerActivity add = Robolectric.buildActivity(AddPassengerActivity.class).setup().get();
        addCard(add, 1, "MU7654321");
        addCard(add, 0, "CA1234567");
        ListView cards = listView(add, R.id.lv_travelerFfps);
        // Opens the first card, MU7654321; the editor must start on that card's spinner position
        // and number.
        cards.performItemClick(null, 0, 0);
        TestSteps.pick(add, editor -> {
            assertEquals(1, ((Spinner) editor.findViewById(R.id.sp_ffp)).getSelectedItemPosition());
            assertEquals("MU7654321", text(editor, R.id.et_ffp_number));
            TestSteps.type(editor, R.id.et_ffp_number, "MU5555555");
            editor.findViewById(R.id.btn_ffp_confirm).performClick();
        });
        // The edited card comes back at the end of the list, so CA1234567 moves to the first
        // place.
        assertEquals(2, cards.getCount());
        assertEquals("CA1234567", ((TravelerFfp) cards.getItemAtPosition(0)).getFfpNumber());
        assertEquals("MU5555555", ((TravelerFfp) cards.getItemAtPosition(1)).getFfpNumber());
    }

    @Test
    public void anUnsavedCardEditKeepsTheCardAndARetriedAddSendsEachCardOnce() {
        AddPassengerActivity add = fillValid(Robolectric.buildActivity(AddPassengerActivity.class).setup().get());
        addCard(add, 0, "CA1234567");
        addCard(add, 1, "MU7654321");
        leaveFirstCardUnsaved(add);
        // After an unsaved card edit and a refused first save, the kept passenger must have
        // exactly the two cards, in the order they were added.
        assertCards(saveAfterARefusedTry(add, R.id.bt_add_passenger, "retry-add-user"), "CA1234567", "MU7654321");
    }

    @Test
    public void anUnsavedCardEditKeepsTheCardAndARetriedEditSendsEachCardOnce() {
        editNewPassenger("retry-edit-user", edit -> {
            leaveFirstCardUnsaved(edit);
            // The same must hold on the edit screen, signing in again as the same user.
            assertCards(saveAfterARefusedTry(edit, R.id.bt_edit_passenger, "retry-edit-user"), "CA1234567", "MU7654321");
        });
    }

    /**
     * Opens the edit screen on a passport holder with the given passport number and more fields.
     */
    private static EditPassengerActivity openEdit(String idNumber, String more) {
        // more is spliced in just before the closing brace, so it must be empty or start with a
        // comma.
        Passenger passenger = new Gson().fromJson("{\"id\":7,\"surnameZh\":\"吕\",\"givennameZh\":\"小明\",\"idType\":\"hz\","
                + "\"idNumber\":\"" + idNumber + "\",\"bankCode\":\"ICBC\",\"gender\":1,\"contact\":\"13800138000\"" + more + "}", Passenger.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPassengerActivity.class).putExtra("passenger", passenger);
        return Robolectric.buildActivity(EditPassengerActivity.class, intent).setup().get();
    }

    @Test
    public void editOpensWithoutCachedBanksOrProgrammes() {
        // Removing the cached bank and programme lists must not stop the edit screen from opening:
        // the bank field is empty and the card is still listed.
        SharedPrefUtils.remove(RuntimeEnvironment.getApplication(), "bank");
        SharedPrefUtils.remove(RuntimeEnvironment.getApplication(), "ffpinfo");
        EditPassengerActivity edit = openEdit("E12345678", ",\"travelerFfps\":[{\"ffpCode\":\"CA\",\"ffpNumber\":\"CA1234567\"}]");
        assertEquals("", text(edit, R.id.tv_register_bank));
        assertEquals(1, listView(edit, R.id.lv_travelerFfps).getCount());
    }

    @Test
    public void editRefusesAPassportNumberOverNineCharacters() {
        // The number has eleven characters. passportFormat accepts any length of five or more, yet
        // the edit screen must refuse this number before anything is sent.
        EditPassengerActivity edit = openEdit("E1234567890", "");
        edit.findViewById(R.id.bt_edit_passenger).performClick();
        assertSendsNothing(edit, "护照格式错误,请确认重输");
    }

    @Test
    public void editChecksTheNumberAgainWhenTheCardTypeChanges() {
        EditPassengerActivity edit = openEdit("E12345678", "");
        // The number is typed while the passenger is still set up as in openEdit; switching the
        // type to 身份证 must check it again.
        TestSteps.type(edit, R.id.cet_idNumber, "110105201501010025");
        edit.findViewById(R.id.cet_cert_type).performClick();
        TestSteps.pick(edit, picker -> picker.findViewById(R.id.tv_cert_sfz).performClick());
        assertEquals("2015-01-01", text(edit, R.id.cet_birthday));
        assertEquals("用户未满18岁，请重新输入", text(edit, R.id.tv_erroy));
    }
}
