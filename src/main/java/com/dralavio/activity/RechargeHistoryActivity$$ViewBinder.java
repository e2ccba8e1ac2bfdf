/*
 * Binds RechargeHistoryActivity's toolbar, history list and placeholder text to their layout views
 * by id, casting each to the field's type, and nulls all three on unbind so the activity drops its
 * view references.
 */
package com.dralavio.activity;

import android.view.View;

import com.dralavio.R;

public class RechargeHistoryActivity$$ViewBinder<T extends com.dralavio.activity.RechargeHistoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // Each required lookup reports the quoted field name if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.recharge_history_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.recharge_history_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.recharge_history_placeholder, "field 'mPlaceholder'");
    target.mPlaceholder = finder.castView(view, R.id.recharge_history_placeholder, "field 'mPlaceholder'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mListView = null;
    target.mPlaceholder = null;
  }
}
