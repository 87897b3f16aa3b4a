/*
 * Binds PersonalInfoActivity's views and click handlers from a layout source. inject finds each
 * required view by id, casts it into the matching activity field, and attaches debouncing click
 * listeners that call the activity's handler methods. reset nulls the five view fields.
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class PersonalInfoActivity$$ViewInjector<T extends com.valreria.doctor.personal.PersonalInfoActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every listed id
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.level_tv, "field 'levelTv'");
    target.levelTv = finder.castView(view, R.id.level_tv, "field 'levelTv'");
    view = finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.hospital_tv, "field 'hospitalTv'");
    // no_net_view is both a field and a click target, so its lookup description names both.
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView' and method 'noNetClicked'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into a single doClick,
    // so a double tap triggers one retry.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.noNetClicked();
        }
      });
    // back_iv, info_ll, layout_goodat and layout_introduce are bound only for clicks and have no
    // field to store.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.info_ll, "method 'info'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.info();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_goodat, "method 'goodat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.goodat();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_introduce, "method 'introduce'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.introduce();
        }
      });
  }

  /**
   * Only the five fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.portrait = null;
    target.nameTv = null;
    target.levelTv = null;
    target.hospitalTv = null;
    target.noNetView = null;
  }
}
