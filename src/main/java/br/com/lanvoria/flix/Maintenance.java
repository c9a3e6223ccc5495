package br.com.lanvoria.flix;

import android.os.Bundle;
import android.webkit.WebView;

import b.b.k.h;

public class Maintenance extends h {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        webView = findViewById(R.id.maintenance);
        webView.loadUrl("file:///android_asset/www/maintenance.html");
    }
}
