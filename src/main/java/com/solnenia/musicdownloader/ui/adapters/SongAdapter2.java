/*
 * A list adapter that shows Song rows in one of four layouts (song_list, detail_list,
 * item_grid_view, recent_list), picked by layoutId. setSongs fills items, onCreateViewHolder
 * inflates layoutId, SongViewHolder looks up that layout's views, and onBindViewHolder fills them.
 * The adapter also keeps multi-selection state and a focused position. A first long click starts
 * selection mode, later taps toggle rows, and clearSelection ends it. Drag moves are applied both
 * to the in-memory list and to the stored playlist. layoutId is read when holders are built and
 * again when they are bound, so it has to be set before rows are created.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.appthemeengine.Config;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PlaylistUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.misc.utils.SwipeDragCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the fast-scroll section labels, and gives the swipe and drag callback onItemMove and
 * onItemDismiss as its hooks.
 */
public class SongAdapter2 extends BaseRecyclerAdapter<Song, RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter, SwipeDragCallback.TouchAdapter {

  /**
   * View types don't encode the layout, so holders created before a change keep the views they
   * found for the old layout.
   */
  private int layoutId = R.layout.song_list;

    /**
     * Duration in milliseconds and the interpolator given to every entrance animator on grid and
     * recent rows.
     */
    private int animDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * The highest position animated so far: grid and recent rows animate only when their adapter
     * position is greater, so each row animates once as it first scrolls in.
     */
    private int lastAnimatedPosition = -1;


  /**
   * Selection state. selectedItems maps an adapter position to true while that row is selected,
   * and selectedCount is the running count passed to the click callbacks.
   */
  private boolean inSelectionMode;
  private int selectedCount;
  private SparseBooleanArray selectedItems = new SparseBooleanArray();

  /**
   * -1 means no row is focused. onItemMove and setFocusedPosition keep this value up to date.
   */
  private int focusedPosition = -1;
  private boolean longClickDisabled = false; // Disables long-click selection
  private boolean hideButtons;

  /**
   * Long-click selection is switched on or off here. hideButtons stays false, so menu buttons
   * show.
   */
  public SongAdapter2(@NonNull Context context,  SwipeDragCallback.ViewHolderListener listener, boolean longClickDisabled) {
    super(context);
    this.longClickDisabled = longClickDisabled;
    notifyDataSetChanged();
  }


    /**
     * With hideButtons true, the menu button is gone on song_list, grid and recent rows.
     * Long-click selection stays on.
     */
    public SongAdapter2(@NonNull Context context, boolean hideButtons) {
        super(context);
      this.hideButtons = hideButtons;
    }

  @NonNull
  @Override
  public String getSectionName(int position) {
    // Gives the first character of the title, so "Yesterday" gives "Y". A null or empty title, or
    // a position past the end, gives "#".
    if (position < getItemCount() && !TextUtils.isEmpty(getItem(position).getTitle())) {
      return getItem(position).getTitle().substring(0, 1);
    } else {
      return "#";
    }
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // A drag outside the list is refused, and returning false tells the callback that nothing
    // moved.
    if (fromPosition < 0 || fromPosition >= items.size() || toPosition < 0 || toPosition >= items.size()) {
      return false;
    }

    // Keep the focused position on the same song when the rows between shift by one
    if (focusedPosition == fromPosition) {
      focusedPosition = toPosition;
    } else if (focusedPosition >= Math.min(fromPosition, toPosition) && focusedPosition <= Math.max(fromPosition, toPosition)) {
      focusedPosition += fromPosition < toPosition ? -1 : 1;
    }

    // Moves one entry. Moving 2 to 5 shifts 3, 4 and 5 up by one, as the view is told.
    items.add(toPosition, items.remove(fromPosition));
    notifyItemMoved(fromPosition, toPosition);

    // The stored playlist gets the same from/to move after the in-memory one, using the playlist
    // id held in preferences.
    PlaylistUtils
        .movePlaylistItem(getContext(), PrefsManager.peekInstance().getPlaylistId(), fromPosition, toPosition);

    // Tells the touch callback that the move was applied.
    return true;
  }

