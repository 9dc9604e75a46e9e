/*
 * Shows a folder browser in which each row is a Folder. Directory rows show their name; a file row
 * whose absolute path matches a song shows that song's title, duration, album art, a selection
 * highlight and a playing indicator. Matches come from AppUtils.findSongPosition, with -1 meaning
 * no match. The songs field is shared by getSectionName, the bind step and the click handlers, and
 * each bind replaces it with the bound row's own list. A long press on a matched file row starts
 * selection mode, later clicks toggle rows, and clearSelection resets it all.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.appthemeengine.Config;
import com.bumptech.glide.Glide;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Folder;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists folders and files, gives fast-scroll section letters, and tracks a multi-select. Selection
 * is keyed by a file's index in the song list from findSongPosition, not by its adapter position.
 */
public class FolderAdapter2 extends BaseRecyclerAdapter<Folder, FolderAdapter2.FolderViewHolder> implements FastScrollRecyclerView.SectionedAdapter {
  /**
   * Set by a long press on a matched file row and cleared only by clearSelection; while it is set,
   * clicks toggle selection instead of reporting the adapter position.
   */
  private boolean selectionMode;

  /**
   * Number passed to onSelectionStarted and onItemClick; it moves by one per toggle and is zeroed
   * only by clearSelection.
   */
  private int selectedCount;
  /**
   * Keyed by the song index from findSongPosition; a deselected key is deleted rather than stored
   * as false.
   */
  private SparseBooleanArray selectedItems;
  /**
   * List that song indices are resolved against: addFolders merges into it, clear empties it, and
   * onBindViewHolder overwrites it with the bound row's list.
   */
  private List<Song> songs;

  public FolderAdapter2(@NonNull Context context) {
    super(context);
    songs = new ArrayList<>();
    selectedItems = new SparseBooleanArray();

  }

