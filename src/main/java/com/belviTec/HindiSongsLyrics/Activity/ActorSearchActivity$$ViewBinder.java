/*
 * Connects ActorSearchActivity to its search layout. bind finds the list, container layout,
 * autocomplete field and ad banner by id and stores them in the target. It also hooks the cancel
 * and back icons to setSerchCancle and setSerchBack through debounced listeners. unbind nulls the
 * four stored fields; the two icons are given listeners only, so no field refers to them.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belviTec.HindiSongsLyrics.R;

public class ActorSearchActivity$$ViewBinder<T extends ActorSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.linearlayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.ac_textview, "field 'ac_textview'");
    target.ac_textview = finder.castView(view, R.id.ac_textview, "field 'ac_textview'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    // Both icons are required too, so bind throws if any of these six ids is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_search_cancel, "method 'setSerchCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSerchCancle();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back_home, "method 'setSerchBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSerchBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv_main = null;
    target.linearLayout = null;
    target.ac_textview = null;
    target.adView = null;
  }
}
