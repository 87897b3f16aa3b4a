/*
 * Binds the patient detail views into the fields of a PatientDetailActivity and hooks up two click
 * targets: the sendMsg button calls sendMsg() and the back view calls back(), each through a
 * listener that filters out rapid repeat taps. Each view is looked up by id and cast to its
 * field's type. reset nulls the seven fields that inject assigned.
 */
package com.valreria.doctor.mainpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.PortraitView;

public class PatientDetailActivity$$ViewInjector<T extends PatientDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephone'");
    target.telephone = finder.castView(view, R.id.telephone, "field 'telephone'");
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
    target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
    // The description names both the field and the method, so a missing sendMsg id is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.sendMsg, "field 'sendMsg' and method 'sendMsg'");
    target.sendMsg = finder.castView(view, R.id.sendMsg, "field 'sendMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendMsg();
        }
      });
    // The back view is bound only for its click handler and is kept in no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are cleared. Click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.portrait = null;
    target.name = null;
    target.sex = null;
    target.age = null;
    target.telephone = null;
    target.weixin = null;
    target.sendMsg = null;
  }
}
