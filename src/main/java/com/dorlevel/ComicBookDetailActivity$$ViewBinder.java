package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ComicBookDetailActivity$$ViewBinder<T extends com.dorlevel.ComicBookDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558486, "method 'SummaryClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.SummaryClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558489, "method 'ChaptersClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ChaptersClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558517, "method 'VoteClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.VoteClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558493, "method 'HomeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.HomeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558495, "method 'FavoriteClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.FavoriteClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558497, "method 'MycomixClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.MycomixClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558499, "method 'DownloadClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.DownloadClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131558522, "method 'ComicBuylicked'");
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
