/*
 * ButterKnife binding for the home row holder. The constructor resolves the title, artwork and
 * item_view ids in the source view into the holder's three fields. unbind clears them again so the
 * views can be released.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.popular.music.download.myt.R;

public class NewHomeAdapter$NewHomeViewholder_ViewBinding implements Unbinder {
  private NewHomeAdapter.NewHomeViewholder holder;

  @UiThread
  public NewHomeAdapter$NewHomeViewholder_ViewBinding(NewHomeAdapter.NewHomeViewholder holder, View source) {
    this.holder = holder;

    // The layout must contain all three ids or the lookup throws.
    holder.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    holder.artwork = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.artwork, "field 'artwork'", ImageView.class);
    // The item_view id lands in itemViews, the field the holder attaches its click listener to.
    holder.itemViews = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemViews'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    NewHomeAdapter.NewHomeViewholder holder = this.holder;
    // Clearing this.holder first makes any later unbind hit this check and throw.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.title = null;
    holder.artwork = null;
    holder.itemViews = null;
  }
}
