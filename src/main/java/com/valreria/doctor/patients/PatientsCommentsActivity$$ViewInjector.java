/*
 * Binds a PatientsCommentsActivity's views to its fields and to its two click methods. inject
 * finds each required id in source through the finder, casts it into the matching field, and
 * attaches debouncing listeners for submit and back. reset nulls the seven fields that inject set.
 * Every lookup is required, so every id must be present in the layout.
 */
package com.valreria.doctor.patients;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class PatientsCommentsActivity$$ViewInjector<T extends PatientsCommentsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.wordCount, "field 'mWordCount'");
    target.mWordCount = finder.castView(view, R.id.wordCount, "field 'mWordCount'");
    view = finder.findRequiredView(source, R.id.maxCount, "field 'mMaxCount'");
    target.mMaxCount = finder.castView(view, R.id.maxCount, "field 'mMaxCount'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.content, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    // mSubmit is declared as a plain View, so it is assigned without a cast.
    target.mSubmit = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.tip_ll, "field 'tipLl'");
    target.tipLl = finder.castView(view, R.id.tip_ll, "field 'tipLl'");
    // back_iv is a click source only, and the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the field references are dropped; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mTip = null;
    target.mWordCount = null;
    target.mMaxCount = null;
    target.mContentEditText = null;
    target.mSubmit = null;
    target.tipLl = null;
  }
}
