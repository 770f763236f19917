package com.solladex.app.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.ui.base.HiToolbarFrame;

/**
 * Shows the web page of the intent's "web_url" under the title "web_title".
 */
public class WebDouyinFrame extends HiToolbarFrame {
    @Bind(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_agreement);
        ButterKnife.bind(this);
        // keep page navigation inside this WebView
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    protected String getActionBarCenterTitle() {
        return getIntent().getStringExtra("web_title");
    }
}
