/*
 * Shows a feedback form: one text field and a submit button, with no load task and no empty view.
 * Submitting clears the field and thanks the user with a toast.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solladex.app.R;
import com.solladex.app.util.Util;
import com.solladex.ui.base.HiLoadablePage;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FeedBackPage extends HiLoadablePage {
    @Bind(R.id.content)
    MaterialEditText content;
    @Bind(R.id.btn_commit)
    TextView btnCommit;

    public FeedBackPage(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_feedback, null);
        // Binding against the inflated view fills content and btnCommit before the view is
        // returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    /**
     * Clearing the field leaves the form empty for another entry before the thank-you toast shows.
     */
    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        content.setText("");
        Util.showToastTip("感谢反馈~");
    }
}
