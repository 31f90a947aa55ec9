/*
 * Connects each of the five language buttons in SelectLanguageActivity's layout to its click
 * handler. bind looks up every button by id, failing with an error if the layout lacks it, and
 * attaches a listener that passes the click to the matching method on the target. unbind has
 * nothing to undo because no views are kept in fields.
 */
package com.dorlevel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/** A set of injection bindings for com.dorlevel.SelectLanguageActivity. */
public class SelectLanguageActivity$$ViewBinder<T extends com.dorlevel.SelectLanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the bound method and is used in the error message raised when this
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_english, "method 'EnglishClicked'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.EnglishClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_italy, "method 'ItalyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ItalyClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_french, "method 'FrenchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.FrenchClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_german, "method 'GermanClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.GermanClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_spanish, "method 'SpanishClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SpanishClicked(p0);
      }
    });
  }

  /**
   * Empty because bind only sets listeners on the views and stores no references on the target.
   */
  @Override public void unbind(T target) {
  }
}
