/*
 * Wires AboutUsActivity's layout to its fields and click handlers. bind looks up each required
 * view by id in the source and casts it into the matching target field. It attaches debounced
 * click listeners that call setBack and onFacebookClick, and unbind clears the three stored
 * fields.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belviTec.HindiSongsLyrics.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field or method if the id is absent,
    // so the inflated layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setBack'");
    target.iv_back_home = finder.castView(view, R.id.iv_back_home, "field 'iv_back_home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_header_name, "field 'tv_header_name'");
    target.tv_header_name = finder.castView(view, R.id.tv_header_name, "field 'tv_header_name'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    // facebook_button is looked up only to receive its click listener; no field holds it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.facebook_button, "method 'onFacebookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.iv_search = null;
  }
}
