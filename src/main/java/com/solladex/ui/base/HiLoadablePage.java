package com.solladex.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.solladex.app.R;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;

/**
 * A page of a frame. Its root view (getView(), which HiBaseFrame.setContentView(page) sets as the
 * content) holds the content view above an optional bottom view; while that view is attached to
 * a window the page receives the messages sent to GlobalHandler.
 * The page itself is no View: View holds a public onActivityResult(int, int, Intent) in the
 * android-all classes, which the pages' protected overrides could not narrow.
 */
public abstract class HiLoadablePage {
    protected Activity mActivity;
    protected Bundle mBundle;
    private final LinearLayout mView;
    private ProgressDialog mLoadingDialog;

    public HiLoadablePage(Activity activity) {
        mActivity = activity;
        mView = new LinearLayout(activity);
        mView.setOrientation(LinearLayout.VERTICAL);
        final Handler.Callback listener = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                onHandlePageMessage(msg);
                return false;
            }
        };
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                HiManager.getBean(GlobalHandler.class).addListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                HiManager.getBean(GlobalHandler.class).removeListener(listener);
            }
        });
    }

    /**
     * The page's root view.
     */
    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    /**
     * Sets the frame's extras; call before initBaseView.
     */
    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * Builds the content and bottom views, then runs loadingTask when the page needs it.
     */
    public void initBaseView() {
        mView.addView(createContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View bottom = createBottomView(getContext());
        if (bottom != null) {
            mView.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (isNeedLoadTask()) {
            loadingTask();
        }
    }

    protected abstract View createContentView();

    /**
     * A view shown below the content, or null for none.
     */
    protected View createBottomView(Context context) {
        return null;
    }

    protected abstract boolean isShowEmptyView();

    protected abstract boolean isNeedLoadTask();

    /**
     * Loads the page's data.
     */
    protected abstract void loadingTask();

    /**
     * Loads the next part of a list.
     */
    protected abstract void loadingMoreItemTask();

    /**
     * A result of an activity the page started, handed on by its frame.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called by the hosting frame when it resumes.
     */
    public void onResume() {
    }

    /**
     * A message sent to GlobalHandler while the page is attached.
     */
    public void onHandlePageMessage(Message msg) {
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mActivity);
            mLoadingDialog.setMessage(getContext().getString(R.string.hi_loading));
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Closes the hosting frame.
     */
    public void finish() {
        mActivity.finish();
    }
}
