/*
 * Tests for the simpler screens: Download builds its asset page from encoded extras and its bridge
 * starts a typed player intent or a browser intent, PlayerVideo picks the first set url, and the
 * remaining screens load their pages.
 */
package br.com.lanvoria.flix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page the WebView loaded, after checking that an asset page is there. */
    private static String page(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String asset = "file:///android_asset/";
        if (url.startsWith(asset)) {
            webView.getContext().getAssets().open(url.substring(asset.length()).split("\\?")[0]).close();
        }
        return url;
    }

    @Test
    public void downloadHandsTheVideoToAPlayerOrTheBrowser() throws Exception {
        Download download = start(Download.class, new Intent().putExtra("videoUrl", "http://localhost/v.mp4").putExtra("title", "Filme"));
        // Extras are percent-encoded in the query, so the video url's : and / show as %3A and %2F.
        assertEquals("file:///android_asset/www/download.html?videoUrl=http%3A%2F%2Flocalhost%2Fv.mp4&title=Filme", page(download.webView));
        Download.DownloadJsBridge bridge = (Download.DownloadJsBridge) shadowOf(download.webView).getJavascriptInterface("Android");

        // openDown starts a view intent typed video/mp4 that carries the title to the chosen
        // player.
        bridge.openDown("http://localhost/v.mp4");
        Intent player = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());
        assertEquals("Filme", player.getStringExtra("title"));

        // openBrowser sends the same url untyped, so a browser can take it, and toasts that the
        // download began.
        bridge.openBrowser("http://localhost/v.mp4");
        Intent browser = shadowOf(download).getNextStartedActivity();
        assertEquals("http://localhost/v.mp4", browser.getDataString());
        assertEquals(null, browser.getType());
        assertEquals("Seu downlad foi inicializado aguarde...", ShadowToast.getTextOfLatestToast());

        // Values with &, = and # must come back whole: unencoded, b=2 would split off as a
        // parameter of the page url and # would start a fragment.
        Uri page = Uri.parse(page(start(Download.class, new Intent()
                .putExtra("videoUrl", "http://localhost/v.mp4?a=1&b=2").putExtra("title", "Tom & Jerry #1")).webView));
        assertEquals("http://localhost/v.mp4?a=1&b=2", page.getQueryParameter("videoUrl"));
        assertEquals("Tom & Jerry #1", page.getQueryParameter("title"));
    }

    @Test
    public void playerVideoPlaysTheFirstAddressThatIsSet() {
        PlayerVideo player = start(PlayerVideo.class, new Intent().putExtra("videoUrl_1", "undefined")
                .putExtra("videoUrl_2", "http://localhost/720.mp4").putExtra("videoUrl_3", "http://localhost/1080.mp4"));
        // videoUrl_1 is undefined, so the 720 url plays and the 1080 one is never read.
        assertEquals("http://localhost/720.mp4", shadowOf(player.videoView).getVideoURIString());
    }

    @Test
    public void plainScreensShowTheirPages() throws Exception {
        assertEquals("file:///android_asset/www/noInternet.html", page(start(NoInternet.class, new Intent()).webView));
        assertEquals("file:///android_asset/www/maintenance.html", page(start(Maintenance.class, new Intent()).webView));
        // UpdateIt adds nothing to PlayerWeb, so both load the url extra as is.
        Intent url = new Intent().putExtra("url", "http://localhost/update");
        assertEquals("http://localhost/update", page(start(UpdateIt.class, url).webView));
        assertEquals("http://localhost/update", page(start(PlayerWeb.class, url).webView));
    }
}
