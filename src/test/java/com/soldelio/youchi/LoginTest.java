/*
 * Robolectric tests of the login flow and of the gate in front of the patrol section. Opening
 * notices without a login leads to LoginActivity, where empty fields are refused by toasts without
 * any dialog and a wrong password ends in an alert. Correct credentials store the user id, name
 * and password, set DataMgr.loginResult and move on to StaffNoticeActivity while the login screen
 * finishes. Stored credentials log in by themselves when a section is tapped. The patrol gate
 * needs "IsSign" set to "1" and a sign-on record in BackendStub.records under sixteen hours old;
 * otherwise a prompt is answered and SignActivity opens instead.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.soldelio.youchi.activity.HomePageActivity;
import com.soldelio.youchi.activity.LoginActivity;
import com.soldelio.youchi.activity.PollingActivity;
import com.soldelio.youchi.activity.SignActivity;
import com.soldelio.youchi.activity.StaffNoticeActivity;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

public class LoginTest extends AppTestBase {

    /**
     * Fills both fields and taps login in one step; the result is read from toasts, dialogs or
     * DataMgr afterwards.
     */
    static void type(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.et_user_id)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefusedThenTheLoginIsStoredAndTheNoticesOpen() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ll_notice).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        // Clears dialogs seen so far, so the null check below covers only the empty-field
        // attempts.
        ShadowAlertDialog.reset();

        type(login, "", "123456");
        assertEquals(login.getString(R.string.login_error_username_notnull), ShadowToast.getTextOfLatestToast());
        type(login, "wangjg", "");
        assertEquals(login.getString(R.string.login_error_password_notnull), ShadowToast.getTextOfLatestToast());
        // ProgressDialog is an AlertDialog, so a null latest alert dialog means that no progress
        // dialog opened either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(login, "wangjg", "wrong");
        // The progress dialog shown while the request runs would otherwise be taken for the
        // answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused login leaves DataMgr.loginResult unset.
        assertNull(DataMgr.loginResult);

        type(login, "wangjg", "123456");
        waitFor(() -> DataMgr.loginResult != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferenceHelper.getFromSharedPreferences("userID", String.class.getName()));
        assertEquals("wangjg", PreferenceHelper.getFromSharedPreferences("loginUserName", String.class.getName()));
        assertEquals("123456", PreferenceHelper.getFromSharedPreferences("loginPassword", String.class.getName()));
        next(login, StaffNoticeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aStoredLoginLogsInByItselfAndGoesOn() {
        PreferenceHelper.saveToSharedPreferences("loginUserName", "wangjg");
        PreferenceHelper.saveToSharedPreferences("loginPassword", "123456");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.ll_sign).performClick();
        waitFor(() -> DataMgr.loginResult != null);
        assertEquals("王建国", DataMgr.loginResult.name);
        // After the automatic login, the tapped sign section opens SignActivity.
        assertEquals(SignActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adds a sign-on of user 2 at the given time to the backend stand-in. */
    static void signedOnAt(long time) {
        // Type "1" is a sign-on, and user "2" matches the user that the gate test logs in.
        JsonObject record = new JsonObject();
        record.addProperty("type", "1");
        record.addProperty("user_id", "2");
        // The time is written as "yyyy-MM-dd HH:mm:ss" in the default time zone.
        record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        BackendStub.records.add(record);
    }

    /** Taps the patrol section and tells which screen it opens, answering yes to a prompt. */
    static String patrol(HomePageActivity home) {
        // Forgets earlier dialogs so that a prompt from a previous call is not read as this one.
        ShadowAlertDialog.reset();
        home.findViewById(R.id.ll_polling).performClick();
        // Either outcome counts: a screen started directly, or a non-progress alert that asks for
        // a sign-on first.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || (ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        // With no screen started, the prompt must carry the sign-on message, and confirming it
        // starts the screen read below.
        if (shadowOf(home).peekNextStartedActivity() == null) {
            assertEquals("请首先进行上班签到再进行巡检", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            confirm();
        }
        // getNextStartedActivity consumes the intent, so the next call sees only the screen it
        // starts itself.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void thePatrolGateWantsASignOnUnderSixteenHoursOld() {
        PreferenceHelper.saveToSharedPreferences("loginUserName", "liming");
        // A set loginResult with user "2" skips the login step and matches the records added
        // below.
        DataMgr.loginResult = new LoginResultBean();
        DataMgr.loginResult.userId = "2";
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // "IsSign" is saved after the home screen is set up, and the gate reads it at tap time.
        PreferenceHelper.saveToSharedPreferences("IsSign", "1");

        // A sign-on 17 hours old, the only record so far, still sends the user to SignActivity.
        signedOnAt(System.currentTimeMillis() - 17 * 3600 * 1000L);
        assertEquals(SignActivity.class.getName(), patrol(home));
        // With a 15-hour-old record added, the gate lets the user into PollingActivity.
        signedOnAt(System.currentTimeMillis() - 15 * 3600 * 1000L);
        assertEquals(PollingActivity.class.getName(), patrol(home));
        // With "IsSign" at "0", the recent record alone does not open the patrol screen.
        PreferenceHelper.saveToSharedPreferences("IsSign", "0");
        assertEquals(SignActivity.class.getName(), patrol(home));
    }
}
