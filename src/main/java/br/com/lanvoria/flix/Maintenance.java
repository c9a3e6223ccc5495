package br.com.lanvoria.flix;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the bundled maintenance.html page in a WebView. Main opens it when the page requests
 * maintenance, and finishes itself, so this screen is left alone.
 */
public class Maintenance extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        webView = findViewById(R.id.maintenance);
        webView.loadUrl("file:///android_asset/www/maintenance.html");
    }
}
