/*
 * Binds each view field of the business-card screen to the view with its resource id in the given
 * source, and clears those fields again. inject looks up every view through the finder and casts
 * it to the field's declared type; reset sets the same fields back to null. The activity calls
 * ButterKnife.inject(this), which runs inject once its layout is set.
 */
package com.valreria.doctor.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.PortraitView;

public class VisitingCardActivity$$ViewInjector<T extends VisitingCardActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws instead of returning null when an id is absent from the layout, and
   * the quoted text names the field in that error. Each castView then converts the found view to
   * the field's own type, such as PortraitView for portrait.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.share_tv, "field 'shareTv'");
    target.shareTv = finder.castView(view, R.id.share_tv, "field 'shareTv'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'portrait'");
    target.portrait = finder.castView(view, R.id.portrait, "field 'portrait'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.level_tv, "field 'levelTv'");
    target.levelTv = finder.castView(view, R.id.level_tv, "field 'levelTv'");
    view = finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    target.hospitalTv = finder.castView(view, R.id.hospital_tv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.info_ll, "field 'infoLl'");
    target.infoLl = finder.castView(view, R.id.info_ll, "field 'infoLl'");
    view = finder.findRequiredView(source, R.id.qrcode_iv, "field 'qrcodeIv'");
    target.qrcodeIv = finder.castView(view, R.id.qrcode_iv, "field 'qrcodeIv'");
    // transparentView is a plain View, so the explicit type argument on findRequiredView gives the
    // field's type directly and no castView step is needed.
    target.transparentView = finder.<android.view.View>findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
    view = finder.findRequiredView(source, R.id.friend_lL, "field 'friendLL'");
    target.friendLL = finder.castView(view, R.id.friend_lL, "field 'friendLL'");
    view = finder.findRequiredView(source, R.id.circle_lL, "field 'circleLL'");
    target.circleLL = finder.castView(view, R.id.circle_lL, "field 'circleLL'");
    view = finder.findRequiredView(source, R.id.weibo_lL, "field 'weiboLL'");
    target.weiboLL = finder.castView(view, R.id.weibo_lL, "field 'weiboLL'");
    view = finder.findRequiredView(source, R.id.share_lL, "field 'shareLL'");
    target.shareLL = finder.castView(view, R.id.share_lL, "field 'shareLL'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
  }

  /**
   * Clears every field that inject assigned, in the same order, so the target no longer holds its
   * views.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.shareTv = null;
    target.portrait = null;
    target.nameTv = null;
    target.levelTv = null;
    target.hospitalTv = null;
    target.infoLl = null;
    target.qrcodeIv = null;
    target.transparentView = null;
    target.friendLL = null;
    target.circleLL = null;
    target.weiboLL = null;
    target.shareLL = null;
    target.cancel = null;
  }
}
