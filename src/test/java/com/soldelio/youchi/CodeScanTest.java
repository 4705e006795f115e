/*
 * Runs a full patrol check under Robolectric: it opens the first round from the polling list, taps
 * scan on the second point, and drives CodeScanActivity through a wrong code, the right code, a
 * refused submit without a photo, a photo, an unticked item and a note. It then checks the record
 * BackendStub received, the toast and the checkedPoint preference, and that resuming the round and
 * polling screens shows the point as done and passes both checked ids on.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldelio.youchi.activity.CodeScanActivity;
import com.soldelio.youchi.activity.PollingActivity;
import com.soldelio.youchi.activity.RoundActivity;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

public class CodeScanTest extends AppTestBase {

    /** The device's media scanner, which an app targeting SDK 22 hands the camera's output file to: it keeps the file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The scanner, the device here, hands back a code. */
    static void scanned(CodeScanActivity scan, String code) {
        // Consumes the next intent started for a result, which must be the scanner's, and answers
        // it with RESULT_OK and the given code.
        ShadowActivity.IntentForResult asked = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", asked.intent.getAction());
        shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    @Test
    public void theRightCodeWithAPhotoUploadsACheckAndThePointShowsDone() throws Exception {
        // MediaScanner is registered under the media store authority before the camera part of the
        // test runs.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The upload reads DataMgr.loginResult.userId, so a logged-in user is set up first.
        DataMgr.loginResult = new LoginResultBean();
        DataMgr.loginResult.userId = "1";
        ActivityController<PollingActivity> polling = PollingTest.rounds(0, "东门岗");
        ListView list = polling.get().findViewById(R.id.lv_polling);
        list.performItemClick(null, 0, 0);
        ActivityController<RoundActivity> round = Robolectric.buildActivity(RoundActivity.class,
                shadowOf(polling.get()).getNextStartedActivity()).setup();
        ListView points = round.get().findViewById(R.id.lv_round);
        // Index 1 is the second point of the round, the one whose code is DM-02 and whose id is 2.
        points.getAdapter().getView(1, null, points).findViewById(R.id.btn_scan).performClick();
        CodeScanActivity scan = next(round.get(), CodeScanActivity.class);

        // Earlier uploads are counted so the checks below read only the record added by this test.
        int checks = BackendStub.checks.size();
        // DM-01 does not match this point's code, so the scan must be rejected.
        scanned(scan, "DM-01");
        assertEquals("扫描的不是该巡检点，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, scan.findViewById(R.id.ll_check).getVisibility());

        scan.findViewById(R.id.btn_scan).performClick();
        scanned(scan, "DM-02");
        LinearLayout items = scan.findViewById(R.id.ll_items);
        // This point has two check items, and both start ticked.
        assertEquals(2, items.getChildCount());
        assertEquals("道闸运行正常", ((CheckBox) items.getChildAt(0)).getText().toString());
        assertTrue(((CheckBox) items.getChildAt(1)).isChecked());
        scan.findViewById(R.id.btn_submit).performClick();
        assertEquals("该巡检点需要拍照", ShadowToast.getTextOfLatestToast());
        // The submit stopped at the photo check, so no record was uploaded.
        assertEquals(checks, BackendStub.checks.size());

        scan.findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes an 8×8 JPEG to the path the camera was told to use.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(DataMgr.PhotoPath));
        // No data intent is needed: onActivityResult looks only at the result code for a photo.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ((CheckBox) items.getChildAt(1)).setChecked(false);
        ((EditText) scan.findViewById(R.id.et_note)).setText("车库灯坏了");
        // With the second item unticked, the record should hold only the first item's id, 3, and
        // the abnormal status, sent as 0.
        scan.findViewById(R.id.btn_submit).performClick();

        // The screen finishes only on a 200 result, so this waits for the upload to succeed.
        waitFor(scan::isFinishing);
        JsonObject check = BackendStub.checks.get(checks);
        assertEquals("1", check.get("project_id").getAsString());
        assertEquals("1", check.get("plan_id").getAsString());
        assertEquals("2", check.get("point_id").getAsString());
        assertEquals("3", check.get("check_items").getAsString());
        assertEquals("0", check.get("status").getAsString());
        assertEquals("车库灯坏了", check.get("note").getAsString());
        // 09:00:00 is the PlanStartTime extra the round screen passed to the scan screen.
        assertEquals("09:00:00", check.get("plan_start_time").getAsString());
        // The image field must decode to exactly the bytes of the photo file.
        assertArrayEquals(Files.readAllBytes(new File(DataMgr.PhotoPath).toPath()),
                Base64.getDecoder().decode(check.get("image").getAsString()));
        assertEquals("巡检成功", ShadowToast.getTextOfLatestToast());
        // checkedPoint holds the point id 2 as an Integer.
        assertEquals(2, PreferenceHelper.getFromSharedPreferences("checkedPoint", Integer.class.getName()));

        // A pause and resume is enough for the round list to show the point as finished.
        round.pause().resume();
        assertEquals("已完成", ((TextView) points.getAdapter().getView(1, null, points).findViewById(R.id.tv_finish)).getText().toString());
        polling.pause().resume();
        // Waits until the latest dialog has closed before clicking the list again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        list.performItemClick(null, 0, 0);
        // CheckIds now lists both checked points of the round, 1 and 2.
        assertEquals("1,2", shadowOf(polling.get()).getNextStartedActivity().getStringExtra("CheckIds"));
    }
}
