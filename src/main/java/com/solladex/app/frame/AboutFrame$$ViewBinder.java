/*
 * Binds AboutFrame's views for ButterKnife. bind looks up each required view by id in source,
 * casts it into the matching target field, and wires the three row views to target.onViewClicked.
 * unbind clears the three fields so the target no longer holds its views.
 */
package com.solladex.app.frame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

public class AboutFrame$$ViewBinder<T extends com.solladex.app.frame.AboutFrame> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error reported when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.menu_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.menu_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.logo_bg, "field 'logoBg'");
    target.logoBg = finder.castView(view, R.id.logo_bg, "field 'logoBg'");
    view = finder.findRequiredView(source, R.id.about_the_deer, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.http_the_deer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.account_the_deer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mVersion = null;
    target.title = null;
    target.logoBg = null;
  }
}
