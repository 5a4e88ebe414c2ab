/*
 * Connects SingerSearchActivity to its layout. bind finds the list, the layout, the autocomplete
 * box and the ad view by id, casts each one and assigns it to the matching target field. It also
 * wires the cancel and back icons to setSerchCancle and setSerchBack through debouncing click
 * listeners. unbind clears the four view fields again.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belviTec.HindiSongsLyrics.R;

public class SingerSearchActivity$$ViewBinder<T extends SingerSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lv_main'");
    target.lv_main = finder.castView(view, R.id.lv_main, "field 'lv_main'");
    view = finder.findRequiredView(source, R.id.linearlayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearlayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.ac_textview, "field 'ac_textview'");
    target.ac_textview = finder.castView(view, R.id.ac_textview, "field 'ac_textview'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    // The description string names the target method, so a missing view is reported against it.
    // These click views are not stored in fields, so unbind leaves their listeners attached.
    view = finder.findRequiredView(source, R.id.iv_search_cancel, "method 'setSerchCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSerchCancle();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back_home, "method 'setSerchBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setSerchBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_main = null;
    target.linearLayout = null;
    target.ac_textview = null;
    target.adView = null;
  }
}
