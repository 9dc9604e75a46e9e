/*
 * ButterKnife binding for ThemeFragment: it finds the four views by id in the root view, assigns
 * them to the fragment's package-private fields, and sets them back to null on unbind.
 */
package com.solnenia.musicdownloader.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.popular.music.download.myt.R;

public class ThemeFragment_ViewBinding implements Unbinder {
  private ThemeFragment target;

  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, so the
    // fragment never gets a null field here.
    target.homeRv = Utils.findRequiredViewAsType(source, R.id.homeRv, "field 'homeRv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", CoordinatorLayout.class);
    target.appBarLayout =
        Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    ThemeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRv = null;
    target.toolbar = null;
    target.bg = null;
    target.appBarLayout = null;
  }
}
