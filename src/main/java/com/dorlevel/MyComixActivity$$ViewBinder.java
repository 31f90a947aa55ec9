/*
 * Wires the two tab headers of MyComixActivity. bind finds each required view by id and sets a
 * debouncing listener that calls SummaryClicked or ChaptersClicked on the target; unbind keeps
 * nothing to clear.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyComixActivity$$ViewBinder<T extends MyComixActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_summary, "method 'SummaryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SummaryClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_chapters, "method 'ChaptersClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ChaptersClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
