/*
 * Shows a file-browser list in a RecyclerView where each row is either a directory or a file
 * matched to a Song, and lets the user select several song rows. setFolders replaces the rows, and
 * onBindViewHolder draws each one. While binding a file row, onBindViewHolder also stores that
 * folder's song list in the shared songs field. getSectionName, getSongList and both click
 * handlers use that field to turn a row's file path into a song index through
 * AppUtils.findSongPosition. Selection state is made of selectedItems (keyed by that song index),
 * selectedCount and selectionMode: a long click on a matched file starts selection, later clicks
 * toggle songs, and clearSelection resets all three.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.appthemeengine.Config;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Folder;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseRecyclerAdapter<Folder, FolderAdapter.FolderViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {


    /**
     * Song list of the file row most recently bound in onBindViewHolder. It starts empty, so
     * section names and selections find no song until a file row has been bound.
     */
    private List<Song> songs = new ArrayList<>();

    /**
     * Count of selected songs. The click handlers raise and lower it and pass it to onItemClick
     * and onSelectionStarted.
     */
    private int selectedCount;
    private boolean selectionMode;
    /**
     * Holds the selected songs' indexes within the songs list, not adapter positions. Deselected
     * keys are deleted, so every stored key is a selected song.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FolderAdapter(@NonNull Context c) {
        super(c);
    }

    /**
     * Gives the fast-scroll bubble the first character of a row's label: a directory's name, or
     * the matched song's title for a file. For example, a file matched to a song titled "Night"
     * gives "N". A file row yields "#" when songs is empty or the path is not found in it. The
     * index found in songs is then used to read the title from that row's own song list.
     */
    @Override
    @NonNull
    public String getSectionName(int pos) {
        String name;
        if (!items.get(pos).getFile().isDirectory()) {
            if (songs.size()>0){
            int songPosition = AppUtils.findSongPosition(
                    items.get(pos).getFile().getAbsolutePath(), songs);
            if (songPosition>-1){
            name = getItem(pos).getSongList().get(songPosition).getTitle();}else {
                return "#";
            }
        }else{return "#";}
        } else {
            name = items.get(pos).getFile().getName();
        }
        return name.substring(0, 1);
    }

    /**
     * Resets every view a recycled holder may carry over from an earlier row (typeface, menu icon,
     * background, artwork, visibility) before drawing this row as a directory or a file.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {

        Folder folder = getItem(position);
        holder.titleView.setTypeface(AppUtils.getTypeface(getContext()));
        holder.artistView.setTypeface(AppUtils.getTypeface(getContext()));
        // From Lollipop on, the menu icon is tinted white on dark or black themes and MaterialGrey
        // otherwise. Older versions get the drawable without a tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.menuButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu));
            Drawable drawable = holder.menuButton.getDrawable();
            if (PrefsManager.isDarkTheme() || PrefsManager.isBlackTheme()) {
                drawable.setTint(Color.WHITE);
            } else {
                drawable.setTint(ContextCompat.getColor(getContext(), R.color.MaterialGrey));
            }
        } else {
            holder.menuButton.setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(),
                    R.drawable.ic_menu));
        }

        int accentColor = Config.accentColor(getContext(), AppUtils.getThemeKey(getContext()));

        if (!PrefsManager.isDarkTheme()) {
            PrefsManager.isBlackTheme();
        }
        // Cleared here so that a highlight from an earlier selected row does not stay on a
        // recycled holder. The file branch sets the background again from selectedItems.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        if (folder.getFile().isDirectory()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Glide loads the folder icon with disk and memory caching turned off, and uses
                // the same drawable as the placeholder and error image.
                DrawableTypeRequest<Integer> request = Glide.with(getContext()).load(R.drawable.folder);
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.skipMemoryCache(true);
                request.centerCrop();
                request.placeholder(R.drawable.folder);
                request.error(R.drawable.folder);
                request.into(holder.artworkView);
            } else {
                holder.artworkView.setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(),
                        R.drawable.folder));
            }

            folder.getFileCount();

            holder.artistView.setVisibility(View.GONE);
            // Row 0 is shown as ".." and has no menu button.
            if (position == 0) {
                holder.titleView.setText("..");
                holder.menuButton.setVisibility(View.GONE);
            } else {
                holder.titleView.setText(folder.getFile().getName());
                holder.menuButton.setVisibility(View.VISIBLE);
            }
            // For the listed solid-theme indexes, the title and the menu icon turn white. Other
            // indexes are not recoloured here.
            int colorIndex = PrefsManager.peekInstance().getSolidTheme();
            if (colorIndex == 0 || colorIndex == 1 || colorIndex == 2 ||
                    colorIndex == 5 || colorIndex == 6 || colorIndex == 7 || colorIndex == 8) {
                holder.titleView.setTextColor(Color.WHITE);
                holder.menuButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            }


        } else {
            // A file whose song is not found shows its name alone, with the default art.
            holder.titleView.setText(folder.getFile().getName());
            holder.artistView.setVisibility(View.GONE);
            // Cancels any pending Glide load on this image view before the default art is set, so
            // a slow load started for an earlier row cannot overwrite this one.
            Glide.clear(holder.artworkView);
            holder.artworkView.setImageResource(R.drawable.dmm);
            // Overwrites the adapter-wide songs field with this folder's list. getSectionName,
            // getSongList and the click handlers read it afterwards.
            songs = folder.getSongList();
            if (songs.size()>0) {
                String path = folder.getFile().getAbsolutePath();
                // An empty path stops binding here, leaving the file name and the default art.
                if (path.equals(""))
                    return;
                int songPosition = AppUtils.findSongPosition(path, songs);
                if (songPosition>-1) {
                    final Song song = songs.get(songPosition);

                    holder.titleView.setText(song.getTitle());
                    holder.artistView.setText(song.getArtist());

                    holder.artistView.setVisibility(View.VISIBLE);


                    // Loads the song's album art into artworkView. The palette callback is empty,
                    // so no colours are taken from the image.
                    AlbumArtLoader.loadArtwork(getContext(), 300, 600, song.getAlbum(), song.getAlbumId(),
                            new PaletteCallback() {
                                @Override
                                public void palettework(Palette p) {
                                }
                            }, holder.artworkView);
                    // The highlight is looked up by song index. On light themes a selected row
                    // gets the accent colour at 0.7 alpha; on dark or black themes it gets
                    // translucent_white_8p.
                    if (!PrefsManager.isDarkTheme() && !PrefsManager.isBlackTheme()) {
                        holder.itemView.setBackgroundColor(selectedItems.get(songPosition) ?
                                AppUtils.adjustAlpha(accentColor, 0.7f) : Color.TRANSPARENT);
                    } else {
                        holder.itemView.setBackgroundColor(selectedItems.get(songPosition) ?
                                ContextCompat.getColor(getContext(), R.color.translucent_white_8p) : Color.TRANSPARENT);
                    }
                    int colorIndex = PrefsManager.peekInstance().getSolidTheme();

                    // Applies the same white-text rule as for directories, except that index 1 is
                    // not in this list.
                    if (colorIndex == 0 || colorIndex == 2 ||
                            colorIndex == 5 || colorIndex == 6 || colorIndex == 7 || colorIndex == 8) {
                        holder.titleView.setTextColor(Color.WHITE);
                        holder.artistView.setTextColor(Color.WHITE);
                    }

                }

            }
        }

    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * Copies the given folders into a new list, so later changes to the caller's list do not reach
     * the adapter, then redraws all rows.
     */
    public void setFolders(List<Folder> folders) {
        items = new ArrayList<>();
        items.addAll(folders);
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode, forgets every selection, and redraws all rows so their highlights
     * disappear.
     */
    public void clearSelection() {
        selectionMode = false;
        selectedCount = 0;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the selected keys in the ascending order that SparseBooleanArray keeps them in. They
     * are song indexes in getSongList(), not adapter positions.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selected = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++)
            selected.add(selectedItems.keyAt(i));
        return selected;
    }

    public List<Song> getSongList() {
        return songs;
    }

    /**
     * Returns null instead of throwing when the list is null or empty, or when pos is outside 0 to
     * size minus 1.
     */
    public Folder getItem(int pos) {
        return (items != null && items.size() >= 0 && items.size() != 0 &&
                pos < items.size() && pos >= 0) ? items.get(pos) : null;
    }

    /**
     * A null items list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Holds one row's views and turns taps and long presses into selection changes or item clicks.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private TextView titleView;
        private TextView artistView;
        private ImageButton menuButton;
        private ImageView artworkView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            artworkView = itemView.findViewById(R.id.artwork);
            titleView = itemView.findViewById(R.id.title);

            menuButton = itemView.findViewById(R.id.menu_button);

            artistView = itemView.findViewById(R.id.artist);
            itemView.setOnClickListener(this);
            menuButton.setOnClickListener(this);

            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);

            itemView.setOnClickListener(this);
            menuButton.setOnClickListener(this);

        }

        /**
         * In selection mode, a tap on a matched file row toggles its song and passes the new
         * selected count, not the position, to onItemClick. For example, with two songs selected,
         * selecting a third calls onItemClick(3, v), while deselecting one of the two calls
         * onItemClick(1, v). Outside selection mode, the adapter position is passed instead.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (selectionMode) {
                // getAdapterPosition returns -1 when the holder is no longer bound, and this range
                // check skips that case.
                if (position < items.size() && position >= 0) {

                    boolean isDir = items.get(position).getFile().isDirectory();

                    // Directories and files not in the list cannot be selected, and clicking them in
                    // selection mode does nothing.
                    if (!isDir) {
                        int pos = AppUtils.findSongPosition(items.get(position).getFile().getAbsolutePath(),
                                getSongList());
                        if (pos < 0) return;
                        boolean selected = selectedItems.get(pos);
                        selectedItems.put(pos, !selected);
                        // Rebinds the row so its background shows the new selection state.
                        notifyItemChanged(position);
                        if (selected) {
                            onItemClick(--selectedCount, v);
                            // The key is deleted after the toggle rather than left as false, which
                            // keeps getSelectedPositions limited to selected songs.
                            selectedItems.delete(pos);
                        } else {
                            onItemClick(++selectedCount, v);
                        }
                    }
                }
            } else {
                onItemClick(position, v);
            }
        }

        /**
         * Starts selection mode only for a file row whose path is found in songs: it selects that
         * song and reports the count, so from a cleared state onSelectionStarted receives 1. It
         * returns true to consume the long press; every other case returns false and leaves the
         * press unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!selectionMode) { // long click to initiate selection
                int position = getAdapterPosition();
                if (position < items.size() && position >= 0) {
                    boolean isDir = items.get(position).getFile().isDirectory();

                    if (!isDir) {
                        int pos = AppUtils.findSongPosition(items.get(position).getFile().getAbsolutePath(),
                                getSongList());
                        if (pos>-1){
                        selectionMode = true;
                        selectedItems.put(pos, true);
                        notifyItemChanged(position);
                        onSelectionStarted(++selectedCount);
                        return true;}
                    }
                }
            }
            return false;
        }
    }
}
