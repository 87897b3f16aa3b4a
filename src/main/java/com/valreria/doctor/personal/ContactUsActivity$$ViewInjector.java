/*
 * Binds the contact screen's back icon, phone text, phone row and assistant name onto the
 * activity, and routes taps on the back icon to back(). The phone row is bound only as a field,
 * because the activity sets its click listener itself. reset() clears the four references but
 * leaves the back listener on the view.
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ContactUsActivity$$ViewInjector<T extends ContactUsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A failed lookup reports the quoted description, which names both the field and the method
    // tied to this id.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_phone_tv, "field 'contactPhoneTv'");
    target.contactPhoneTv = finder.castView(view, R.id.contact_phone_tv, "field 'contactPhoneTv'");
    view = finder.findRequiredView(source, R.id.phone_ll, "field 'phoneLl'");
    target.phoneLl = finder.castView(view, R.id.phone_ll, "field 'phoneLl'");
    view = finder.findRequiredView(source, R.id.assistant_name_tv, "field 'assistantNameTv'");
    target.assistantNameTv = finder.castView(view, R.id.assistant_name_tv, "field 'assistantNameTv'");
  }

  @Override public void reset(T target) {
    target.backIv = null;
    target.contactPhoneTv = null;
    target.phoneLl = null;
    target.assistantNameTv = null;
  }
}
