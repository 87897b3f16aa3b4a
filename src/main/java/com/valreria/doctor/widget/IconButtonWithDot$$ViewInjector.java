/*
 * Binds the icon and two text views of IconButtonWithDot from a view tree. inject looks up each id
 * in the source and casts it into the matching field, and reset clears the same three fields.
 */
package com.valreria.doctor.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class IconButtonWithDot$$ViewInjector<T extends com.valreria.doctor.widget.IconButtonWithDot> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup fails with an error quoting this field description if the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.icon_iv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.message_tv, "field 'messageTv'");
    target.messageTv = finder.castView(view, R.id.message_tv, "field 'messageTv'");
  }

  @Override public void reset(T target) {
    target.iconIv = null;
    target.titleTv = null;
    target.messageTv = null;
  }
}
