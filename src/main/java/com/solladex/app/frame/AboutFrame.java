/*
 * Shows the about screen in a toolbar activity titled 关于我们, with the app version and the channel
 * name, and sends taps on three rows to onViewClicked.
 */
package com.solladex.app.frame;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.R;
import com.solladex.app.util.AppChannelUtil;
import com.solladex.base.util.ApkUtil;
import com.solladex.ui.base.HiToolbarFrame;

public class AboutFrame extends HiToolbarFrame {
    @Bind(R.id.menu_version)
    TextView mVersion;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.logo_bg)
    ImageView logoBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_about);
        ButterKnife.bind(this);
        // The version name is passed as the argument of the version_colon format string, and the
        // result gets a 版本 prefix.
        mVersion.setText("版本 " + getString(R.string.version_colon, ApkUtil.getVersionName(this)));

        // The heading is the channel name from AppChannelUtil, not a fixed string.
        title.setText(AppChannelUtil.getChannelName());
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "关于我们";
    }

    /**
     * The generated binder calls this with whichever of the three rows was tapped.
     */
    @OnClick({R.id.about_the_deer, R.id.http_the_deer, R.id.account_the_deer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

}
