/*
 * Attaches SettingSortActivity's four click handlers to the four sort-option views. Each view is
 * looked up by id, and a missing view fails with the quoted method name in the message. Each
 * listener is debounced and passes the clicked view to the matching target method. unbind has
 * nothing to undo because no target fields are assigned here.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingSortActivity$$ViewBinder<T extends SettingSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local variable is reused for each view, since only its listener needs to outlive
    // this method.
    view = finder.findRequiredView(source, R.id.txtView_category, "method 'CategoryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CategoryClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_download, "method 'DownloadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DownloadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_rating, "method 'RatingClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RatingClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtView_date, "method 'DateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DateClicked(p0);
      }
    });
  }

  /**
   * Left empty because bind assigns no fields on the target that would need to be cleared.
   */
  @Override
  public void unbind(T target) {
  }
}
