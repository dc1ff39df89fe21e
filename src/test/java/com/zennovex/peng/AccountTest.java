/*
 * Robolectric tests that drive the account screens end to end. Each test seeds accounts through
 * StubServer.state(), types and clicks through Harness, then checks toasts, the server's account
 * record and what SharedPreferencesUtil persisted on the device. SMS codes are read from
 * AccountApi.SMS after the app requests them. Screens advance by taking the intent an activity
 * fired and starting that class with it, and every started controller is recorded so tearDown can
 * destroy it. restart() nulls the cached preference handles so later reads reopen storage; that is
 * how persistence across an app restart is checked.
 */
package com.zennovex.peng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.manager.EncryptionManager;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.mine.BindNewPhoneActivity;
import com.zennovex.peng.view.mine.BindPhoneActivity;
import com.zennovex.peng.view.mine.ChangeBindPhoneActivity;
import com.zennovex.peng.view.mine.ChangeNickActivity;
import com.zennovex.peng.view.mine.ChangePasswordActivity;
import com.zennovex.peng.view.mine.CreatePasswordActivity;
import com.zennovex.peng.view.mine.FindPasswordActivity;
import com.zennovex.peng.view.mine.LoginActivity;
import com.zennovex.peng.view.mine.PersonDataActivity;
import com.zennovex.peng.view.mine.PhoneSignInActivity;
import com.zennovex.peng.view.mine.SetSexActivity;
import com.zennovex.peng.widget.ClickableLinearLayout;
import com.zennovex.peng.widget.customdialog.BindPhoneDialog;
import com.zennovex.peng.widget.customdialog.NicknameSexDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.AccountApi;
import stubserver.State;
import stubserver.StubServer;

