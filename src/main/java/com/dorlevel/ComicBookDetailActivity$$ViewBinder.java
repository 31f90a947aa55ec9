/*
 * Wires eight views of the comic detail screen to the activity's click handlers: bind looks up
 * each view by id in the source and attaches a listener that forwards the clicked view to one
 * handler method on the target. findRequiredView fails when an id is missing, and its third
 * argument names the handler for that error message. unbind is empty because no view references
 * are kept in fields.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ComicBookDetailActivity$$ViewBinder<T extends com.dorlevel.ComicBookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reassigned for each id; every listener captures target rather than
    // view, so later reassignments do not change earlier listeners.
    view = finder.findRequiredView(source, R.id.layout_summary, "method 'SummaryClicked'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, so a fast double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.SummaryClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_chapters, "method 'ChaptersClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ChaptersClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_vote, "method 'VoteClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.VoteClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_home, "method 'HomeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.HomeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_favorite, "method 'FavoriteClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.FavoriteClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_mycomix, "method 'MycomixClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.MycomixClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_download, "method 'DownloadClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.DownloadClicked(p0);
        }
      });
    // The price label is bound the same way as the layouts, so ComicBuylicked receives the text
    // view itself.
    view = finder.findRequiredView(source, R.id.txtView_price, "method 'ComicBuylicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ComicBuylicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
