/*
 * Shows the privacy policy page in a WebView, choosing one of two URLs by the app's distribution
 * channel id.
 */
package com.solladex.app.frame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.ui.base.HiToolbarFrame;

public class PrivacyFrame extends HiToolbarFrame {
    @Bind(R.id.webView)
    WebView webView;

    @Override
    protected String getActionBarCenterTitle() {
        return "隐私协议";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_agreement);
        ButterKnife.bind(this);
        loadHtmlData();
    }

    public void loadHtmlData(){
        // Two channel ids switch to the alternate page and every other id keeps the default;
        // getChannelId must not return null, because equals is called on it.
        String channelId = AppChannelUtil.getChannelId();
        String url = "http://app.example/m/qsyYszc.html";
        if (channelId.equals("vivo") || channelId.equals("other")){
            url = "http://app.example/m/rfqsyyszc.html";
        }
        webView.setWebViewClient(new WebViewClient()); // 当另一个网页需要被加载时，仍然在当前webView中显示
        // Pages that declare no charset are decoded as UTF-8.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
    }
}
