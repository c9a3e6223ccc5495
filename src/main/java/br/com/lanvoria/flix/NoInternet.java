package br.com.lanvoria.flix;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the bundled noInternet.html page in a WebView. Main starts it when no connected network is
 * found at startup. JavaScript is not enabled on this WebView here.
 */
public class NoInternet extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

            webView = findViewById(R.id.no_internet);
            webView.loadUrl("file:///android_asset/www/noInternet.html");
    }
}
