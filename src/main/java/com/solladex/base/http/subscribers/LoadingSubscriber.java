/*
 * Shows a non-cancelable progress dialog over the top activity when the subscription starts and
 * closes it on completion or error; the error path then falls through to NoLoadingSubscriber's
 * toast, and onNext still goes to the listener unchanged.
 */
package com.solladex.base.http.subscribers;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solladex.base.HiManager;

/**
 * Like NoLoadingSubscriber, with a progress dialog over the front activity while the call runs.
 */
public class LoadingSubscriber<T> extends NoLoadingSubscriber<T> {
    private ProgressDialog mDialog;

    public LoadingSubscriber(SubscriberOnNextListener<T> listener) {
        super(listener);
    }

    @Override
    public void onStart() {
        // No dialog is shown when there is no top activity or it is finishing, which leaves
        // mDialog null, so dismiss() copes.
        Activity activity = HiManager.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            mDialog = ProgressDialog.show(activity, null, "加载中...", true, false);
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when not showing, so a second dismiss() does nothing.
        mDialog = null;
    }
}
