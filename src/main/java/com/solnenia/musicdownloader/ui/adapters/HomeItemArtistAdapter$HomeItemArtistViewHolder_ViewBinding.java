/*
 * Connects a HomeItemArtistAdapter.HomeItemArtistViewHolder to the same four tile views the album
 * tile uses: artwork, two text views and the clickable root. The constructor assigns them from the
 * tile's root view, and unbind nulls them again, which it may do only once.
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

public class HomeItemArtistAdapter$HomeItemArtistViewHolder_ViewBinding implements Unbinder {
  private HomeItemArtistAdapter.HomeItemArtistViewHolder target;

  @UiThread
  public HomeItemArtistAdapter$HomeItemArtistViewHolder_ViewBinding(HomeItemArtistAdapter.HomeItemArtistViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or of another class. The ids are the album tile's
    // ids, because both adapters inflate the new_home_list layout.
    target.albumArtwork = Utils.findRequiredViewAsType(source, R.id.album_artwork, "field 'albumArtwork'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'subTitle'", TextView.class);
    // rootView is the item_view layout, whose id the home listeners compare against.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of clearing fields twice.
    HomeItemArtistAdapter.HomeItemArtistViewHolder target = this.target;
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
