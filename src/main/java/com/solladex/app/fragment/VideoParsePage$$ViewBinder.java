/*
 * Wires the views of a VideoParsePage layout into its fields and sends clicks to its single click
 * handler. bind looks up each id in the source through the Finder, which fails when a required
 * view is missing. It casts four of those views into the target's fields and attaches a listener
 * that forwards to onViewClicked on seven ids. unbind clears the same four fields again, so it
 * only makes sense after bind; the click listeners stay attached to the views.
 */
package com.solladex.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class VideoParsePage$$ViewBinder<T extends VideoParsePage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner, "field 'bannerView'");
    // my_game is both a field and a click target, so the one looked-up view is cast into the field
    // and then given a listener; the description names both uses for the error message.
    view = finder.findRequiredView(source, R.id.my_game, "field 'myGame' and method 'onViewClicked'");
    target.myGame = finder.castView(view, R.id.my_game, "field 'myGame'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one call, so
    // onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_ad, "field 'myAd'");
    target.myAd = finder.castView(view, R.id.my_ad, "field 'myAd'");
    // From here on the ids are click targets only: the view is used just to attach the listener,
    // and the local variable is then reused.
    view = finder.findRequiredView(source, R.id.collectBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_mp3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_video_format, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_trimmer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_product, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the four fields are nulled; the listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.contentView = null;
    target.bannerView = null;
    target.myGame = null;
    target.myAd = null;
  }
}
