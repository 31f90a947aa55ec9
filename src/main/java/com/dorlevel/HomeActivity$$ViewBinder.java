/*
 * Wires click handling for HomeActivity. bind looks up six required views in the given source and
 * gives each a debouncing click listener, which passes the clicked view to the matching handler
 * method on the target activity. No references are kept, so unbind has nothing to release.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the finder, which fails with a message naming the quoted method if
   * the id is absent from the source. The single local view is reused for every binding because
   * each listener captures only target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_mycomics, "method 'MyComixClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.MyComixClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_category, "method 'CategoryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.CategoryClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_favorite, "method 'FavoriteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.FavoriteClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'SettingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SettingClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seeAll_new, "method 'SeeallClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SeeallClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_icon, "method 'SearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SearchClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
