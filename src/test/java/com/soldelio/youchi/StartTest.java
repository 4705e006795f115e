/*
 * Robolectric tests of the app's start path: the navigation screen leads to the launch-image
 * screen (IndexActivity) and then to the welcome screen. They check that the launch image is
 * downloaded, cached and shown on the next start, what each welcome tile does, that back pressed
 * twice quickly exits, and that leaving the launch screen stops its timed move on. The inherited
 * next and waitFor helpers move between activities and wait for background work.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.soldelio.youchi.activity.HomePageActivity;
import com.soldelio.youchi.activity.IndexActivity;
import com.soldelio.youchi.activity.NavigationActivity;
import com.soldelio.youchi.activity.WelcomeActivity;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.service.GpsService;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void launchImageIsCachedAndShownOnTheNextStart() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Moves the main looper's clock on by one second, so messages posted with a delay of up to
        // that long run before the next screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IndexActivity first = next(navigation, IndexActivity.class);
        // Blocks until the FirstLunch preference reads true, so the download has finished before
        // the cached file is checked.
        waitFor(() -> (Boolean) PreferenceHelper.getFromSharedPreferences("FirstLunch", Boolean.class.getName()));
        assertTrue(new File(DataMgr.lunchPhotoPath).length() > 0);

        IndexActivity second = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Reads the bitmap the second start shows. Its width of 90 matches the image the backend
        // stub draws for 1.jpg (90 times the digit), so it is the cached download.
        Bitmap shown = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.ivLunch)).getDrawable()).getBitmap();
        assertEquals(90, shown.getWidth());
        second.findViewById(R.id.ivLunch).performClick();
        next(second, WelcomeActivity.class);

        // Ten seconds of looper time let the first screen's own delayed move run. It must still
        // reach the welcome screen, even though a second screen was opened meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        next(first, WelcomeActivity.class);
    }

    @Test
    @SuppressWarnings("removal")
    public void securityTileOpensHomeOthersToastAndBackTwiceExits() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int tile : new int[] {R.id.tv_cleaner, R.id.tv_service, R.id.tv_project}) {
            // Cleared before each click so the latest toast can only come from this tile.
            ShadowToast.reset();
            welcome.findViewById(tile).performClick();
            assertEquals(welcome.getString(R.string.coding_now), ShadowToast.getTextOfLatestToast());
        }
        welcome.findViewById(R.id.tv_security).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Real wall-clock sleep, not looper time: the first press's window lapses, so the next
        // press only shows the toast again and doesn't finish.
        Thread.sleep(2100);
        ShadowToast.reset();
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());

        // Turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission allows everything else, including removing the manager again in the
        // finally block.
        SecurityManager keepRunning = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        }; System.setSecurityManager(keepRunning);
        try {
            welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException exit) {
            // The message proves the third press, made within the window, exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed even on failure, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(welcome.isFinishing());
        // Exiting must also finish the activity and stop the GPS service.
        assertEquals(GpsService.class.getName(), shadowOf(welcome).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backOnTheLaunchImageLeavesTheApp() {
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        index.get().onBackPressed();
        index.pause().stop().destroy();
        // Ten seconds of looper time would fire any delayed move to the next screen. None may
        // start after back has left the launch screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(index.get()).getNextStartedActivity());
    }
}
