/*
 * Tests of the Main screen, launched through the package's launch intent: the asset page url and
 * its query of cast flag, review prompt, saved list and watched episodes; the offline redirect;
 * the launch counter in the configuracoes preferences; the two-step back exit; and the bridge
 * calls that share, mail, browse, toast and open other screens.
 */
package br.com.lanvoria.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String HOME = "file:///android_asset/www/main.html?v=3.3&cast=";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file Main reads, so tests can seed the vezes counter and see values
     * saved across launches.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("configuracoes", Context.MODE_PRIVATE);

    private Main launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Main.class, launcher).setup().get();
    }

    private static Main.MainJsBridge bridge(Main main) {
        return (Main.MainJsBridge) shadowOf(main.webView).getJavascriptInterface("Android");
    }

    private static String url(Main main) {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private static Intent next(Main main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void launchLoadsMainPageWithItsQuery() throws Exception {
        Main main = launch();
        // Fresh preferences and no cast package give false flags and empty lists.
        assertEquals(HOME + "false&review=false&savelist=&episodeview=", url(main));
        // Opening the asset proves the page the url names is packaged.
        context.getAssets().open("www/main.html").close();
        assertNull(next(main));
    }

    @Test
    public void offlineLaunchOpensNoInternet() {
        // A null active network is what makes Main treat the device as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Main main = launch();
        assertEquals(NoInternet.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchCounterAsksForRatingOnceAtTheEleventhLaunch() {
        // Each pair is the stored counter before launch and the value expected after: 9 becomes 10
        // with no prompt, 10 prompts and jumps to 13, and 13 stays at 13 without prompting, so the
        // prompt comes once.
        int[][] cases = {{9, 10}, {10, 13}, {13, 13}};
        for (int[] c : cases) {
            preferences.edit().putInt("vezes", c[0]).commit();
            // Comparing booleans checks both that the prompt is in the url at 10 and that it is
            // absent for the other counts.
            assertEquals(c[0] == 10, url(launch()).contains("&review=true&"));
            assertEquals(c[1], preferences.getInt("vezes", 0));
        }
    }

    @Test
    public void savedListAndWatchedEpisodesComeBackInTheNextLaunch() {
        // Each launch is a new Main; the values stored by showAddList come back, still
        // percent-encoded as given, at the end of the third launch's url.
        bridge(launch()).showAddList("savelist", "Filme%201");
        bridge(launch()).showAddList("episodeview", "S01E02");
        assertTrue(url(launch()).endsWith("&savelist=Filme%201&episodeview=S01E02"));
    }

    @Test
    public void castIsTrueWhenWebVideoCastIsInstalled() {
        PackageInfo cast = new PackageInfo();
        cast.packageName = "com.instantbits.cast.webvideo";
        // Installing a package of that name in the shadow package manager is enough to turn cast
        // to true.
        shadowOf(context.getPackageManager()).installPackage(cast);
        assertTrue(url(launch()).startsWith(HOME + "true&"));
    }

    @Test
    public void backAsksThePageThenOffersToCloseTheApp() {
        Main main = launch();
        // The first press only asks the page through javascript:pressBackAction() and opens no
        // dialog.
        main.onBackPressed();
        assertEquals("javascript:pressBackAction()", url(main));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // showPressBack is the page's reply: it toasts the hint and arms the next press to open
        // the exit dialog.
        bridge(main).showPressBack();
        assertEquals("Clique Novamente Para Sair", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before the flag and the screen are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.backPressPending);
        assertFalse(main.isFinishing());

        // The negative choice cleared backPressPending, so the page must reply again before a
        // press opens the dialog.
        bridge(main).showPressBack();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareEmailAndBrowserStartTheirIntentsOrSayNoAppIsThere() {
        Main main = launch();
        bridge(main).showShare("Veja");
        // next reads and removes the started intents in order, so each bridge call is checked
        // against its own intent.
        assertEquals("Veja", next(main).getStringExtra(Intent.EXTRA_TEXT));
        bridge(main).showEmail("a@b.com", "Oi", "Texto");
        assertEquals("mailto:a@b.com?subject=Oi&body=Texto", next(main).getDataString());
        bridge(main).openBrowser("http://localhost/");
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        bridge(main).showToast("Olá");
        assertEquals("Olá", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, starting an intent that no activity resolves fails, and Main
        // answers with these toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge(main).showShare("Veja");
        assertEquals("Nem um app de Mensagem Instalado!", ShadowToast.getTextOfLatestToast());
        bridge(main).showEmail("a@b.com", "Oi", "Texto");
        assertEquals("Nem um app de E-mail Instalado!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialIsShownOnlyWhenLoaded() {
        Main main = launch();
        bridge(main).showInterstitial();
        // No interstitial is loaded here, so nothing is started.
        assertNull(next(main));
    }

    @Test
    public void bridgeOpensTheOtherScreens() {
        Main main = launch();
        // showPlayer opens PlayerWeb with its first argument as type and its second as url, and
        // Main stays open.
        bridge(main).showPlayer("S01E01", "http://localhost/v", "", "0");
        Intent player = next(main);
        assertEquals(PlayerWeb.class.getName(), player.getComponent().getClassName());
        assertEquals("S01E01", player.getStringExtra("type"));
        assertEquals("http://localhost/v", player.getStringExtra("url"));

        bridge(main).showFembed("down", "http://localhost/f", "Filme");
        Intent fembed = next(main);
        assertEquals(Fembed.class.getName(), fembed.getComponent().getClassName());
        assertEquals("down", fembed.getStringExtra("type"));
        assertEquals("Filme", fembed.getStringExtra("title"));
        bridge(main).showStreamT("on", "http://localhost/s", "Filme");
        // showStreamT is checked only for its url extra.
        assertEquals("http://localhost/s", next(main).getStringExtra("url"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateAndMaintenanceCloseMain() {
        Main main = launch();
        bridge(main).showForceUpdate("http://localhost/update");
        // A forced update opens UpdateIt with the url and finishes Main.
        Intent update = next(main);
        assertEquals(UpdateIt.class.getName(), update.getComponent().getClassName());
        assertEquals("http://localhost/update", update.getStringExtra("url"));
        assertTrue(main.isFinishing());

        // Both showMaintenance forms, without and with a url, must open Maintenance and finish
        // Main; each gets a new launch since the previous Main is finishing.
        for (int form = 0; form < 2; form++) {
            main = launch();
            if (form == 0) {
                bridge(main).showMaintenance();
            } else {
                bridge(main).showMaintenance("http://localhost/");
            }
            assertEquals(Maintenance.class.getName(), next(main).getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }
}