import static com.zennovex.peng.Harness.click;
import static com.zennovex.peng.Harness.text;
import static com.zennovex.peng.Harness.toast;
import static com.zennovex.peng.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, log in, password, profile, phone binding and log out, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Every controller created by start, in creation order; tearDown pauses, stops and destroys
     * each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Drops any preference handle left over before Harness boots the app, so each test starts
        // from storage.
        restart();
        Harness.boot();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            // A lifecycle step on an activity that already finished can throw. That is ignored so
            // the remaining controllers are still torn down.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Clears handles again so the next test never reuses one opened here.
        restart();
    }

    @Test
    public void signUpWithSmsCodeLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_phone_sign_in);
        PhoneSignInActivity signUp = next(login, PhoneSignInActivity.class);
        // The number is typed first because smsCode taps this screen's send button and waits for a
        // code keyed by that number.
        type(signUp, R.id.et_phone_number, "13900000801");
        type(signUp, R.id.et_auth_code, smsCode(signUp, "13900000801"));
        type(signUp, R.id.et_password, "secret1");
        click(signUp, R.id.tv_sign_up);
        toast(R.string.register_success);
        assertTrue(signUp.isFinishing());
        // The stored password proves the typed one reached the server.
        State.Account account = StubServer.state().byPhone("13900000801");
        assertEquals("secret1", account.password);
        assertTrue(EncryptionManager.isLogin());
        // The user id kept on the device must match the uid the server assigned.
        assertEquals(String.valueOf(account.uid), SharedPreferencesUtil.getUserInfo().getUid());
    }

    @Test
    public void signUpRefusesBadInput() throws Exception {
        // Existing account used at the end to check that a second sign-up with the same number is
        // refused.
        StubServer.state().newAccount("13900000802", "secret1");
        PhoneSignInActivity signUp = start(PhoneSignInActivity.class, null);
        // Ten digits, one short of the numbers used elsewhere, so the check fails before any code
        // is sent.
        type(signUp, R.id.et_phone_number, "1390000080");
        click(signUp, R.id.tv_get_auth_code);
        toast(R.string.phone_is_error);
        // No code may be recorded for the rejected number.
        assertNull(AccountApi.SMS.get("1390000080"));
        type(signUp, R.id.et_phone_number, "13900000803");
        String code = smsCode(signUp, "13900000803");
        type(signUp, R.id.et_password, "secret1");
        click(signUp, R.id.tv_sign_up);
        // A code was fetched but the field is still empty, so this refusal comes first.
        toast(R.string.security_code_can_not_be_null);
        // Chooses a code that differs from the real one whatever it is: if the real code is
        // 123456, 654321 is typed.
        type(signUp, R.id.et_auth_code, code.equals("123456") ? "654321" : "123456");
        click(signUp, R.id.tv_sign_up);
        toast("验证码错误");
        type(signUp, R.id.et_auth_code, code);
        // Five characters, so the length rule rejects it.
        type(signUp, R.id.et_password, "abc12");
        click(signUp, R.id.tv_sign_up);
        toast(R.string.pwd_must_be_six_to_eighty);
        // a phone signs up once
        type(signUp, R.id.et_password, "secret1");
        type(signUp, R.id.et_phone_number, "13900000802");
        click(signUp, R.id.tv_sign_up);
        toast("该手机号已注册");
        // None of the refused attempts may create an account for the new number.
        assertNull(StubServer.state().byPhone("13900000803"));
        assertFalse(EncryptionManager.isLogin());
    }

    @Test
    public void logInShowsNicknameAndAvatarOnMineTab() throws Exception {
        // This account logs in later; its nickname and avatar address should then appear on the
        // tab.
        State.Account account = StubServer.state().newAccount("13900000804", "secret1");
        account.nickName = "小明";
        account.thirdImg = "http://image.tourguide.example/img/face.png";
        // the phone still holds the login of an account the server no longer knows: it goes, and the tab offers to log in
        State.Account gone = Harness.signedIn("13900000818");
        // Removing the record by uid leaves the device with a login for a uid the server no longer
        // has.
        StubServer.state().accounts.remove(gone.uid);
        MainActivity main = mineTab();
        // The stale login is dropped asynchronously, so this polls instead of asserting at once.
        waitFor(() -> !EncryptionManager.isLogin());
        assertEquals(string(R.string.login_and_sign), text(main, R.id.tv_uesrname));
        click(main, R.id.tv_uesrname);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_phone_number, "13900000804");
        // The wrong password comes first, so both the error and the later success are checked on
        // the same screen.
        type(login, R.id.et_password, "secret2");
        click(login, R.id.tv_login);
        toast("账号或密码错误");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        toast(R.string.login_success);
        assertTrue(login.isFinishing());
        // The main activity from mineTab is still alive, so its tab must update once login
        // finishes.
        assertEquals("小明", text(main, R.id.tv_uesrname));
        // avatar() is false for the fallback image, so this waits until a picture is actually
        // loaded.
        waitFor(() -> avatar(main.findViewById(R.id.iv_head)));
    }

    @Test
    public void thirdPartyLogInShowsTheSignInError() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Each third-party button must show the same error and leave the user on the login screen.
        for (int id : new int[]{R.id.iv_login_weixin, R.id.iv_login_qq, R.id.iv_login_sina}) {
            click(login, id);
            toast(R.string.login_error);
        }
        assertFalse(login.isFinishing());
        assertFalse(EncryptionManager.isLogin());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        StubServer.state().newAccount("13900000805", "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forget_pw);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        type(find, R.id.et_phone_number, "13900000805");
        type(find, R.id.et_auth_code, smsCode(find, "13900000805"));
        click(find, R.id.tv_next);
        // The find screen finishes before the change screen is started; next reads the intent it
        // fired.
        waitFor(find::isFinishing);
        ChangePasswordActivity change = next(find, ChangePasswordActivity.class);
        type(change, R.id.et_new_password1, "secret2");
        type(change, R.id.et_new_password2, "secret2");
        click(change, R.id.tv_change_now);
        toast(R.string.pwd_change_success);
        // Back on the still-open login screen, the old password must now fail.
        type(login, R.id.et_phone_number, "13900000805");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        toast("账号或密码错误");
        type(login, R.id.et_password, "secret2");
        click(login, R.id.tv_login);
        toast(R.string.login_success);
    }

    @Test
    public void smsCodesAreChecked() throws Exception {
        FindPasswordActivity find = start(FindPasswordActivity.class, null);
        type(find, R.id.et_phone_number, "13900000806");
        // Unknown number: the request is refused and no code is sent.
        click(find, R.id.tv_get_auth_code);
        toast("该手机号尚未注册");
        StubServer.state().newAccount("13900000806", "secret1");
        String code = smsCode(find, "13900000806");
        // a second tap during the countdown sends no second message
        click(find, R.id.tv_get_auth_code);
        toast(R.string.please_send_later);
        // Lets any delayed send run, so the next check sees whether the stored code was replaced.
        Harness.settle(300);
        assertEquals(code, AccountApi.SMS.get("13900000806"));
        type(find, R.id.et_auth_code, code.equals("123456") ? "654321" : "123456");
        click(find, R.id.tv_next);
        toast("验证码错误");
        assertFalse(find.isFinishing());
    }

    @Test
    public void changePasswordWhileLoggedIn() throws Exception {
        State.Account account = Harness.signedIn("13900000807");
        PersonDataActivity data = personData("13900000807");
        click(data, R.id.ll_password);
        CreatePasswordActivity change = next(data, CreatePasswordActivity.class);
        // Wrong current password; the server must keep the old one, as the assertion below shows.
        type(change, R.id.et_now_password, "secret9");
        type(change, R.id.et_new_password1, "secret2");
        type(change, R.id.et_new_password2, "secret2");
        click(change, R.id.tv_right);
        toast("原密码错误");
        assertEquals("secret1", account.password);
        type(change, R.id.et_now_password, "secret1");
        click(change, R.id.tv_right);
        waitFor(change::isFinishing);
        // the success message alone
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.pwd_change_success), ShadowToast.getTextOfLatestToast());
        // The server record holds the new password only after the screen closed.
        assertEquals("secret2", account.password);
    }

    @Test
    public void personalDataShowsWhatTheServerHolds() throws Exception {
        State.Account account = Harness.signedIn("13900000808");
        account.nickName = "阿青";
        account.gender = "2";
        // personData loads the page only once it shows this number, so the fields below come from
        // the server.
        PersonDataActivity data = personData("13900000808");
        assertEquals("阿青", text(data, R.id.tv_nick_name));
        // Gender "2" is shown as the female label.
        assertEquals("女", text(data, R.id.tv_sex));
        // Loading the page also writes the server's profile into the device preferences.
        assertEquals("阿青", SharedPreferencesUtil.getUserInfo().nickName);
    }

    @Test
    public void changeNicknameSurvivesRestart() throws Exception {
        State.Account account = Harness.signedIn("13900000809");
        PersonDataActivity data = personData("13900000809");
        click(data, R.id.ll_nick_name);
        ChangeNickActivity nick = next(data, ChangeNickActivity.class);
        // Surrounding spaces must be trimmed before saving, on the server and on the device alike.
        type(nick, R.id.et_input_new_nick, " 山风 ");
        click(nick, R.id.tv_right);
        toast(R.string.nick_change_success);
        assertEquals("山风", account.nickName);
        // With the cached handles gone, the next read comes from persisted storage rather than
        // memory.
        restart();
        assertEquals("山风", SharedPreferencesUtil.getUserInfo().nickName);
        assertEquals("山风", text(personData("13900000809"), R.id.tv_nick_name));
    }

    @Test
    public void setGenderSurvivesRestart() throws Exception {
        State.Account account = Harness.signedIn("13900000810");
        PersonDataActivity data = personData("13900000810");
        // A newly signed-in account shows the male label before any change.
        assertEquals("男", text(data, R.id.tv_sex));
        click(data, R.id.ll_sex);
        SetSexActivity sex = next(data, SetSexActivity.class);
        click(sex, R.id.ll_female);
        toast(R.string.sex_change_success);
        // Choosing female is stored as "2" on the server.
        assertEquals("2", account.gender);
        restart();
        assertEquals("2", SharedPreferencesUtil.getUserInfo().getGender());
        assertEquals("女", text(personData("13900000810"), R.id.tv_sex));
    }

    @Test
    public void changeAvatarUploadsAndSurvivesRestart() throws Exception {
        State.Account account = Harness.signedIn("13900000811");
        // The avatar flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonDataActivity data = personData("13900000811");
        click(data, R.id.ll_head_view);
        // The latest dialog is the picture-source chooser opened by the head row; this option
        // leads to the gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_new).performClick();
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a gallery image URI as if it were chosen; the app must then start a crop.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(data).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is a 250x250 bitmap in the "data" extra, and the uploaded image must
        // keep that width.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is asynchronous; this waits until the server records an address under the
        // avatar path.
        waitFor(() -> account.thirdImg.startsWith("http://image.tourguide.example/avatar/"));
        // Fetches the uploaded file by its address and decodes it to compare the width.
        try (InputStream in = new URL(account.thirdImg).openStream()) {
            assertEquals(250, BitmapFactory.decodeStream(in).getWidth());
        }
        // the app keeps it once the profile took the new picture
        waitFor(() -> account.thirdImg.equals(SharedPreferencesUtil.getUserInfo().thirdImg));
        restart();
        assertEquals(account.thirdImg, SharedPreferencesUtil.getUserInfo().thirdImg);
        // After the restart the page must load the stored picture, not the fallback.
        PersonDataActivity again = personData("13900000811");
        waitFor(() -> avatar(again.findViewById(R.id.iv_head)));
    }

    @Test
    public void bindPhoneToAccountWithoutOne() throws Exception {
        // Account with no phone, no password and is_first_login false.
        State.Account account = thirdPartyAccount("wx_o6b2a", false);
        // Without a phone, the login-name row shows the bind prompt string, which personData waits
        // for.
        PersonDataActivity data = personData(string(R.string.bindphone_tip));
        click(data, R.id.ll_login_name);
        BindPhoneActivity bind = next(data, BindPhoneActivity.class);
        // This number belongs to another account, so the first bind attempt fails.
        StubServer.state().newAccount("13900000813", "secret1");
        bindPhone(bind, "13900000813");
        toast("该手机号已绑定其他账号");
        // another number: a new code once the countdown is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(bind, R.id.tv_get_auth_code));
        bindPhone(bind, "13900000812");
        toast(R.string.bindphone_success);
        assertTrue(bind.isFinishing());
        // A successful bind sets the phone on the server, in the preferences and in the dialog's
        // static field.
        assertEquals("13900000812", account.telephone);
        assertEquals("13900000812", SharedPreferencesUtil.getUserInfo().getTelephone());
        assertEquals("13900000812", BindPhoneDialog.bindPhone);
        // the phone and password now log in
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone_number, "13900000812");
        // secret3 is the password bindPhone typed, now set on the account.
        type(login, R.id.et_password, "secret3");
        click(login, R.id.tv_login);
        toast(R.string.login_success);
    }

    @Test
    public void changeBoundPhoneInTwoSteps() throws Exception {
        State.Account account = Harness.signedIn("13900000814");
        account.is_first_login = false;
        PersonDataActivity data = personData("13900000814");
        click(data, R.id.ll_login_name);
        ChangeBindPhoneActivity check = next(data, ChangeBindPhoneActivity.class);
        // The first step proves ownership of the current number with a code sent to it.
        type(check, R.id.et_auth_code, smsCode(check, "13900000814"));
        click(check, R.id.btn_confirm);
        waitFor(check::isFinishing);
        BindNewPhoneActivity bind = next(check, BindNewPhoneActivity.class);
        type(bind, R.id.et_phone_number, "13900000815");
        type(bind, R.id.et_auth_code, smsCode(bind, "13900000815"));
        // A wrong password blocks the move; the next lines retry with the real one.
        type(bind, R.id.et_password, "secret9");
        click(bind, R.id.tv_confirm);
        toast("密码错误");
        type(bind, R.id.et_password, "secret1");
        click(bind, R.id.tv_confirm);
        waitFor(bind::isFinishing);
        assertEquals("13900000815", account.telephone);
        // The same record is now found under the new number, and the old number finds nothing.
        assertEquals(account, StubServer.state().byPhone("13900000815"));
        assertNull(StubServer.state().byPhone("13900000814"));
        restart();
        assertEquals("13900000815", SharedPreferencesUtil.getUserInfo().getTelephone());
        // Returns only once the page shows the new number after the restart.
        personData("13900000815");
    }

    @Test
    public void firstLoginDialogSavesNicknameAndGender() throws Exception {
        State.Account account = thirdPartyAccount("wx_o6b2c", true);
        BindPhoneActivity bind = start(BindPhoneActivity.class, null);
        // one who can't receive the code is asked too: the screen stays until the dialog confirms
        click(bind, R.id.cannot_receive);
        Dialog asked = ShadowDialog.getLatestDialog();
        // The dialog appears without any bind having taken place.
        assertTrue(asked instanceof NicknameSexDialog);
        assertFalse(bind.isFinishing());
        // an empty nickname is refused: the dialog stays open and the phone keeps nothing
        ((TextView) asked.findViewById(R.id.et_input)).setText("");
        asked.findViewById(R.id.tv_confirm).performClick();
        toast("昵称不能为空");
        assertTrue(asked.isShowing());
        assertFalse(bind.isFinishing());
        // The device still holds the server's nickname, so nothing was saved.
        assertEquals(account.nickName, SharedPreferencesUtil.getUserInfo().nickName);
        // Backing out closes this dialog without saving; a real bind follows.
        asked.onBackPressed();
        bindPhone(bind, "13900000816");
        // Waits for a new dialog instance, not the one dismissed above.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NicknameSexDialog && ShadowDialog.getLatestDialog() != asked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The new dialog is prefilled with the server's nickname.
        assertEquals(account.nickName, ((TextView) dialog.findViewById(R.id.et_input)).getText().toString());
        ((TextView) dialog.findViewById(R.id.et_input)).setText("阿山");
        dialog.findViewById(R.id.radioFemale).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor(bind::isFinishing);
        assertFalse(dialog.isShowing());
        assertEquals("阿山", account.nickName);
        assertEquals("2", account.gender);
        // Confirming clears the first-login flag on the server, so the dialog is not shown again.
        assertFalse(account.is_first_login);
        restart();
        assertEquals("阿山", SharedPreferencesUtil.getUserInfo().nickName);
        assertEquals("2", SharedPreferencesUtil.getUserInfo().getGender());
    }

    @Test
    public void logOutShowsLogInAndClearsTheCartBadge() throws Exception {
        State.Account account = Harness.signedIn("13900000817");
        // One cart item on the server; both the badge and the tab's count should reach 1.
        StubServer.state().cart(account.uid).add(1);
        MainActivity main = mineTab();
        TextView badge = (TextView) main.findViewById(R.id.buycar_all_num);
        ClickableLinearLayout tab = (ClickableLinearLayout) main.findViewById(R.id.tab_mine);
        // The cart count arrives asynchronously, so the badge and the tab count are polled
        // together.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && tab.getBuycarnum() == 1);
        assertEquals(account.nickName, text(main, R.id.tv_uesrname));
        click(main, R.id.tv_uesrname);
        PersonDataActivity data = next(main, PersonDataActivity.class);
        // The page is ready once it shows the phone number.
        waitFor(() -> "13900000817".equals(text(data, R.id.tv_login_name)));
        click(data, R.id.tv_log_out);
        // Confirms the log-out alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the log-out run before checking.
        Harness.settle(300);
        assertTrue(data.isFinishing());
        assertFalse(EncryptionManager.isLogin());
        assertEquals(string(R.string.login_and_sign), text(main, R.id.tv_uesrname));
        // Log-out must hide the badge and reset the tab's count to 0.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, tab.getBuycarnum());
    }

    // ---- helpers ----

    /** What a new start of the app finds: the process's handles are gone, the preferences stay. */
    private static void restart() throws Exception {
        // Each static field of type SharedPreferences is nulled, so the next call must reopen
        // storage. The stored data is untouched.
        for (Field field : SharedPreferencesUtil.class.getDeclaredFields()) {
            if (field.getType() == SharedPreferences.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** A WeChat user logged in on the device whose account has no phone (and no password) yet. */
    private static State.Account thirdPartyAccount(String unionId, boolean firstLogin) {
        State.Account account = Harness.signedIn(unionId);
        // An empty telephone and a null password describe an account that has only its third-party
        // login.
        account.telephone = "";
        account.password = null;
        account.is_first_login = firstLogin;
        return account;
    }

    private void bindPhone(BindPhoneActivity bind, String phone) throws Exception {
        type(bind, R.id.et_phone_number, phone);
        type(bind, R.id.et_auth_code, smsCode(bind, phone));
        // The same password is used every time; a later login relies on it.
        type(bind, R.id.et_password, "secret3");
        click(bind, R.id.tv_confirm);
    }

    /** The personal data page once it shows the account the server holds. */
    private PersonDataActivity personData(String loginName) throws Exception {
        // Passes the stored user info as the "info" extra, as the app itself starts this screen.
        PersonDataActivity data = start(PersonDataActivity.class, new Intent().putExtra("info", SharedPreferencesUtil.getUserInfo()));
        // The page counts as ready once the login-name row shows the expected text.
        waitFor(() -> loginName.equals(text(data, R.id.tv_login_name)));
        return data;
    }

    private MainActivity mineTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Lets startup work run for 500 ms before switching to the mine tab.
        Harness.settle(500);
        click(main, R.id.tab_mine);
        return main;
    }

    /** Asks for an SMS code and reads it as the user reads the message. */
    private static String smsCode(Activity activity, String phone) throws Exception {
        // Removing any earlier code first means the wait below sees only the code from this
        // request.
        AccountApi.SMS.remove(phone);
        click(activity, R.id.tv_get_auth_code);
        waitFor(() -> AccountApi.SMS.containsKey(phone));
        // The send confirmation toast must follow the code.
        toast(R.string.security_code_send);
        return AccountApi.SMS.get(phone);
    }

    /** Whether an image view shows a picture that was loaded, not the fallback. */
    private static boolean avatar(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // A null drawable or the head_fail fallback both count as not loaded.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() != R.mipmap.head_fail;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen that an activity opened, started with the intent it passed. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the activity's next started intent names the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Harness.waitFor returns false when the condition never holds; that becomes a test
        // failure here.
        assertTrue(Harness.waitFor(condition));
    }

    private static String string(int id) {
        // Reads strings from the app's resources, so the assertions match the configured language.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
