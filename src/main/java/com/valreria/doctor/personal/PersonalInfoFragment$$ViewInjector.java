/*
 * Binds the fourteen views of the personal info layout into PersonalInfoFragment's fields, and
 * clears them again. ButterKnife.inject and ButterKnife.reset in the fragment reach this class.
 * inject looks up each id in the given source, fails with a message naming the field when a view
 * is absent or has the wrong type, and assigns the result. reset sets the same fields back to
 * null, so the fragment stops holding views once its view is destroyed.
 */
package com.valreria.doctor.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.PortraitView;

public class PersonalInfoFragment$$ViewInjector<T extends PersonalInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * The source is the inflated fragment view passed to ButterKnife.inject. Each lookup passes the
   * same string that names the field in the exception thrown when the id is missing from the
   * layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_ll, "field 'doctorInfoLl'");
    // castView returns the target field's own type, so if info_ll stops being a LinearLayout in
    // the layout, the failure happens here rather than at first use.
    target.doctorInfoLl = finder.castView(view, R.id.info_ll, "field 'doctorInfoLl'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.level_tv, "field 'levelTv'");
    target.levelTv = finder.castView(view, R.id.level_tv, "field 'levelTv'");
    view = finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.hospital_tv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.visitingCard, "field 'visitingCard'");
    target.visitingCard = finder.castView(view, R.id.visitingCard, "field 'visitingCard'");
    view = finder.findRequiredView(source, R.id.wallet, "field 'wallet'");
    target.wallet = finder.castView(view, R.id.wallet, "field 'wallet'");
    view = finder.findRequiredView(source, R.id.article, "field 'article'");
    target.article = finder.castView(view, R.id.article, "field 'article'");
    view = finder.findRequiredView(source, R.id.assistant, "field 'assistant'");
    target.assistant = finder.castView(view, R.id.assistant, "field 'assistant'");
    view = finder.findRequiredView(source, R.id.expert, "field 'expert'");
    target.expert = finder.castView(view, R.id.expert, "field 'expert'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.setting, "field 'setting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    // The layout id is comment_Ll while the field is comment; the description string names the
    // field, so an error points to the Java side.
    view = finder.findRequiredView(source, R.id.comment_Ll, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment_Ll, "field 'comment'");
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
  }

  /**
   * Must mirror inject field by field. A field bound in inject but left out here keeps its view
   * referenced after onDestroyView.
   */
  @Override public void reset(T target) {
    target.doctorInfoLl = null;
    target.portrait = null;
    target.nameTv = null;
    target.levelTv = null;
    target.hospitalTv = null;
    target.visitingCard = null;
    target.wallet = null;
    target.article = null;
    target.assistant = null;
    target.expert = null;
    target.introduce = null;
    target.setting = null;
    target.comment = null;
    target.noNetView = null;
  }
}
