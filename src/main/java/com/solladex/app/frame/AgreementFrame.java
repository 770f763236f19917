/*
 * Shows the service agreement, loaded from a remote page into a WebView, under a toolbar titled
 * 服务协议.
 */
package com.solladex.app.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.ui.base.HiToolbarFrame;

public class AgreementFrame extends HiToolbarFrame {
    @Bind(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_agreement);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, since webView is null until then.
        loadHtmlData();
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "服务协议";
    }


    public void loadHtmlData() {
        // keep page navigation inside this WebView
        webView.setWebViewClient(new WebViewClient());
        // utf-8 is used to decode pages that declare no encoding of their own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.loadUrl("http://app-site.example/m/agreement.html");
    }

}
