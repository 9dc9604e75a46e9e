/*
 * Connects a HomeItemSongAdapter.HomeItemSongViewHolder to its five tile views: artwork, two text
 * views, a backgroundColor layout and the clickable root. The constructor assigns each from the
 * tile's root view, and unbind nulls them all again, which it may do only once. Compared with the
 * album and artist tiles, it binds one extra layout.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.popular.music.download.myt.R;

public class HomeItemSongAdapter$HomeItemSongViewHolder_ViewBinding implements Unbinder {
  private HomeItemSongAdapter.HomeItemSongViewHolder target;

  @UiThread
  public HomeItemSongAdapter$HomeItemSongViewHolder_ViewBinding(HomeItemSongAdapter.HomeItemSongViewHolder target,
      View source) {
    this.target = target;

    // Any missing id or mismatched view class makes the lookup throw, with the quoted field name
    // in the message.
    target.albumArtwork = Utils.findRequiredViewAsType(source, R.id.album_artwork, "field 'albumArtwork'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'subTitle'", TextView.class);
    // The backgroundColor layout is bound here even though the song adapter's shown binding code
    // never reads it.
    target.backgroundColor = Utils.findRequiredViewAsType(source, R.id.backgroundColor, "field 'backgroundColor'", LinearLayout.class);
    // rootView is the item_view layout, which HomeAdapter's song listeners require as the clicked
    // view.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so unbinding twice throws.
    HomeItemSongAdapter.HomeItemSongViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.albumArtwork = null;
    target.title = null;
    target.subTitle = null;
    target.backgroundColor = null;
    target.rootView = null;
  }
}