  @Override
  public void onItemDismiss(int position) {
    // Removes the row only from the in-memory list. Unlike onItemMove, nothing is written to the
    // stored playlist.
    items.remove(position);
    notifyItemRemoved(position);
  }

  /**
   * Copies the songs into a new list, so later changes to the caller's list don't reach the rows.
   * Selection and focus are left as they are.
   */
  public void setSongs(List<Song> songs) {
    items = new ArrayList<>();
    items.addAll(songs);
    notifyDataSetChanged();
  }

  @Override
  public List<Song> getSongs() {
    return super.getSongs();
  }

  public void setLayoutId(int layoutId) {
    this.layoutId = layoutId;

  }

  /**
   * Rebinds every row so no selection highlight stays on screen.
   */
  public void clearSelection() {
    inSelectionMode = false;
    selectedCount = 0;
    selectedItems.clear();
    notifyDataSetChanged();
  }

  /**
   * Only the old row and the new row are rebound. A value outside the list, such as -1, is
   * skipped, so passing -1 just refreshes the row that had focus.
   */
  public void setFocusedPosition(int position) {
    int oldFocusedPosition = focusedPosition;
    focusedPosition = position;

    // If old position is in range, notify for change
    if (oldFocusedPosition >= 0 && oldFocusedPosition < items.size()) {
      notifyItemChanged(oldFocusedPosition);
    }
    // If new position is in range, notify for change
    if (focusedPosition >= 0 && focusedPosition < items.size()) {
      notifyItemChanged(focusedPosition);
    }
  }

  public int getLayoutId() {
    return layoutId;
  }

  /**
   * SparseBooleanArray keeps its keys in ascending order. Selecting 4 and then 1 gives [1, 4].
   * Deselected rows are deleted in onClick, so they never show up here.
   */
  public List<Integer> getSelectedPositions() {
    List<Integer> positions = new ArrayList<>(selectedItems.size());
    for (int i = 0; i < selectedItems.size(); i++) {
      positions.add(selectedItems.keyAt(i));
    }
    return positions;
  }

