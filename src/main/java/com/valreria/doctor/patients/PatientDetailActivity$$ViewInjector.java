/*
 * Binds the views of a PatientDetailActivity to its fields and click methods, and clears those
 * fields again. inject looks up each view by id in source through the finder and casts it into the
 * matching target field. For clickable views it also installs a debouncing listener that calls the
 * target's method. reset nulls the same five fields. Every lookup uses findRequiredView, so each
 * listed id must exist in the layout that source holds.
 */
package com.valreria.doctor.patients;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class PatientDetailActivity$$ViewInjector<T extends PatientDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    // The telephone view is both a field and the click source for dial, so one lookup feeds both
    // the cast and the listener.
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephone' and method 'dial'");
    target.telephone = finder.castView(view, R.id.telephone, "field 'telephone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.dial();
        }
      });
    view = finder.findRequiredView(source, R.id.group, "field 'mGroup'");
    target.mGroup = finder.castView(view, R.id.group, "field 'mGroup'");
    view = finder.findRequiredView(source, R.id.comments, "field 'mComments' and method 'comments'");
    target.mComments = finder.castView(view, R.id.comments, "field 'mComments'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.comments();
        }
      });
    // The sendMsg, back and changeGroup views are only wired to clicks and no field keeps them,
    // which is why reset does not touch them.
    view = finder.findRequiredView(source, R.id.sendMsg, "method 'sendMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendMsg();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.changeGroup, "method 'changeGroup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changeGroup();
        }
      });
  }

  /**
   * Nulls only the five fields that inject set; the listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.portrait = null;
    target.info = null;
    target.telephone = null;
    target.mGroup = null;
    target.mComments = null;
  }
}
