/*
 * ButterKnife binding for the search result row holder. The constructor finds five views by id in
 * the source view and stores them in the holder; unbind nulls them. Both search layouts the
 * adapter inflates have to carry all five ids, since each lookup throws on a missing view.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.popular.music.download.myt.R;

public class SearchAdapters$TrendingListViewHolder_ViewBinding implements Unbinder {
  private SearchAdapters.TrendingListViewHolder holder;

  @UiThread
  public SearchAdapters$TrendingListViewHolder_ViewBinding(SearchAdapters.TrendingListViewHolder holder, View source) {
    this.holder = holder;

    holder.trendingListImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.trendingListImage, "field 'trendingListImage'", ImageView.class);
    holder.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The artist id fills desc, and rootItem on the next line fills playPause.
    holder.desc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.artist, "field 'desc'", TextView.class);
    holder.playPause = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootItem, "field 'playPause'", LinearLayout.class);
    holder.menu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.menu_button, "field 'menu'", ImageButton.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchAdapters.TrendingListViewHolder holder = this.holder;
    // Reached when unbind runs twice, because the reference is nulled on the first call.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.trendingListImage = null;
    holder.title = null;
    holder.desc = null;
    holder.playPause = null;
    holder.menu = null;
  }
}
