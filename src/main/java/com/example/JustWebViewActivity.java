package com.example;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;

/** A web page under a title bar: loads the extra webUrl and shows the extra title. */
public class JustWebViewActivity extends DActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        Minit(this);
        title_text.setText(getParamString("title"));
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getParamString("webUrl"));
    }
}
