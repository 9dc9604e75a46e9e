/*
 * Binds the theme tile holder's draw field to the FrameLayout with id draw when ThemeHolder calls
 * ButterKnife.bind, and clears that field on unbind.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.popular.music.download.myt.R;

public class ThemeItemAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private ThemeItemAdapter.ThemeHolder target;

  @UiThread
  public ThemeItemAdapter$ThemeHolder_ViewBinding(ThemeItemAdapter.ThemeHolder target,
      View source) {
    this.target = target;

    target.draw = Utils.findRequiredViewAsType(source, R.id.draw, "field 'draw'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeItemAdapter.ThemeHolder target = this.target;
    // Because target is nulled on the first call, each binding can be released only once; a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draw = null;
  }
}
