/*
 * Shows a local download page in a WebView and hands the chosen link to other apps. The video URL
 * and title come from the launching intent's extras and are passed to download.html as query
 * parameters. The page then calls back through the "Android" bridge, either to open the file in a
 * video player or to open a link in a browser. The stored title is reused by the bridge when it
 * builds the player intent.
 */
package br.com.lanvoria.flix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class Download extends AppCompatActivity {
    public WebView webView;
    public String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        webView = findViewById(R.id.download);
        WebSettings webSettings = webView.getSettings();
        webView.requestFocus();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // The page reaches openDown and openBrowser under the JavaScript name "Android". The
        // constructor ignores its context, and the bridge uses the enclosing activity instead.
        webView.addJavascriptInterface(new DownloadJsBridge(this), "Android");
        webView.setWebViewClient(new DownloadWebViewClient());

        webView.setWebChromeClient(new DownloadChromeClient());
        //Get Variables from Extras
        Bundle bundle = getIntent().getExtras();
        String videoUrl = bundle.getString("videoUrl");
        title = bundle.getString("title");
        // Both values are URI-encoded so that characters like & or ? inside the link do not break
        // the query string.
        String url = "file:///android_asset/www/download.html?videoUrl="+Uri.encode(videoUrl)+"&title="+Uri.encode(title);

        //Load the Website into the webview
        webView.loadUrl(url);
    }

    public static class DownloadWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    }


    public class DownloadJsBridge{

        public DownloadJsBridge(Context context) {

        }

        @JavascriptInterface
        public void openDown(String videoUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Marking the data as video/mp4 lets the system offer installed video apps instead of
            // a browser.
            intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
            intent.putExtra("title", title);
            startActivity(intent);
        }
        @JavascriptInterface
        public void openBrowser(String videoUrlBrowser) {
            // No handler check is made here, so the toast appears after the view intent is
            // started.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrlBrowser)));
            Toast.makeText(Download.this, "Seu downlad foi inicializado aguarde...", Toast.LENGTH_SHORT).show();
        }
    }

    public static final class DownloadChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Every window.confirm from the page is cancelled without a dialog, so the script sees
            // false. Returning true marks the prompt as handled.
            result.cancel();
            return true;
        }
    }
}
