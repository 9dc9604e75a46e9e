/*
 * Lists MediaStore playlists. Each row shows the playlist name, a member count read from the
 * external volume at bind time, and a menu button tinted for the current theme. Clicks on the row
 * and on the button both go to onItemClick with the adapter position and the clicked view, so
 * callers tell them apart by the view.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Playlist;
import com.solnenia.musicdownloader.misc.utils.PlaylistUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class PlaylistAdapter extends BaseRecyclerAdapter<Playlist, PlaylistAdapter.PlaylistViewHolder> {

  public PlaylistAdapter(@NonNull Context context) {
    super(context);
  }

  @Override public void onBindViewHolder(PlaylistViewHolder holder, int position) {
    Playlist playlist = getItem(position);
    holder.name.setText(playlist.getName());
    // Builds the members URI for this playlist id on the external volume, and the count is queried
    // again on every bind.
    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getId());
    int count = PlaylistUtils.getSongCount(getContext().getContentResolver(), uri);
    // The text is the number followed by the titles string, for example 12, a space, then that
    // string.
    holder.songCount.setText(count + " " + getContext().getString(R.string.titles));
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
      holder.deleteButton.setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_menu));

    }else {
      holder.deleteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu));
      Drawable drawable = holder.deleteButton.getDrawable();
      // mutate gives this drawable its own state, so the tint does not spread to other uses of
      // ic_menu that share the same constant state.
      drawable.mutate();
      if(PrefsManager.isDarkTheme()||PrefsManager.isBlackTheme()) {

        drawable.setTint(Color.WHITE);
      } else {
        drawable.setTint(ContextCompat.getColor(getContext(), R.color.MaterialGrey));
      }
    }

    // The listed values fall through to one shared white block. Other values leave the colors
    // unchanged, including any set by an earlier bind of the same holder.
    switch (PrefsManager.peekInstance().getSolidTheme()){
      case 0:
      case 2:
      case 5:
      case 6:
      case 7:
      case 8:
        holder.name.setTextColor(Color.WHITE);
        holder.songCount.setTextColor(Color.WHITE);
        holder.deleteButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
    }

  }

  /**
   * Returns null for a missing or empty list and for an out-of-range position.
   */
  public Playlist getItem(int position) {
    if (items != null && items.size() >= 0 && items.size() != 0 && position < items.size() && position >= 0) {
      return items.get(position);
    }
    return null;

  }

  @Override public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View layout = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.playlist_list, parent, false);
    return new PlaylistViewHolder(layout);
  }

  /**
   * deleteButton is the delete_playlist view, though it carries the ic_menu icon.
   */
  class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView name;
    private ImageButton deleteButton;
    private TextView songCount;

    public PlaylistViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.name);
      deleteButton = itemView.findViewById(R.id.delete_playlist);
      songCount = itemView.findViewById(R.id.song_count);
      itemView.setOnClickListener(this);
      deleteButton.setOnClickListener(this);
    }

    /**
     * The position may be NO_POSITION (-1) while the row is changing, and it is passed on
     * unchecked.
     */
    @Override public void onClick(final View v) {
      onItemClick(getAdapterPosition(), v);
    }
  }
}
