/*
 * Connects a HomeItemAlbumAdapter.HomeItemAlbumViewHolder to its tile views: the artwork image,
 * two text views and the clickable root layout. The constructor assigns them from the tile's root
 * view, and unbind nulls them again, which it may do only once.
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

public class HomeItemAlbumAdapter$HomeItemAlbumViewHolder_ViewBinding implements Unbinder {
  private HomeItemAlbumAdapter.HomeItemAlbumViewHolder target;

  @UiThread
  public HomeItemAlbumAdapter$HomeItemAlbumViewHolder_ViewBinding(HomeItemAlbumAdapter.HomeItemAlbumViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class. title comes from the
    // album_name view and subTitle from the artist_name view.
    target.albumArtwork = Utils.findRequiredViewAsType(source, R.id.album_artwork, "field 'albumArtwork'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'subTitle'", TextView.class);
    // rootView is the item_view layout. Its id is what HomeAdapter's listeners test before acting
    // on a click.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a repeated unbind throw "Bindings already cleared."
    HomeItemAlbumAdapter.HomeItemAlbumViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.albumArtwork = null;
    target.title = null;
    target.subTitle = null;
    target.rootView = null;
  }
}
