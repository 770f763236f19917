/*
 * Binds the views of a VideoCutPage layout to that page's fields and sends clicks on six views to
 * its onViewClicked handler. bind looks up each id in source through the finder, casts the view to
 * the field's type and assigns it. unbind clears those four fields again. bind must run once the
 * layout holding these ids exists and before the page reads the fields.
 */
package com.solladex.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class VideoCutPage$$ViewBinder<T extends com.solladex.app.fragment.VideoCutPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that failure. A layout lacking any of these ids therefore stops binding
    // at that point.
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.weblist, "field 'weblist'");
    target.weblist = finder.castView(view, R.id.weblist, "field 'weblist'");
    view = finder.findRequiredView(source, R.id.simple_indicator, "field 'simpleIndicator'");
    target.simpleIndicator = finder.castView(view, R.id.simple_indicator, "field 'simpleIndicator'");
    view = finder.findRequiredView(source, R.id.video_parse, "method 'onViewClicked'");
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a double tap opens a picker or screen only once. Each of the six ids gets its own
    // listener instance. All of them call the same method with the clicked view, which the target
    // tells apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_video_delogo, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_photo_delogo, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_product, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_video_addlogo, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.main_photo_addlogo, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on their views.
    target.bannerView = null;
    target.mRecyclerView = null;
    target.weblist = null;
    target.simpleIndicator = null;
  }
}
