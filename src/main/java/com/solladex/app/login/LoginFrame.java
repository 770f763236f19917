/*
 * A click on the commit button calls login(). login() checks both fields and then sends the
 * request through a LoadingSubscriber. On success the user goes into InfoCache, so pages that
 * check getUserInfo() see it at once. The token goes into SharedPrefManager under "token", the key
 * PhoApplication checks on the next start to fetch the user again.
 */
package com.solladex.app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solladex.app.R;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiToolbarFrame;

/**
 * Logs in with account and password; the user and token are kept and the frame closes. A server
 * error (e.g. a wrong password) is told by the subscriber's toast.
 */
public class LoginFrame extends HiToolbarFrame {
    private EditText mAccount;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_frame);
        mAccount = findViewById(R.id.login_account);
        mPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected String getActionBarCenterTitle() {
        return "登录";
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Util.showToastTip("请输入账号和密码");
            return;
        }
        HiManager.getBean(CommonMethods.class).login(new LoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
            @Override
            public void onNext(User user) {
                HiManager.getBean(InfoCache.class).setUserInfo(user);
                // Saving the token lets the next launch fetch the user again without a new login.
                HiManager.getBean(SharedPrefManager.class).saveStringValue("token", user.getToken());
                Util.showToastTip("登录成功");
                // Closing returns to the screen that opened the login; the action that needed a
                // login is not repeated on its own.
                finish();
            }
        }), account, password);
    }
}
