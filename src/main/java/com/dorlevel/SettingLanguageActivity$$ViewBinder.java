/*
 * Hooks the five language labels of SettingLanguageActivity to their click methods. Each view is
 * looked up with findRequiredView, which fails with the quoted method name if the ID is missing.
 * Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingLanguageActivity$$ViewBinder<T extends SettingLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each label, since only the listener is attached and no field is assigned.
    View view;
    view = finder.findRequiredView(source, R.id.txtView_english, "method 'EnglishClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.EnglishClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_italian, "method 'ItalianClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ItalianClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_french, "method 'FrenchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.FrenchClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_german, "method 'GermanClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.GermanClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_spanish, "method 'SpanishClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SpanishClicked(p0);
      }
    });
  }

  /**
   * Nothing to release, because bind assigns no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