  @NonNull
  @Override
  public String getSectionName(int position) {
    // "#" is returned for file rows when songs is empty or the path has no match.
    String sectionName = "#";

    if (!items.get(position).getFile().isDirectory()){
      if (songs.size()> 0){
        // The index is found in songs but then read from this row's own song list.
        int songPosition = AppUtils.findSongPosition(items.get(position).getFile().getAbsolutePath(), songs);
        if (songPosition > -1){
          sectionName = getItem(position).getSongList().get(songPosition).getTitle();
          // Only the first character is used for the fast-scroll bubble, so an empty title or name
          // would make substring throw.
          return sectionName.substring(0, 1);
        }
      }

    } else{
      sectionName = items.get(position).getFile().getName();
      return sectionName.substring(0, 1);
    }


    return sectionName;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void onBindViewHolder(FolderViewHolder holder, int position) {
    Folder folder = getItem(position);
    holder.title.setTypeface(AppUtils.getTypeface(getContext()));
    holder.artist.setTypeface(AppUtils.getTypeface(getContext()));
    // Before Lollipop the icon comes from AppCompatDrawableManager, a restricted API, which is why
    // the method carries SuppressLint; no tint is applied on that path.
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
      holder.menuButton.setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_menu));

    }else {
      holder.menuButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu));
      Drawable drawable = holder.menuButton.getDrawable();
      if(PrefsManager.isDarkTheme()||PrefsManager.isBlackTheme()) {
        drawable.setTint(Color.WHITE);
      } else {
        drawable.setTint(ContextCompat.getColor(getContext(), R.color.MaterialGrey));
      }
    }
    // Read once here and used for the light-theme selection highlight.
    int accentColor = Config.accentColor(getContext(), AppUtils.getThemeKey(getContext()));
    if (!PrefsManager.isDarkTheme()&&!PrefsManager.isBlackTheme() ) {

    }


    // A row without a song of its own shows its file name alone, unselected, with the default art.
    holder.title.setText(folder.getFile().getName());
    holder.artist.setVisibility(View.GONE);
    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
    Glide.clear(holder.artwork);
    holder.artwork.setImageResource(R.drawable.dmm);
    // From here on, the adapter-wide songs list is this row's list, and getSectionName and the
    // click handlers resolve indices against it.
    songs = folder.getSongList();
    if (songs.size()>0){
      String folderPath = folder.getFile().getAbsolutePath();
      // An empty path ends the bind with the file-name defaults set above.
      if (folderPath.equals(""))
        return;

      // -1 means the path is not in this row's list, so the row keeps its defaults.
      int songPosition = AppUtils.findSongPosition(folderPath, songs);
      if (songPosition > -1){
        Song songModel = songs.get(songPosition);
        holder.title.setText(songModel.getTitle());
        // For the listed solid-theme values, the title, the duration and the menu tint are forced
        // white. For other values these views keep whatever colors they already had, including
        // colors from an earlier bind of a recycled holder.
        if (PrefsManager.peekInstance().getSolidTheme() == 123 || PrefsManager.peekInstance().getSolidTheme() == 1 || PrefsManager.peekInstance().getSolidTheme() == 2 || PrefsManager.peekInstance().getSolidTheme() == 3 || PrefsManager.peekInstance().getSolidTheme() == 4 || PrefsManager.peekInstance().getSolidTheme() == 5 || PrefsManager.peekInstance().getSolidTheme() == 6 || PrefsManager.peekInstance().getSolidTheme() == 7 || PrefsManager.peekInstance().getSolidTheme() == 8 || PrefsManager.peekInstance().getSolidTheme() == 0) {
          holder.title.setTextColor(Color.WHITE);
          holder.artist.setTextColor(Color.WHITE);
          holder.menuButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));

        }

        holder.artist.setText(AppUtils.formatDuration(songModel.getDuration()));
        holder.artist.setVisibility(View.VISIBLE);

        // The palette callback does nothing, so only the image view is filled.
        AlbumArtLoader.loadArtwork(
          getContext(),
          300,
          600,
          songModel.getAlbum(),
          songModel.getAlbumId(),
          new PaletteCallback() {
            @Override public void palettework(Palette palette) {

            }
          }
          ,
          holder.artwork);
        // The highlight is looked up by song index, the same key that onClick and onLongClick
        // store.
        if (!PrefsManager.isDarkTheme()&&!PrefsManager.isBlackTheme()) {
          holder.itemView.setBackgroundColor(
            selectedItems.get(songPosition) ? AppUtils.adjustAlpha(accentColor, 0.7f) : Color.TRANSPARENT
          );
        } else {
          holder.itemView.setBackgroundColor(
            selectedItems.get(songPosition) ? ContextCompat.getColor(getContext(), R.color.translucent_white_8p) : Color.TRANSPARENT
          );
        }

        // The meter and the okk overlay show only while playing and when getPreviewTitle() matches
        // this title, ignoring case.
        if (PrefsManager.peekInstance().isPlayingOrNot()){
          if (PrefsManager.peekInstance().getPreviewTitle().equalsIgnoreCase(songModel.getTitle())) {
            holder.vuMeter.resume(true);
            holder.vuMeter.setColor(Config.accentColor(getContext(), AppUtils.getThemeKey(getContext())));
            holder.selectionOverlay.setVisibility(View.VISIBLE);
          } else {
            // Pausing and hiding on a matched row that is not the playing title clears state that
            // a recycled holder may carry from a playing row.
            holder.vuMeter.pause();
            holder.selectionOverlay.setVisibility(View.GONE);
          }
        } else{
          holder.vuMeter.pause();
          holder.selectionOverlay.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Replaces the rows with a copy of the given list but leaves songs unchanged; addFolders is the
   * path that also grows the song list.
   */
  public void setFolders(List<Folder> folders){
    this.items = new ArrayList<>();
    this.items.addAll(folders);
    this.notifyDataSetChanged();
  }

  /**
   * Empties the rows and the song list.
   */
  public void clear() {
    // Selection state is kept; clearSelection resets it separately.
    items.clear();
    songs = new ArrayList<>();
    notifyDataSetChanged();
  }

  /**
   * Adds the rows, and their songs to the song list.
   */
  public void addFolders(List<Folder> folders) {
    // Songs are deduplicated with List.contains, which relies on Song.equals, so a Song listed by
    // two folders is added once; rows themselves are appended without such a check.
    items.addAll(folders);
    for (Folder folder : folders) {
      for (Song song : folder.getSongList()) {
        if (!songs.contains(song)) songs.add(song);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Returns the live list, so later binds or a clear change what callers see.
   */
  public List<Song> getSongs() {
    return songs;
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }

  /**
   * Leaves selection mode with nothing selected.
   */
  public void clearSelection() {
    selectionMode = false;
    selectedCount = 0;
    selectedItems.clear();
    notifyDataSetChanged();
  }

  /**
   * Returns null for a missing or empty list and for any out-of-range position instead of
   * throwing.
   */
  public Folder getItem(int position) {
    if (items != null && items.size() >= 0 && items.size() != 0 && position < items.size() && position >= 0) {
      return items.get(position);
    }
    return null;
  }

  @Override public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  /**
   * Every row inflates ringtone_layout, so directory and file rows share one holder type.
   */
  @Override public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View layout = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.ringtone_layout, parent, false);
    return new FolderViewHolder(layout);
  }


  /**
   * Holds the row views and turns clicks and long presses into selection changes or item clicks.
   */
  public class FolderViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnLongClickListener {
    private ImageView artwork;
    private TextView title;
    private ImageButton menuButton;
    private TextView artist;
    private VuMeterView vuMeter;
    private FrameLayout selectionOverlay;

    public FolderViewHolder(View itemView) {
      super(itemView);
      artwork = itemView.findViewById(R.id.artwork);
      title = itemView.findViewById(R.id.title);
      menuButton = itemView.findViewById(R.id.menu_button);
      artist = itemView.findViewById(R.id.artist);
      vuMeter = itemView.findViewById(R.id.vumeter);
      selectionOverlay = itemView.findViewById(R.id.okk);
      // The row and its menu button share one click handler; onItemClick receives the clicked
      // view, so callers can tell the two apart.
      itemView.setOnClickListener(this);
      menuButton.setOnClickListener(this);
      itemView.setLongClickable(true);
      itemView.setOnLongClickListener(this);
    }

    /**
     * In selection mode, a click on a file row toggles its selection and passes the new selected
     * count, not a position, to onItemClick. Directory rows and files not in songs do nothing.
     * Outside selection mode, the adapter position is passed.
     */
    @Override public void onClick(final View v) {
      // getAdapterPosition can be NO_POSITION (-1) while the list changes. The range check below
      // filters it in selection mode; outside selection mode it goes to onItemClick unchecked.
      final int adapterPosition = getAdapterPosition();
      if (selectionMode) {
        if (adapterPosition < items.size() && adapterPosition >= 0) {
          if (!items.get(adapterPosition).getFile().isDirectory()) {
            int songPosition = AppUtils.findSongPosition(items.get(adapterPosition).getFile().getAbsolutePath(), getSongs());
            if (songPosition < 0) return;
            boolean selected = selectedItems.get(songPosition);
            // The flag is flipped and the row redrawn before the count changes. For example, with
            // 3 selected, clicking a selected file calls onItemClick(2, v) and deletes its key.
            // Reaching 0 does not end selection mode.
            selectedItems.put(songPosition, !selected);
            notifyItemChanged(adapterPosition);
            if (selected) {
              onItemClick(--selectedCount, v);
              selectedItems.delete(songPosition);
            } else {
              onItemClick(++selectedCount, v);
            }
          }
        }
      } else {
        onItemClick(adapterPosition, v);
      }
    }

    /**
     * Starts selection only when it is not already active, and only on a file row matched in
     * songs. Returning true consumes the press so no click follows; returning false leaves it to
     * default handling.
     */
    @Override public boolean onLongClick(View v) {
      if (!selectionMode) {
        final int adapterPosition = getAdapterPosition();
        if (adapterPosition < items.size() && adapterPosition >= 0) {
          if (!items.get(adapterPosition).getFile().isDirectory()) {
            int songPosition = AppUtils.findSongPosition(items.get(adapterPosition).getFile().getAbsolutePath(), getSongs());
            if (songPosition > -1) {
              selectionMode = true;
              selectedItems.put(songPosition, true);
              notifyItemChanged(adapterPosition);
              // Starting from a cleared state, the first selection reports a count of 1.
              onSelectionStarted(++selectedCount);
              return true;
            }
          }
        }
      }
      return false;
    }
  }
}
