/*
 * Binds the views of NewMainFragment's layout to its package-visible fields, then clears them
 * again. The constructor looks up homeRv, toolbar, bg and appBarLayout in the given root view, and
 * unbind sets them back to null.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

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

public class NewMainFragment_ViewBinding implements Unbinder {
    private NewMainFragment target;

    @UiThread
    public NewMainFragment_ViewBinding(NewMainFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout without
        // these views fails when binding.
        target.homeRv = Utils.findRequiredViewAsType(source, R.id.homeRv, "field 'homeRv'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMainFragment target = this.target;
        // unbind works only once: a second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeRv = null;
        target.toolbar = null;
        target.bg = null;
        target.appBarLayout = null;
    }
}
