/*
 * Connects BlockUserActivity's unblock button and snackbar layout to their views in the inflated
 * layout, and clears both references again on unbind.
 */
package com.dralavio.activity;

import android.view.View;

import com.dralavio.R;

public class BlockUserActivity$$ViewBinder<T extends com.dralavio.activity.BlockUserActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without it stops binding at that point.
    view = finder.findRequiredView(source, R.id.unblock_btn, "field 'unblockBtn'");
    target.unblockBtn = finder.castView(view, R.id.unblock_btn, "field 'unblockBtn'");
    view = finder.findRequiredView(source, R.id.linear_block, "field 'layoutForSnackBar'");
    target.layoutForSnackBar = finder.castView(view, R.id.linear_block, "field 'layoutForSnackBar'");
  }

  @Override public void unbind(T target) {
    target.unblockBtn = null;
    target.layoutForSnackBar = null;
  }
}
