/*
 * Tests for the Fembed and Streamtape screens: each starts the screen with type, url and title
 * extras, calls its WebView client and JavaScript bridge directly, and checks the script run after
 * page load, the intent started for each type, and the two-press back exit.
 */
package br.com.lanvoria.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FembedTest {
    private static final String PAGE = "http://localhost/v/1";

    private static <T extends Fembed> T start(Class<T> screen, String type) {
        Intent intent = new Intent().putExtra("type", type).putExtra("url", PAGE).putExtra("title", "Filme");
        // setup() takes the activity through create, start and resume, so the WebView is built and
        // has loaded the page before the test reads it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Finishes loading the page and returns the script the screen then runs. */
    private static String pageFinished(Fembed fembed) {
        // The page finish is fired by hand; the script the client then loads as a javascript: url
        // is what the shadow reports as last loaded.
        shadowOf(fembed.webView).getWebViewClient().onPageFinished(fembed.webView, PAGE);
        return shadowOf(fembed.webView).getLastLoadedUrl();
    }

    private static Fembed.FembedJsBridge bridge(Fembed fembed) {
        return (Fembed.FembedJsBridge) shadowOf(fembed.webView).getJavascriptInterface("Android");
    }

    private static Intent cast(String type) {
        Fembed fembed = start(Fembed.class, type);
        // Calls the bridge as the page script would, then expects the screen to finish after
        // starting its next activity.
        bridge(fembed).openChromeCastActivity("http://localhost/v.mp4", "http://localhost/p.jpg");
        assertTrue(fembed.isFinishing());
        return shadowOf(fembed).getNextStartedActivity();
    }

    @Test
    public void fembedLoadsThePageAfterTheInterstitialAndOpensThePlayer() {
        Fembed fembed = start(Fembed.class, "fembed");
        assertEquals(PAGE, shadowOf(fembed.webView).getLastLoadedUrl());
        assertTrue(pageFinished(fembed).startsWith("javascript:Android.openVideoPlayer("));

        // The third url is the string undefined; the test checks only that the second lands in
        // videoUrl_2 and that the poster is passed on.
        bridge(fembed).openVideoPlayer("http://localhost/360.mp4", "http://localhost/720.mp4", "undefined", "http://localhost/p.jpg");
        Intent player = shadowOf(fembed).getNextStartedActivity();
        assertEquals(PlayerVideo.class.getName(), player.getComponent().getClassName());
        assertEquals("http://localhost/720.mp4", player.getStringExtra("videoUrl_2"));
        assertEquals("http://localhost/p.jpg", player.getStringExtra("poster"));
        assertTrue(fembed.isFinishing());
    }

    @Test
    public void otherTypesReadTheLastSource() {
        // Type on gets a script that calls openChromeCastActivity with clientSide values instead
        // of openVideoPlayer.
        assertTrue(pageFinished(start(Fembed.class, "on")).startsWith("javascript:Android.openChromeCastActivity(clientSide"));
    }

    @Test
    public void eachModeStartsItsScreen() {
        // on sends the video url as videoUrl_1 and undefined as videoUrl_2, so PlayerVideo plays
        // the first.
        Intent on = cast("on");
        assertEquals(PlayerVideo.class.getName(), on.getComponent().getClassName());
        assertEquals("http://localhost/v.mp4", on.getStringExtra("videoUrl_1"));
        assertEquals("undefined", on.getStringExtra("videoUrl_2"));

        Intent down = cast("down");
        assertEquals(Download.class.getName(), down.getComponent().getClassName());
        assertEquals("http://localhost/v.mp4", down.getStringExtra("videoUrl"));
        assertEquals("Filme", down.getStringExtra("title"));

        // vlc starts an implicit view intent typed video/mp4 with no package, so the system picks
        // the player; the title extra gets a prefix.
        Intent vlc = cast("vlc");
        assertEquals("http://localhost/v.mp4", vlc.getDataString());
        assertEquals("video/mp4", vlc.getType());
        assertEquals("Mega - Filme", vlc.getStringExtra("title"));
        assertEquals(null, vlc.getPackage());

        // cast sets an explicit package on the view intent, with the video url as data.
        Intent webVideoCast = cast("cast");
        assertEquals("com.instantbits.cast.webvideo", webVideoCast.getPackage());
        assertEquals("http://localhost/v.mp4", webVideoCast.getDataString());

        // web opens PlayerWeb with the page url, not the video url.
        Intent web = cast("web");
        assertEquals(PlayerWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra("url"));
    }

    @Test
    public void backTwiceLeaves() {
        Fembed fembed = start(Fembed.class, "fembed");
        // The first press only toasts the cancelar string and keeps the screen; the second
        // finishes it.
        fembed.onBackPressed();
        assertFalse(fembed.isFinishing());
        assertEquals(fembed.getString(R.string.cancelar), ShadowToast.getTextOfLatestToast());
        fembed.onBackPressed();
        assertTrue(fembed.isFinishing());
    }

    @Test
    public void streamtapeReadsThePageVideoElement() {
        Streamtape streamtape = start(Streamtape.class, "down");
        assertEquals(PAGE, shadowOf(streamtape.webView).getLastLoadedUrl());
        // Started with type down, Streamtape still loads the page url, but its own client runs the
        // video-element script.
        assertTrue(pageFinished(streamtape).startsWith("javascript:Android.openChromeCastActivity(document.querySelector('video').src"));
    }
}
