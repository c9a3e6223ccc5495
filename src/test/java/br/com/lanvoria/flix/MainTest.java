package br.com.lanvoria.flix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Main.class, launcher).setup().get();
    }

    @Test
    public void launchLoadsMainPageWithItsQuery() {
        Main main = launch();
        assertEquals("file:///android_asset/www/main.html?v=3.3&cast=false&review=false&savelist=&episodeview=",
                shadowOf(main.webView).getLastLoadedUrl());
    }
}
