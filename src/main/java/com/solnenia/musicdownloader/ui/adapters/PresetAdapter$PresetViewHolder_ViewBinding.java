/*
 * ButterKnife binding for the preset chip holder. The constructor stores the title text view and
 * the priit frame, both found by id in the source view, into the holder; unbind clears both
 * fields.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.popular.music.download.myt.R;

/**
 * Binds title and priit.
 */
public class PresetAdapter$PresetViewHolder_ViewBinding implements Unbinder {
  private PresetAdapter.PresetViewHolder holder;

  @UiThread
  public PresetAdapter$PresetViewHolder_ViewBinding(PresetAdapter.PresetViewHolder holder, View source) {
    this.holder = holder;

    holder.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.priit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.priit, "field 'priit'", FrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    PresetAdapter.PresetViewHolder holder = this.holder;
    // A null holder means unbind already ran, so a second call throws instead of passing silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
    holder.priit = null;
  }
}
