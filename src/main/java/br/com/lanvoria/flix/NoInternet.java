package br.com.lanvoria.flix;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternet extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

            webView = (WebView) findViewById(R.id.no_internet);
            WebSettings webSettings = webView.getSettings();
            this.webView.loadUrl("file:///android_asset/www/noInternet.html");
    }
}
