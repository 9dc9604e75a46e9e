/*
 * Connects a HomeAdapter.HeaderViewHolder to its row views: the header title, the "more" text and
 * the nested RecyclerView. The constructor fills those three holder fields from the row's root
 * view, and unbind nulls them, which may be done only once.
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

public class HomeAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HeaderViewHolder target;

  @UiThread
  public HomeAdapter$HeaderViewHolder_ViewBinding(HomeAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this lookup throw, and the quoted field name
    // appears in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.headerMore, "field 'more'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so calling unbind twice throws on the second call.
    HomeAdapter.HeaderViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.title = null;
    target.more = null;
    target.rv = null;
  }
}
