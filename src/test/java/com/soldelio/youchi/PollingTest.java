/*
 * Robolectric tests of the patrol rounds. Each test first picks an owner on the sign screen's
 * wheels and dismisses that dialog, then opens PollingActivity. Once the loading dialog closes, it
 * chooses the first post in the ProjectDialog and confirms, and then waits for the rounds list.
 * The tests check the stored "ProjectID", the rounds with their done state, and a round's
 * checkpoints with a scan button that starts CodeScanActivity for undone points. Leaving a round
 * resets "checkedPoint" to -1. A point marked done shows as done alone, and an owner without posts
 * leaves the post name empty.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.youchi.activity.CodeScanActivity;
import com.soldelio.youchi.activity.PollingActivity;
import com.soldelio.youchi.activity.RoundActivity;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.dialog.ProjectDialog;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PollingTest extends AppTestBase {

    @Before
    public void loggedIn() {
        // Every test starts as logged-in user "1"; this class does not run SignTest's own setup.
        DataMgr.loginResult = new LoginResultBean();
        DataMgr.loginResult.userId = "1";
    }

    /** The post dialog of the rounds screen just opened, after its first post is chosen on the wheel. */
    static Dialog post() {
        // The dialog that is latest right after setup is taken as the loading dialog and awaited
        // until hidden.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        Dialog post = null;
        // Keeps the last ProjectDialog among the shown dialogs, so the most recently shown one is
        // used.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            post = shown instanceof ProjectDialog ? shown : post;
        }
        // Confirming before any post is picked must be refused with the "请选择岗位" toast.
        post.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请选择岗位", ShadowToast.getTextOfLatestToast());
        // Opens the wheel and accepts it at its starting item, which is the first post.
        post.findViewById(R.id.lin_set_xiangmu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return post;
    }

    /** The rounds of the owner's first post (东门岗 of 阳光花园 for owner 0) in its first shift. */
    static ActivityController<PollingActivity> rounds(int owner, String name) {
        // The sign dialog is dismissed without confirming; the owner picked on its wheels decides
        // which posts are offered next.
        SignTest.choose(SignTest.openSign(), R.id.iv_sign_on, owner, 0, 0).dismiss();
        ActivityController<PollingActivity> controller = Robolectric.buildActivity(PollingActivity.class).setup();
        PollingActivity polling = controller.get();
        Dialog post = post();
        // The chosen post's name is checked before the post dialog is confirmed.
        assertEquals(name, ((TextView) post.findViewById(R.id.tv_xiangmu)).getText().toString());
        post.findViewById(R.id.txt_confirm).performClick();
        ListView list = polling.findViewById(R.id.lv_polling);
        // The rounds arrive after confirming, so the adapter is awaited.
        waitFor(() -> list.getAdapter() != null);
        return controller;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePostChosenShowsItsRoundsDoneOrNot() {
        PollingActivity polling = rounds(0, "东门岗").get();
        // Choosing 东门岗 stores "1" as "ProjectID".
        assertEquals("1", PreferenceHelper.getFromSharedPreferences("ProjectID", String.class.getName()));
        assertEquals("东门岗", ((TextView) polling.findViewById(R.id.tv_title)).getText().toString());
        ListView list = polling.findViewById(R.id.lv_polling);
        // 东门岗 has two rounds: the first is not done and the second is done.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("第1圈", text(first, R.id.tv_number));
        assertEquals("白班", text(first, R.id.tv_banci_name));
        assertEquals("09:00:00", text(first, R.id.tv_time));
        assertEquals("未完成", text(first, R.id.tv_plans_status));
        assertEquals("已完成", text(list.getAdapter().getView(1, null, list), R.id.tv_plans_status));
        // Loading the rounds leaves five entries under "itemList" in DataMgr.map.
        assertEquals(5, DataMgr.map.get("itemList").size());
    }

    @Test
    public void aRoundListsItsCheckpointsAndScansThoseNotDone() {
        PollingActivity polling = rounds(0, "东门岗").get();
        ListView list = polling.findViewById(R.id.lv_polling);
        // Opens round 1, the undone one, so its checkpoints are a mix of done and undone.
        list.performItemClick(null, 0, 0);
        RoundActivity round = next(polling, RoundActivity.class);
        assertEquals("第1圈", ((TextView) round.findViewById(R.id.tv_title)).getText().toString());
        ListView points = round.findViewById(R.id.lv_round);
        // Round 1 has three checkpoints; the first is scanned and the third is not.
        assertEquals(3, points.getAdapter().getCount());

        View done = points.getAdapter().getView(0, null, points);
        assertEquals("已完成", text(done, R.id.tv_finish));
        assertEquals("已扫描", text(done, R.id.btn_scan));
        // A scanned point's button is not clickable, and its background resource differs from an
        // undone point's.
        assertFalse(done.findViewById(R.id.btn_scan).isClickable());
        assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal,
                shadowOf(done.findViewById(R.id.btn_scan).getBackground()).getCreatedFromResId());
        View toDo = points.getAdapter().getView(2, null, points);
        assertEquals("未完成", text(toDo, R.id.tv_finish));
        assertEquals("扫描", text(toDo, R.id.btn_scan));
        assertTrue(toDo.findViewById(R.id.btn_scan).isClickable());
        assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal,
                shadowOf(toDo.findViewById(R.id.btn_scan).getBackground()).getCreatedFromResId());

        // Tapping scan on the third point sends its point id 3, plan id 1 and code "DM-03" to the
        // scan screen.
        toDo.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(round).getNextStartedActivity();
        assertEquals(CodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(3, scan.getIntExtra("PointsId", 0));
        assertEquals(1, scan.getIntExtra("PlanId", 0));
        assertEquals("DM-03", scan.getStringExtra("PointCode"));

        // A stored "checkedPoint" of 3 must be reset to -1 when the round screen is left with
        // back.
        PreferenceHelper.saveToSharedPreferences("checkedPoint", 3);
        round.onBackPressed();
        assertEquals(-1, PreferenceHelper.getFromSharedPreferences("checkedPoint", Integer.class.getName()));
    }

    @Test
    public void aCheckedPointMarksThatPointAloneAndAnOwnerWithoutPostsOffersNone() {
        // Owner 1's first post is 大堂岗, whose first round is still undone.
        PollingActivity polling = rounds(1, "大堂岗").get();
        ListView list = polling.findViewById(R.id.lv_polling);
        assertEquals("未完成", text(list.getAdapter().getView(0, null, list), R.id.tv_plans_status));
        list.performItemClick(null, 0, 0);
        ListView points = next(polling, RoundActivity.class).findViewById(R.id.lv_round);
        // In that round only the second point is done, so a checked point marks that point and not
        // its neighbours.
        assertEquals("未完成", text(points.getAdapter().getView(0, null, points), R.id.tv_finish));
        assertEquals("已完成", text(points.getAdapter().getView(1, null, points), R.id.tv_finish));

        // Owner index 2 has no posts, so the wheel has nothing to pick.
        SignTest.choose(SignTest.openSign(), R.id.iv_sign_on, 2, 0, 0).dismiss();
        Robolectric.buildActivity(PollingActivity.class).setup();
        Dialog post = post();
        // post() itself raised the same toast, so it is cleared to tie the check below to this
        // confirm.
        ShadowToast.reset();
        post.findViewById(R.id.txt_confirm).performClick();
        assertEquals("", ((TextView) post.findViewById(R.id.tv_xiangmu)).getText().toString());
        assertEquals("请选择岗位", ShadowToast.getTextOfLatestToast());
    }
}
