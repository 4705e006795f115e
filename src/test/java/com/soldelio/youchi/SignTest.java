/*
 * Robolectric tests of the sign screen: sign-on, sign-off, sign-on at a set time, the empty owner
 * selector and the sign reminder. openSign waits until the owners have loaded, and choose picks
 * owner, project and shift on the wheels and returns the sign dialog. gpsAt starts the service
 * that the sign action asked for and feeds it one fix, after which nextRecord awaits the record
 * stored in BackendStub.records. The signed address, "sign_type", shift times, "IsSign" and the
 * preferences a sign leaves behind are then checked. The reminder test changes the JVM-wide
 * default time zone and restores it afterwards.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.soldelio.youchi.activity.SignActivity;
import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.dialog.SignDialog;
import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.widget.widget.WheelView;
import com.soldelio.youchianbao.R;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

public class SignTest extends AppTestBase {

    /** The east gate of 阳光花园, the site picked first on the wheels. */
    static final double SITE_LATITUDE = 31.221, SITE_LONGITUDE = 121.544;

    @Before
    public void loggedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DataMgr.loginResult = new LoginResultBean();
        DataMgr.loginResult.userId = "1";
    }

    /** SignActivity, once the owners have loaded. */
    static SignActivity openSign() {
        // Removing the key lets the wait below detect the value stored once this screen has loaded
        // its owners.
        PreferenceHelper.removeFromSharedPreference("OnwerID");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> PreferenceHelper.getFromSharedPreferences("OnwerID", String.class.getName()) != null);
        return sign;
    }

    /** Taps the button and picks the owner, project and shift on the wheels: the sign dialog. */
    static Dialog choose(SignActivity sign, int button, int owner, int project, int shift) {
        // The button opens the sign dialog, and its owner row opens the wheel dialog, which
        // becomes the latest.
        sign.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lin_set_yezhu).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(owner);
        ((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(project);
        ((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(shift);
        // Confirming the wheels returns to the sign dialog, which stays open for the caller to
        // confirm or dismiss.
        wheels.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    static void signWith(SignActivity sign, int button, int project, int shift) {
        // Always owner 0 (阳光花园); only project and shift vary.
        choose(sign, button, 0, project, shift).findViewById(R.id.txt_confirm).performClick();
    }

    /** The position tracking service that the sign action started, fed one fix by the host. */
    static void gpsAt(SignActivity sign, double latitude, double longitude) {
        // The service is built from the intent the sign action started, so the record depends on
        // this fix arriving.
        Robolectric.buildService(GpsService.class, shadowOf(sign).getNextStartedService()).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Unlike the other fixes, this one is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) sign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The record that the backend stand-in stores next. */
    static JsonObject nextRecord() {
        // Records the size first, so the record returned is the first one added after this call.
        int before = BackendStub.records.size();
        waitFor(() -> BackendStub.records.size() > before);
        return BackendStub.records.get(before);
    }

    static String text(JsonObject record, String key) {
        return record.get(key).getAsString();
    }

    static void waitForIsSign(String value) {
        // "IsSign" is written asynchronously after the record is stored, so it is polled.
        waitFor(() -> value.equals(PreferenceHelper.getFromSharedPreferences("IsSign", String.class.getName())));
    }

    @Test
    public void signOnNearTheSiteOpensARecordOncePerDay() {
        SignActivity sign = openSign();
        // With nothing chosen yet, the dialog's info line starts with "20" and confirming is
        // refused with "请选择项目".
        sign.findViewById(R.id.iv_sign_on).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(empty instanceof SignDialog);
        assertTrue(((TextView) empty.findViewById(R.id.tv_sign_info)).getText().toString().startsWith("20"));
        empty.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        empty.dismiss();

        // Project index 1 with shift 0 gives project_id "2" and banci_id "1".
        signWith(sign, R.id.iv_sign_on, 1, 0);
        // 0.004 degrees of longitude at latitude 31 is roughly 380 m, close enough that the
        // project's own address is signed with "sign_type" "0".
        gpsAt(sign, SITE_LATITUDE, SITE_LONGITUDE - 0.004);
        JsonObject record = nextRecord();
        assertEquals("1", text(record, "type"));
        assertEquals("1", text(record, "user_id"));
        assertEquals("2", text(record, "project_id"));
        assertEquals("1", text(record, "banci_id"));
        assertEquals("阳光花园(上海市浦东新区阳光路100号西门)", text(record, "sign_address"));
        assertEquals("0", text(record, "sign_type"));
        waitForIsSign("1");
        // The stored "SingId" is the id of the record just opened.
        assertEquals(text(record, "id"), PreferenceHelper.getFromSharedPreferences("SingId", String.class.getName()));
        assertNotEquals(-1, PreferenceHelper.getFromSharedPreferences("signHour", Integer.class.getName()));
        assertNotEquals(-1, PreferenceHelper.getFromSharedPreferences("signDay", Integer.class.getName()));

        // Clearing "IsSign" and signing again the same day restores "1" without adding a record:
        // one sign-on record per day.
        PreferenceHelper.saveToSharedPreferences("IsSign", "0");
        int records = BackendStub.records.size();
        signWith(sign, R.id.iv_sign_on, 0, 0);
        assertEquals("1", PreferenceHelper.getFromSharedPreferences("IsSign", String.class.getName()));
        assertEquals(records, BackendStub.records.size());
    }

    @Test
    public void farFromTheSiteTheGeocodedAddressIsSigned() {
        SignActivity sign = openSign();
        signWith(sign, R.id.iv_sign_on, 0, 0);
        // 0.045 degrees of latitude is about 5 km away, so the geocoded address is used: 31.221 +
        // 0.045 becomes "纬度31.26600" with five decimals, and "sign_type" is "1".
        gpsAt(sign, SITE_LATITUDE + 0.045, SITE_LONGITUDE);
        JsonObject record = nextRecord();
        assertEquals("1", text(record, "project_id"));
        assertEquals("纬度31.26600,经度121.54400附近", text(record, "sign_address"));
        assertEquals("1", text(record, "sign_type"));
        // Shift 0 of project 0 starts at "08:00:00".
        assertEquals("08:00:00", text(record, "start_time"));
    }

    @Test
    public void signOffClosesTheOpenRecordAndWithoutOneOnlyResetsTheState() {
        SignActivity sign = openSign();
        signWith(sign, R.id.iv_sign_on, 0, 0);
        gpsAt(sign, SITE_LATITUDE, SITE_LONGITUDE);
        JsonObject record = nextRecord();
        waitForIsSign("1");

        sign.findViewById(R.id.iv_sign_off).performClick();
        // The confirmation shows the current time after the "现在的时间是：" line.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("现在的时间是：\n20"));
        confirm();
        // Signing off asks for the tracking service to stop.
        assertEquals(GpsService.class.getName(), shadowOf(sign).getNextStoppedService().getComponent().getClassName());
        waitForIsSign("0");
        assertEquals("2", text(record.getAsJsonObject("sign_off"), "type"));
        assertEquals("20:00:00", text(record.getAsJsonObject("sign_off"), "end_time"));
        // The last position and "SysTime" are removed from preferences.
        assertNull(PreferenceHelper.getFromSharedPreferences("GpsLatitude", String.class.getName()));
        assertNull(PreferenceHelper.getFromSharedPreferences("SysTime", String.class.getName()));

        // The open record is already closed, so this sign-off only resets "IsSign" and confirms by
        // toast.
        PreferenceHelper.saveToSharedPreferences("IsSign", "1");
        sign.findViewById(R.id.iv_sign_off).performClick();
        confirm();
        assertEquals("0", PreferenceHelper.getFromSharedPreferences("IsSign", String.class.getName()));
        assertEquals("考勤状态修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOnTimeRecordsTypeThreeWithTheSavedChoice() {
        SignActivity sign = openSign();
        // The choice is made from the sign-time button and then dismissed; reopening and
        // confirming uses that saved choice.
        choose(sign, R.id.iv_sign_time, 0, 0, 1).dismiss();
        sign.findViewById(R.id.iv_sign_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        gpsAt(sign, SITE_LATITUDE, SITE_LONGITUDE);
        JsonObject record = nextRecord();
        assertEquals("3", text(record, "type"));
        // Shift index 1 gives banci_id "2" and start time "20:00:00".
        assertEquals("2", text(record, "banci_id"));
        assertEquals("20:00:00", text(record, "start_time"));
    }

    @Test
    public void withoutOwnersTheSelectorOffersNoChoice() {
        SignActivity sign = openSign();
        // With no owner response, tapping the owner row opens no wheel dialog, so this dialog
        // stays the latest.
        SignDialog loading = new SignDialog(sign, null);
        loading.show();
        loading.findViewById(R.id.lin_set_yezhu).performClick();
        assertEquals(loading, ShadowDialog.getLatestDialog());

        // An empty owner list opens a wheel whose confirm picks nothing, so confirming the sign
        // dialog is refused.
        SignDialog none = new SignDialog(sign, new Gson().fromJson("{\"content\":[]}", OwnerInfoResponse.class));
        none.show();
        none.findViewById(R.id.lin_set_yezhu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        none.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReminderShowsAfterTheSignHourAndBlinksInTwoVisibleColoursUntilClosed() throws InterruptedException {
        // The default zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        // a zone where this hour is not midnight, so that an earlier hour of the day exists
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() == 0 ? "GMT+02:00" : "UTC"));
        try {
            // A sign hour one below the current hour puts the screen past the sign hour, so the
            // reminder shows.
            PreferenceHelper.saveToSharedPreferences("signHour", java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) - 1);
            ActivityController<SignActivity> controller = Robolectric.buildActivity(SignActivity.class).setup();
            TextView reminder = controller.get().findViewById(R.id.tv_please_sign);
            assertEquals(View.VISIBLE, reminder.getVisibility());
            int shown = reminder.getCurrentTextColor();
            // Two successive colour changes are awaited to see the text blink between two colours.
            waitFor(() -> reminder.getCurrentTextColor() != shown);
            int first = reminder.getCurrentTextColor();
            waitFor(() -> reminder.getCurrentTextColor() != first);
            int second = reminder.getCurrentTextColor();
            // The top byte is the alpha, and 0xFF means fully opaque, so both blink colours are
            // visible.
            assertEquals(0xFF, first >>> 24);
            assertEquals(0xFF, second >>> 24);

            // After destroy, the sleep and looper idle let pending work run before the colour is
            // sampled.
            controller.pause().stop().destroy();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            int closed = reminder.getCurrentTextColor();
            // Five checks over about 2.5 seconds must all see the same colour, so the blinking has
            // stopped.
            for (int i = 0; i < 5; i++) {
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(closed, reminder.getCurrentTextColor());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
