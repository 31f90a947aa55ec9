/*
 * Connects the six tappable layouts of ComixSettingActivity to its click methods. bind looks up
 * each view by id with findRequiredView, which fails with the given description if the view is
 * absent. It then attaches a DebouncingOnClickListener that forwards the tap to the matching
 * target method. unbind does nothing, because no fields are stored on the target.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ComixSettingActivity$$ViewBinder<T extends ComixSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the target's content view is set, so that the six ids can be found in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_about, "method 'AboutClicked'");
    // The debouncing listener ignores further taps that arrive while an earlier tap is still being
    // delivered, so one quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.AboutClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share, "method 'ShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ShareClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_ratereview, "method 'RateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.RateClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_email, "method 'EmailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.EmailClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_language, "method 'LanguageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.LanguageClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sortby, "method 'SortClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SortClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
