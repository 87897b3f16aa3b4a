/*
 * Binds the about screen's views to the activity's fields by resource id and wires the back
 * arrow's click to the activity's back(). inject must run after the layout is set, because each
 * required lookup needs the view to exist in the source; reset later clears the same eight fields.
 */
package com.valreria.doctor.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class AboutUsActivity$$ViewInjector<T extends AboutUsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the backIv field and the back() listener; the description string
    // names both, so a missing id is reported against each of them.
    view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'back'");
    target.backIv = (ImageView) finder.castView(view, R.id.back_iv, "field 'backIv'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so back() cannot run twice from one rapid double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The remaining seven ids are bound as fields only; their clicks are registered by the
    // activity itself through View.OnClickListener.
    view = (View) finder.findRequiredView(source, R.id.agreement_ll, "field 'agreementLl'");
    target.agreementLl = (LinearLayout) finder.castView(view, R.id.agreement_ll, "field 'agreementLl'");
    view = (View) finder.findRequiredView(source, R.id.declaration_ll, "field 'declarationLl'");
    target.declarationLl = (LinearLayout) finder.castView(view, R.id.declaration_ll, "field 'declarationLl'");
    view = (View) finder.findRequiredView(source, R.id.feedback_ll, "field 'feedbackLl'");
    target.feedbackLl = (LinearLayout) finder.castView(view, R.id.feedback_ll, "field 'feedbackLl'");
    view = (View) finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = (TextView) finder.castView(view, R.id.version_tv, "field 'versionTv'");
    view = (View) finder.findRequiredView(source, R.id.no_new_version_ll, "field 'noNewVersionLl'");
    target.noNewVersionLl = (LinearLayout) finder.castView(view, R.id.no_new_version_ll, "field 'noNewVersionLl'");
    view = (View) finder.findRequiredView(source, R.id.have_new_version_ll, "field 'haveNewVersionLl'");
    target.haveNewVersionLl = (LinearLayout) finder.castView(view, R.id.have_new_version_ll, "field 'haveNewVersionLl'");
    view = (View) finder.findRequiredView(source, R.id.group_ll, "field 'groupLl'");
    target.groupLl = (LinearLayout) finder.castView(view, R.id.group_ll, "field 'groupLl'");
  }

  /**
   * Only the field references are cleared; the listener set on the back view stays attached to
   * that view.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.agreementLl = null;
    target.declarationLl = null;
    target.feedbackLl = null;
    target.versionTv = null;
    target.noNewVersionLl = null;
    target.haveNewVersionLl = null;
    target.groupLl = null;
  }
}
