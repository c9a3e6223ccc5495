/*
 * Runs the app's main screen as a local HTML page in a WebView and answers the page's requests
 * through the MainJsBridge methods. On start it checks connectivity, sets up analytics, the g2
 * builder and ads. It then builds main.html's query string from three sources: whether the casting
 * app is installed, a launch counter that decides when to ask for a rating, and two strings stored
 * in SharedPreferences. The page drives navigation by calling bridge methods that open player,
 * host, email, share, update or maintenance screens. Back presses go to the page first, and a
 * confirm dialog appears only after the page calls showPressBack.
 */
package br.com.lanvoria.flix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.i.g2;

import com.appodeal.ads.Appodeal;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class Main extends AppCompatActivity {
    public WebView webView;
    /**
     * Set only by showPressBack from the page. While it is true, the next back press shows the
     * exit dialog instead of notifying the page.
     */
    public Boolean backPressPending = false;

    public void toast(final String msg) {
        Toast.makeText(Main.this, msg, Toast.LENGTH_LONG)
                .show();
    }
    @Override
    public void onBackPressed() {
        if (backPressPending) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.fechar_app);
            builder.setMessage(R.string.sair_app);
            builder.setPositiveButton(R.string.sim, (dialog, which) -> {
                finishAffinity();
                dialog.dismiss();
            });
            builder.setNegativeButton(R.string.nao, (dialog, which) -> {
                backPressPending = false;
                dialog.dismiss();
            });
            builder.show();
        } else {
            // The page gets the back press first. It can handle the press itself or call
            // showPressBack to arm the exit dialog.
            webView.loadUrl("javascript:pressBackAction()");
            backPressPending = false;
        }
    }

    @SuppressLint({"WrongConstant", "JavascriptInterface", "SetJavaScriptEnabled", "ObsoleteSdkInt"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseAnalytics.getInstance(this);

        // A missing active network or one that is not connected counts as offline.
        final ConnectivityManager connectivityManager = (ConnectivityManager) Objects.requireNonNull(getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfoDoInternet = connectivityManager.getActiveNetworkInfo();

        boolean internetAtiva = false;
        if (networkInfoDoInternet != null && networkInfoDoInternet.isConnected()) {
            internetAtiva = true;
        }

        if (!internetAtiva){
            Intent intent = new Intent(Main.this, NoInternet.class);
            startActivity(intent);
            // Finishing does not stop the rest of onCreate; the setup below still runs on this
            // instance.
            finish();
        }

        // g2 gets a builder with i=false, j set to Notification and g=true. If the current g2.L
        // has i set, its j is kept instead.
        g2.g_2 builder = g2.I(this);
        builder.i = false;
        builder.j = g2.s.Notification;
        builder.g = true;
        g2.g_2 current = g2.L;

        if (current.i)
            builder.j = current.j;

        g2.L = builder;
        Context context = builder.a;
        // The context is taken out of the builder before the builder is installed as g2.L.
        builder.a = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;

            String googleProjectNumber = bundle.getString("onesignal_google_project_number");

            // Values longer than four characters lose their first four; for example, "abcd1234"
            // becomes "1234". Shorter or null values pass through unchanged.
            if (googleProjectNumber != null && googleProjectNumber.length() > 4)
                googleProjectNumber = googleProjectNumber.substring(4);
            String appId = bundle.getString("onesignal_app_id");
            // Any failure here, including missing meta-data, is caught and printed, so startup
            // continues.
            g2.v(context, googleProjectNumber, appId, g2.L.b, g2.L.c_4);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 3, true);

        webView = findViewById(R.id.main);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.addJavascriptInterface(new MainJsBridge(this), "Android");

        webView.setScrollbarFadingEnabled(true);

        webView.setWebViewClient(new MainWebViewClient());
        webView.setWebChromeClient(new MainChromeClient());

        String isCast = "false";
        PackageManager pm = getPackageManager();


        try {
            // getPackageInfo throws when the package is absent, which leaves isCast as "false".
            pm.getPackageInfo("com.instantbits.cast.webvideo", 0);
            isCast = "true";
        } catch (PackageManager.NameNotFoundException e) {
            // Web Video Cast is not installed
        }

        String baseUrl = "file:///android_asset/www/main.html?v=3.3&cast="+isCast+"&review=";

        //Check Rating

        SharedPreferences preferences = getSharedPreferences("configuracoes", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        boolean askRating;

        // Launch counter: it counts up from 0 to 10, and the launch that reads 10 asks for a
        // rating and stores 13.
        int vezes = preferences.getInt("vezes", 0);

        // The rating prompt fires once, on the eleventh launch. Jumping to 13 keeps the value
        // above 10 from then on, so it never fires again.
        if (vezes == 10) {
            askRating = true;
            vezes += 3;
            editor.putInt("vezes", vezes);
            editor.apply();
        } else if (vezes < 10){
            askRating = false;
            vezes ++;
            editor.putInt("vezes", vezes);
            editor.apply();
        } else {
            askRating = false;
        }

        String review = String.valueOf(askRating);

        //Get Save List
        String saveListVar = preferences.getString("savelist", "");

        //Get Episodes view Data
        String episodeview = preferences.getString("episodeview", "");

        //Build the page URL
        String url = baseUrl+review+"&savelist="+saveListVar+"&episodeview="+episodeview;

        // savelist and episodeview are whatever the page last stored through showAddList, and they
        // are appended as stored.
        webView.loadUrl(url);
    }

    public static class MainWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }

    public static final class MainChromeClient extends WebChromeClient{

        @Override
        public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
            // Page confirm dialogs are cancelled without UI, so confirm() returns false in
            // main.html.
            result.cancel();
            return true;
        }
    }


    public class MainJsBridge {

        public MainJsBridge(Context context) {

        }

        @JavascriptInterface
        public void showForceUpdate(String url){
            openForceUpdate(Main.this, url);
        }

        @JavascriptInterface
        public void showEmail(String address, String subject, String message){
            sendEmail(Main.this, address, subject, message);
        }

        @JavascriptInterface
        public void showInterstitial() {
            // An interstitial is shown only if one is already loaded; otherwise the call does
            // nothing.
            if (Appodeal.isLoaded(3)) {
                Appodeal.show(Main.this, 3);
            }
        }

        @JavascriptInterface
        public void showPlayer(String episodeInfo, String videoUrl, String subT, String timeOffset) {
            // Only the episode info and URL are passed on; subT and timeOffset are ignored.
            openPlayer(Main.this, episodeInfo, videoUrl);
        }

        @JavascriptInterface
        public void showShare(String message){
            shareText(Main.this, message);
        }

        @JavascriptInterface
        public void showFembed(String from, String videoUrl, String title){
            openFembed(Main.this, from, videoUrl, title);
        }

        @JavascriptInterface
        public void showStreamT(String from, String videoUrl, String title){
            openStreamtape(Main.this, from, videoUrl, title);
        }

        @JavascriptInterface
        public void showToast(final String message) {
            toast(message);
        }

        @JavascriptInterface
        public void openBrowser(String videoUrlBrowser) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrlBrowser)));
        }

        /**
         * The page can store any string under any key in the same "configuracoes" preferences that
         * onCreate reads. This includes "vezes", the launch counter, which is stored as an int.
         */
        @JavascriptInterface
        public void showAddList(String key, String value) {
            SharedPreferences preferences = getSharedPreferences("configuracoes", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }

        /**
         * The url argument is ignored. This overload opens Maintenance and finishes, the same as
         * the one without arguments.
         */
        @JavascriptInterface
        public void showMaintenance(String url) {
            openMaintenance(Main.this);
        }
        @JavascriptInterface
        public void showMaintenance() {
            startActivity(new Intent(Main.this, Maintenance.class));
            finish();
        }

        @JavascriptInterface
        public void showPressBack() {
            // The page calls this after pressBackAction to arm the exit dialog for the next back
            // press.
            backPressPending = true;
            toast("Clique Novamente Para Sair");
        }

    }

    /**
     * The parameter named type carries the page's episode info into the "type" extra of PlayerWeb.
     */
    public static void openPlayer(Main main, String type, String videoUrl) {
        Intent intent = new Intent(main, PlayerWeb.class);
        intent.putExtra("type", type);
        intent.putExtra("url", videoUrl);
        main.startActivity(intent);

}

    public static void shareText(Main main, String message){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        try {
            main.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException is caught, so a missing share target leads to a toast
            // instead of a crash.
            main.toast("Nem um app de Mensagem Instalado!");
        }
    }

    public static void sendEmail(Main main, String address, String subject, String message){
        // The subject and body are URI-encoded into a mailto URI, while the address is inserted as
        // given.
        String uriText = "mailto:" + address + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse(uriText));
        try {
            main.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            main.toast("Nem um app de E-mail Instalado!");
        }
    }

    /**
     * Main finishes after opening UpdateIt, so back cannot return to the outdated page.
     */
    public static void openForceUpdate(Main main, String url) {
        Intent intent = new Intent(main, UpdateIt.class);
        intent.putExtra("url", url);
        main.startActivity(intent);
        main.finish();
    }

    public static void openStreamtape(Main main, String from, String videoUrl, String title) {
        Intent intent = new Intent(main, Streamtape.class);
        intent.putExtra("type", from);
        intent.putExtra("url", videoUrl);
        intent.putExtra("title", title);
        main.startActivity(intent);
    }

    public static void openFembed(Main main, String from, String videoUrl, String title) {
        Intent intent = new Intent(main, Fembed.class);
        intent.putExtra("type", from);
        intent.putExtra("url", videoUrl);
        intent.putExtra("title", title);
        main.startActivity(intent);
    }

    public static void openMaintenance(Main main) {
        Intent intent = new Intent(main, Maintenance.class);
        main.startActivity(intent);
        main.finish();
    }

}