  /**
   * Returns null instead of throwing when the list is null or empty, or the position is outside
   * 0..size-1.
   */
  public Song getItem(int position) {
    if (items != null && items.size() >= 0 && items.size() != 0 && position < items.size() && position >= 0) {
      return items.get(position);
    } else {


      return null;
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return (items != null && items.size() > 0) ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Ad rows are disabled; every row is a song
    return 1;
  }

  public boolean isSelectionMode() {
    return inSelectionMode;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if (getItemViewType(position) == 0) {
      // Show ad
      if (holder instanceof AdViewHolder) {
        final AdViewHolder adHolder = (AdViewHolder) holder;
        new AdLoader.Builder(getContext(), getContext().getString(R.string.nativeads))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                  @Override
                  public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adHolder.adView.setNativeAd(unifiedNativeAd);
                  }
                })
                .build()
                .loadAd(new PublisherAdRequest.Builder().build());
      }
    } else if (getItemViewType(position) == 1) {
      // Show item
      if (holder instanceof SongViewHolder) {
        final SongViewHolder songHolder = (SongViewHolder) holder;
        Song song = getItem(position);

        // song_list rows get title, artist, artwork, menu visibility, selection highlight and
        // theme text colour.
        if (layoutId == R.layout.song_list)
          {
            songHolder.titleView.setText(song.getTitle());
            songHolder.artistView.setText(song.getArtist());




          // The palette callback is empty, so song_list rows take no colours from their artwork.
          AlbumArtLoader.loadArtwork(getContext(), 300, 600, song.getAlbum(), song.getAlbumId(),
                  new PaletteCallback() {
                    @Override
                    public void palettework(Palette palette) {

                    }
                  },
                  songHolder.artworkView);
            songHolder.menuButton.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
          // Selected rows get the accent colour at 70% alpha on light themes and translucent
          // white on dark or black themes.
          int highlight = PrefsManager.isDarkTheme() || PrefsManager.isBlackTheme()
                  ? ContextCompat.getColor(getContext(), R.color.translucent_white_8p)
                  : AppUtils.adjustAlpha(Config.accentColor(getContext(), AppUtils.getThemeKey(getContext())), 0.7f);
          // onClick and onLongClick call notifyItemChanged, so this line runs again and shows the
          // new selection state.
          songHolder.itemView.setBackgroundColor(selectedItems.get(position) ? highlight : Color.TRANSPARENT);

          // These themes use white text
          int theme=PrefsManager.peekInstance().getSolidTheme();
          // In any other theme, the text keeps the colour it already has.
          if (theme == 0 || theme == 2 || theme == 5 || theme == 6 || theme == 7 || theme == 8){
            songHolder.titleView.setTextColor(Color.WHITE);
            songHolder.artistView.setTextColor(Color.WHITE);
            songHolder.menuButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
          }
        }


        // Rows are numbered from 1, so position 0 shows "1.". This layout has no artwork and does
        // not hide the menu button.
        if (layoutId == R.layout.detail_list)
       {
          songHolder.titleView.setText(song.getTitle());
          songHolder.artistView.setText(song.getArtist());
          songHolder.numberView.setText((position + 1) + ".");


          // These themes use white text
          int theme=PrefsManager.peekInstance().getSolidTheme();
          if (theme == 0 || theme == 2 || theme == 5 || theme == 6 || theme == 7 || theme == 8){
            songHolder.titleView.setTextColor(Color.WHITE);
            songHolder.artistView.setTextColor(Color.WHITE);
          }
            }


            // Grid and recent rows run their entrance animation first, then bind text and artwork.
            if(layoutId==R.layout.item_grid_view||layoutId==R.layout.recent_list){


                final int adapterPosition = songHolder.getAdapterPosition();
                if(lastAnimatedPosition < adapterPosition)
                {
                    lastAnimatedPosition = adapterPosition;

                    // Each animator that AppUtils builds for the row container gets the shared
                    // duration and interpolator before it starts.
                    for(Animator anim : AppUtils.getViewAnimators(songHolder.itemContainer))
                    {
                        anim.setDuration(animDuration);
                        anim.setInterpolator(interpolator);
                        anim.start();
                    }
                }


songHolder.titleView.setText(song.getTitle());
songHolder.artistView.setText(song.getArtist());
                                // When the palette arrives, its first colour fills the container
                                // and drives the text colours, which are set to contrast with it,
                                // and the row's own colouring.
                                AlbumArtLoader.loadArtwork(getContext(), 300, 600, song.getAlbum(), song.getAlbumId(),
                                        new PaletteCallback() {
                                            @Override
                                            public void palettework(Palette palette) {
                                                final int[] colors = AppUtils.getPaletteColors(getContext(), palette);
                                                songHolder.itemContainer.setBackgroundColor(colors[0]);
                                                songHolder.titleView.setTextColor(AppUtils.getContrastColor(colors[0]));
                                                songHolder.artistView.setTextColor(AppUtils.getContrastColor(colors[0]));

                                                AppUtils.applyColorToView(getContext(), songHolder.itemView, colors[0]);
                                            }
                                        },
                                        songHolder.albumArtView);



                                // Unlike detail_list, these rows respect hideButtons.
                                songHolder.menuButton.setVisibility(hideButtons ? View.GONE : View.VISIBLE);



                                int theme=PrefsManager.peekInstance().getSolidTheme();
                                if (theme == 0 || theme == 2 || theme == 5 || theme == 6 || theme == 7 || theme == 8){
                                    songHolder.titleView.setTextColor(Color.WHITE);
                                    songHolder.artistView.setTextColor(Color.WHITE);
                                    songHolder.menuButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                                }




            }



      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getItemViewType returns only 1, so each row is inflated from the layoutId that is current at
    // creation time.
    switch (viewType) {
      case 0:
        View adLayout =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads, parent, false);
        return new AdViewHolder(adLayout);
      case 1:
        View songView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SongViewHolder(songView);
      default:
        return null;
    }
  }

  /**
   * Looks up views for the layout that was current when the holder was built. It turns taps and
   * long clicks into selection or item events, and shows the drag highlight.
   */
  public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      View.OnLongClickListener, SwipeDragCallback.ItemTouchViewHolder {

    private TextView titleView;
    private TextView artistView;
    private ImageButton menuButton;
    private ImageView artworkView;
    private LinearLayout itemContainer;



    private TextView numberView;
    private ImageView albumArtView;

    public SongViewHolder(View itemView) {
      super(itemView);
      // The row and its menu button both report taps to onClick. Long-click selection is attached
      // only when it isn't disabled.
      if (layoutId == R.layout.song_list) {
        titleView = itemView.findViewById(R.id.title);
        artistView = itemView.findViewById(R.id.artist);
        artworkView = itemView.findViewById(R.id.artwork);
        menuButton = itemView.findViewById(R.id.menu_button);
        itemContainer = itemView.findViewById(R.id.item_view);
        itemView.setOnClickListener(this);

          menuButton.setOnClickListener(this);
        itemView.setLongClickable(true);
        if (!longClickDisabled) {
          itemView.setOnLongClickListener(this);
        }
      }
      // No long-click listener is attached here, so selection can't start from detail_list rows.
      if (layoutId == R.layout.detail_list) {
        titleView = itemView.findViewById(R.id.title);
        artistView = itemView.findViewById(R.id.artist);
        numberView = itemView.findViewById(R.id.number);
        itemContainer = itemView.findViewById(R.id.item_view);
        menuButton = itemView.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);


        itemView.setOnClickListener(this);
      }

        // Title and artist come from album_name and artist_name. Taps on the artwork, the
        // item_view child and the whole row all go to onClick.
        if(layoutId==R.layout.item_grid_view||layoutId==R.layout.recent_list)
        {
            albumArtView = itemView.findViewById(R.id.album_artwork);
            titleView = itemView.findViewById(R.id.album_name);
            artistView = itemView.findViewById(R.id.artist_name);
            itemContainer = itemView.findViewById(R.id.backgroundColor);
          menuButton = itemView.findViewById(R.id.menu_button);
          menuButton.setOnClickListener(this);

            itemView.findViewById(R.id.item_view).setOnClickListener(this);


            albumArtView.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }
    }

    @Override
    public void onItemClear() {
      // The drag highlight is used only for song_list. Clearing sets the background back to
      // transparent.
      if (layoutId == R.layout.song_list) {
        itemView.setBackgroundColor(Color.TRANSPARENT);
      }
    }

    /**
     * While a row is dragged, song_list rows show the bgcolor background. Other layouts don't
     * change.
     */
    @Override
    public void onItemSelected() {
      if (layoutId == R.layout.song_list) {
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bgcolor));
      }
    }

    /**
     * In selection mode, onItemClick gets the new selected count, not a position. With two rows
     * selected, tapping a third calls onItemClick(3, v), and tapping a selected row again calls
     * onItemClick(1, v) and drops its key. Outside selection mode it gets the adapter position.
     */
    @Override public void onClick(View v) {
      int position = getAdapterPosition();

      // Are we in selection mode?
      if (inSelectionMode) {
        // Yes. Select/Deselect this item
        boolean newValue = !selectedItems.get(getAdapterPosition());
        selectedItems.put(getAdapterPosition(), newValue);
        notifyItemChanged(getAdapterPosition());
        if (newValue) {
          onItemClick(++selectedCount, v);
        } else {
          onItemClick(--selectedCount, v);
          selectedItems.delete(position);
        }
      } else {
        // No. Invoke individual item click event
        onItemClick(position, v);
      }
    }

    /**
     * The first long click enters selection mode, marks the row and reports a count of 1. Once in
     * selection mode, it returns false, so the long click is not consumed.
     */
    @Override public boolean onLongClick(View v) {
      if (!inSelectionMode) {
        inSelectionMode = true;
        selectedItems.put(getAdapterPosition(), true);
        notifyItemChanged(getAdapterPosition());
        onSelectionCountChanged(++selectedCount);
        return true;
      }
         return false;
    }
  }


}
