/*
 * Wires VideoReversePage's four view fields to the layout by id and sends clicks on the commit
 * button to onViewClicked. unbind nulls the same four fields.
 */
package com.solladex.app.frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class VideoReversePage$$ViewBinder<T extends VideoReversePage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView throws if the layout lacks the id, so each of these views must exist in
      // the inflated layout.
      view = finder.findRequiredView(source, R.id.video_loader, "field 'mVideoView'");
      target.mVideoView = finder.castView(view, R.id.video_loader, "field 'mVideoView'");
      view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
      target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
      // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a
      // fast double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.icon_video_play, "field 'mPlayView'");
      target.mPlayView = finder.castView(view, R.id.icon_video_play, "field 'mPlayView'");
      view = finder.findRequiredView(source, R.id.video_view, "field 'mLinearVideo'");
      target.mLinearVideo = finder.castView(view, R.id.video_view, "field 'mLinearVideo'");
    }

    @Override
    public void unbind(T target) {
      target.mVideoView = null;
      target.btnCommit = null;
      target.mPlayView = null;
      target.mLinearVideo = null;
    }
}
