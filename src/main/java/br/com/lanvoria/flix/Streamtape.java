/*
 * Keeps the parent screen's setup and page load and only swaps the WebView client, so the script
 * run after load passes the page's first video element's source and poster to the bridge's
 * openChromeCastActivity.
 */
package br.com.lanvoria.flix;

import android.os.Bundle;
import android.webkit.WebView;

public class Streamtape extends Fembed {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so this client is the one in place when the page finishes.
        webView.setWebViewClient(new StreamtapeWebViewClient());
    }

    public class StreamtapeWebViewClient extends FembedWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:Android.openChromeCastActivity(document.querySelector('video').src, document.querySelector('video').poster);");
        }
    }
}
