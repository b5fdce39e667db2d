package com.norvino.farming;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows a bundled Telugu HTML page. The "File" extra names the page in the assets folder.
 */
public class TeluguDocumentActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telugu_document);
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("File"));
    }
}
