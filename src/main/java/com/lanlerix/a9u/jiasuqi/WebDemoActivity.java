/*
 * Opens a full-screen WebView on the server's "/demo" page. Its WebViewClient keeps the page where
 * it is: any navigation the page starts is blocked rather than loaded.
 */
package com.lanlerix.a9u.jiasuqi;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.threelibrary.ServerSetting;

import com.lanlerix.a9u.jiasuqi.view.NoScrollWebView;

public class WebDemoActivity extends AppCompatActivity {
    public NoScrollWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_demo);
        webView = findViewById(R.id.webView);
        // Load a web page
        webView.loadUrl(ServerSetting.root() + "/demo");
        // The client is set after loadUrl; the first load comes from the app rather than from the
        // page.
        webView.setWebViewClient(new WebViewClient() {
            // Override shouldOverrideUrlLoading method
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels every link or redirect the page starts, so the WebView
                // stays on the demo page.
                return true;
            }
        });
    }
}
