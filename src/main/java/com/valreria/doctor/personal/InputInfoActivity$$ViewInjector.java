/*
 * Binds InputInfoActivity's title, tip, counter, editor, submit and tip-row views by id, routes
 * clicks on the submit view to submit() and on the back image to back(), and clears the stored
 * fields in reset.
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class InputInfoActivity$$ViewInjector<T extends InputInfoActivity> implements ButterKnife.Injector<T> {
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
    // The submit view is stored as a plain View, so no cast is needed; its click reaches submit()
    // through a debouncing listener that ignores rapid repeat taps.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.tip_ll, "field 'tipLl'");
    target.tipLl = finder.castView(view, R.id.tip_ll, "field 'tipLl'");
    // The back image is looked up only to attach its listener; the activity keeps no field for it,
    // so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the seven stored view fields are cleared; listeners already set on the views are not
   * removed here.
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
