/*
 * Robolectric tests of the home screen, the staff notices screen and logout. The lists load
 * asynchronously, so each test waits for an adapter before reading rows newest first. read taps a
 * row, follows it to ContentActivity, checks the title and web content there, and then checks that
 * the row's red dot is invisible. Dot checks on other rows show that read marks are kept per row
 * and per list. The logout test checks that stored credentials and DataMgr.loginResult are
 * cleared, that GpsService is stopped, and that both open screens finish.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.youchi.activity.ContentActivity;
import com.soldelio.youchi.activity.HomePageActivity;
import com.soldelio.youchi.activity.StaffNoticeActivity;
import com.soldelio.youchi.bean.InformationsBean;
import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    /**
     * Reads the title from the adapter's InformationsBean item, not from a rendered row.
     */
    static String title(ListView list, int position) {
        return ((InformationsBean) list.getAdapter().getItem(position)).title;
    }

    /**
     * Builds a fresh row with no view to reuse, so the dot's visibility reflects the adapter's
     * current read state.
     */
    static int dot(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.iv_red_icon).getVisibility();
    }

    /** Opens the row, and checks the content screen it starts and that its dot is gone. */
    static void read(ListView list, int position, String content) {
        // The row view is null and the position doubles as the item id.
        list.performItemClick(null, position, position);
        // The list's context is the screen hosting it, used as the screen that started
        // ContentActivity.
        ContentActivity opened = next((android.app.Activity) list.getContext(), ContentActivity.class);
        assertEquals(title(list, position), ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) opened.findViewById(R.id.web_content)).getLastLoadData().data.contains(content));
        // Re-renders the row after the content screen opened to see the dot removed.
        assertEquals(View.INVISIBLE, dot(list, position));
    }

    @Test
    public void companyInfoAndNewsNewestFirstAndReadingRemovesTheDot() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ListView news = home.findViewById(R.id.lv_news);
        // Waits for all four news items, since they arrive after setup returns.
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 4);
        // The company introduction is checked through the data last loaded into its WebView.
        assertTrue(shadowOf((WebView) home.findViewById(R.id.web_company)).getLastLoadData().data.contains("专业安保服务"));
        assertEquals("冬季防火检查结果", title(news, 0));
        assertEquals("十二月安全培训通知", title(news, 1));
        assertEquals("年度优秀保安员评选", title(news, 2));
        assertEquals("保安员着装规范", title(news, 3));
        // Row 1 is unread before it is opened, so the later invisible dot comes from reading it.
        assertEquals(View.VISIBLE, dot(news, 1));

        read(news, 1, "安全培训");
        // Reading row 1 leaves row 0's dot visible: each row keeps its own mark.
        assertEquals(View.VISIBLE, dot(news, 0));
    }

    @Test
    public void staffNoticesAndProjectsNewestFirstEachWithItsOwnReadMarks() {
        StaffNoticeActivity notices = Robolectric.buildActivity(StaffNoticeActivity.class).setup().get();
        ListView notice = notices.findViewById(R.id.lv_staff_notice);
        ListView project = notices.findViewById(R.id.lv_staff_project);
        // Only the project list is awaited; the notice rows are read right after, so that list
        // must already be filled by then.
        waitFor(() -> project.getAdapter() != null);
        assertEquals("春节值班安排", title(notice, 0));
        assertEquals("关于调整夜班交接时间的公告", title(notice, 1));
        assertEquals("元旦放假安排", title(notice, 2));
        assertEquals("值班室电话", title(notice, 3));
        assertEquals("金融大厦更换门禁系统", title(project, 0));
        assertEquals("阳光花园新增巡检点", title(project, 1));

        // Reading notice row 1 leaves project row 1 marked unread, so the two lists do not share
        // read marks by position.
        read(notice, 1, "19:45");
        assertEquals(View.VISIBLE, dot(project, 1));
        read(project, 1, "消防通道");
        assertEquals(View.VISIBLE, dot(notice, 0));
    }

    @Test
    public void logoutClearsTheLoginStopsTrackingAndClosesEveryScreen() {
        // Stored credentials are the values logout is expected to remove.
        PreferenceHelper.saveToSharedPreferences("loginUserName", "wangjg");
        PreferenceHelper.saveToSharedPreferences("loginPassword", "123456");
        DataMgr.loginResult = new LoginResultBean();
        // The notices screen is opened first, so logout must also finish a screen other than the
        // one tapped.
        StaffNoticeActivity notices = Robolectric.buildActivity(StaffNoticeActivity.class).setup().get();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();

        home.findViewById(R.id.ll_login_out).performClick();
        // Answers yes to the logout confirmation.
        confirm();

        assertNull(PreferenceHelper.getFromSharedPreferences("loginUserName", String.class.getName()));
        assertNull(PreferenceHelper.getFromSharedPreferences("loginPassword", String.class.getName()));
        assertNull(DataMgr.loginResult);
        // The service stop shows up as the next stop request recorded on the home screen's shadow.
        assertEquals(GpsService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing() && notices.isFinishing());
    }
}
