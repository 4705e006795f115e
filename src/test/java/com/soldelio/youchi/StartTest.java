package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.soldelio.youchi.activity.IndexActivity;
import com.soldelio.youchi.activity.NavigationActivity;
import com.soldelio.youchi.activity.WelcomeActivity;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchianbao.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launchImageIsCachedAndShownOnTheNextStart() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IndexActivity first = next(navigation, IndexActivity.class);
        waitFor(() -> (Boolean) PreferenceHelper.getFromSharedPreferences("FirstLunch", Boolean.class.getName()));
        assertTrue(new File(DataMgr.lunchPhotoPath).length() > 0);

        IndexActivity second = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) second.findViewById(R.id.ivLunch)).getDrawable()).getBitmap();
        assertEquals(90, shown.getWidth());
        second.findViewById(R.id.ivLunch).performClick();
        next(second, WelcomeActivity.class);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        next(first, WelcomeActivity.class);
    }
}
