/*
 * Wires the header row holder's title and rv fields to views in its row when ButterKnife.bind runs
 * in ThemeAdapter's HeaderViewHolder, and unbind clears them again.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.popular.music.download.myt.R;

public class ThemeAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.HeaderViewHolder target;

  @UiThread
  public ThemeAdapter$HeaderViewHolder_ViewBinding(ThemeAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'title'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rv = null;
  }
}
