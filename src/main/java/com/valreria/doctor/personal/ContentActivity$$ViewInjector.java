/*
 * Binds the title and body text views onto the content screen and routes taps on the back icon to
 * back(); reset() clears the two text view references.
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ContentActivity$$ViewInjector<T extends ContentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    // The back icon has no field, so only its click listener is set and nothing about it is reset.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.contentTv = null;
  }
}
