/*
 * Loads a host page in a hidden WebView, pulls the video source URLs out of that page with
 * injected JavaScript, and routes them by the "type" extra. The URL only starts loading from an
 * interstitial callback: a failed load, a failed show or the ad closing. After each page finishes,
 * FembedWebViewClient calls back into FembedJsBridge. From there, the video goes to the in-app
 * players, the download screen or external apps, and this activity finishes.
 */
package br.com.lanvoria.flix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

public class Fembed extends AppCompatActivity {



    public WebView webView;
    public String url;
    public String type;
    public String title;

    /**
     * Sends up to three alternative source URLs and a poster to PlayerVideo, then finishes so that
     * back does not return to the hidden scraper page.
     */
    public void startPlayer(String url1, String url2, String url3, String poster) {
        startActivity(new Intent(Fembed.this, PlayerVideo.class).putExtra("videoUrl_1", url1).putExtra("videoUrl_2", url2).putExtra("videoUrl_3", url3).putExtra("poster", poster));
        finish();
    }
    public boolean backPressedOnce = false;

    @SuppressLint("WrongConstant")
    @Override public void onBackPressed() {
        // The first press only sets the flag and shows a toast; the flag is never cleared, so
        // every later press exits.
        if(backPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        else {
            this.backPressedOnce = true;
            Toast.makeText(this, R.string.cancelar,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint({"WrongConstant", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fembed);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = findViewById(R.id.verysteam);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new FembedJsBridge(this), "Android");
        webView.clearCache(true);
        webView.setWebViewClient(new FembedWebViewClient());
        webView.setWebChromeClient(new FembedChromeClient());
        // The page is never shown. It is loaded only so that the script injected in onPageFinished
        // can read its player data.
        webView.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        type = bundle.getString("type");
        title = bundle.getString("title");
        // The show is requested before the callbacks are set, and the page load waits for one of
        // those callbacks.
        Appodeal.show(this, 3);
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                // A loaded ad only triggers a toast; the page still waits for the ad to close or
                // fail.
                Toast.makeText(Fembed.this, R.string.text_propaganda, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInterstitialFailedToLoad() {
                // A failed ad must still load the page, or the user would be left on a blank
                // screen.
                webView.loadUrl(url);
            }

            @Override
            public void onInterstitialShown() {}

            @Override
            public void onInterstitialShowFailed() {
                webView.loadUrl(url);
            }

            @Override
            public void onInterstitialClicked() {}

            @Override
            public void onInterstitialClosed() {
                webView.loadUrl(url);
            }

            @Override
            public void onInterstitialExpired() {}
        });
        Appodeal.destroy(1);
    }

    public class FembedWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // For "fembed", the first three sources are read from the page's
            // clientSide.pl.sources. A missing entry is passed through as it is instead of
            // dereferencing ["file"].
            if (type.equals("fembed")) {
                view.loadUrl("javascript:Android.openVideoPlayer((clientSide.pl.sources[0]) ? clientSide.pl.sources[0][\"file\"] : clientSide.pl.sources[0], (clientSide.pl.sources[1]) ? clientSide.pl.sources[1][\"file\"] : clientSide.pl.sources[1], (clientSide.pl.sources[2]) ? clientSide.pl.sources[2][\"file\"] : clientSide.pl.sources[2], 'https://player-megahdfilmes.com'+clientSide[\"pl\"][\"image\"]);");
            }
            else {
                // For other types, only the last entry of the sources array is sent, along with
                // the poster path joined onto a fixed host.
                view.loadUrl("javascript:Android.openChromeCastActivity(clientSide.pl.sources[clientSide.pl.sources.length - 1][\"file\"], 'https://player-megahdfilmes.com'+clientSide[\"pl\"][\"image\"]);");
            }
        }
    }

    public class FembedJsBridge {
        public Context context;

        public FembedJsBridge(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void openVideoPlayer(String videoUrl_1, String videoUrl_2, String videoUrl_3, String poster) {
            Toast.makeText(context, "Abrindo Player", Toast.LENGTH_SHORT).show();
            // Called from the WebView's JavaScript bridge thread, it starts the player activity
            // right from that callback.
            startPlayer(videoUrl_1, videoUrl_2, videoUrl_3, poster);
        }

        @JavascriptInterface
        public void openChromeCastActivity(String videoUrl, String poster) {
            // The routing uses the "type" extra. The "fembed" type never arrives here because its
            // script calls openVideoPlayer instead.
            switch (type) {
                case "on":
                Toast.makeText(context, "Abrindo Player", Toast.LENGTH_SHORT).show();
                // The literal string "undefined" fills the second and third source slots for
                // PlayerVideo.
                startPlayer(videoUrl, "undefined", "undefined", poster);
                    break;
                case "down":
                    // download
                    startActivity(new Intent(Fembed.this, Download.class).putExtra("videoUrl", videoUrl).putExtra("title", title));
                    finish();
                    break;
                case "vlc": {
                    Toast.makeText(context, "Abrindo Player Externo", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                    intent.putExtra("title", "Mega - " + title);
                    startActivity(intent);
                    finish();
                    break;
                }
                case "cast": {
                    Toast.makeText(context, "Abrindo WebVideoCast", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
                    // Limiting the intent to this one package sends the video straight to that
                    // casting app. No chooser is shown.
                    intent.setPackage("com.instantbits.cast.webvideo");
                    intent.putExtra("title", "Mega - " + title);
                    startActivity(intent);
                    finish();
                    break;
                }
                // For any unknown type, the original page URL opens in PlayerWeb rather than the
                // extracted link.
                default:
                    Intent intent = new Intent(Fembed.this, PlayerWeb.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    public static final class FembedChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Page confirm dialogs are cancelled silently, so the script's confirm() returns
            // false.
            result.cancel();
            return true;
        }
    }
}
