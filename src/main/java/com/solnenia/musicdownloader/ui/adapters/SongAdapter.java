/*
 * Shows songs in one of two layouts, song_list or gridqueue, chosen through setLayoutResource;
 * both the holder constructor and onBindViewHolder branch on that field. It implements the
 * SwipeDragCallback touch hooks so rows can be moved and dismissed, with selectedPosition
 * following its song across moves. In song_list, touching the artwork notifies the
 * ViewHolderListener, and both layouts report clicks through onItemClick. onCreateViewHolder and
 * onBindViewHolder also handle a native ad view type and its holder.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.SwipeDragCallback;


public class SongAdapter extends BaseRecyclerAdapter<Song, RecyclerView.ViewHolder>
    implements SwipeDragCallback.TouchAdapter {

  /**
   * Read when holders are created and bound, so it must be set before the list creates holders. A
   * holder built for one layout keeps null fields for the other layout's views.
   */
  private int layoutResource = R.layout.song_list;
  /**
   * Receives the holder when the artwork gets a touch-down.
   */
  private final SwipeDragCallback.ViewHolderListener listener;

  /**
   * -1 means no selection; onItemMove keeps the value on the same song.
   */
  private int selectedPosition = -1;

  public SongAdapter(@NonNull Context context, SwipeDragCallback.ViewHolderListener listener) {
    super(context);
    this.listener = listener;

    notifyDataSetChanged();
  }


  /**
   * Moves the item only when both indices are in range; the items between shift by one, as the
   * view is told. selectedPosition follows its item. For example, with selection 2, a move 2→3
   * makes it 3, and a move 3→2 makes it 3.
   */
  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    if (fromPosition >= 0 && fromPosition < items.size() && toPosition >= 0 && toPosition < items.size()) {
      items.add(toPosition, items.remove(fromPosition));
      if (selectedPosition == fromPosition) {
        selectedPosition = toPosition;
      } else if (selectedPosition >= Math.min(fromPosition, toPosition) && selectedPosition <= Math.max(fromPosition, toPosition)) {
        selectedPosition += fromPosition < toPosition ? -1 : 1;
      }
      notifyItemMoved(fromPosition, toPosition);
      return true;
    }
    return false;
  }

  @Override
  public void onItemDismiss(int position) {
    // selectedPosition is left as it is here, and there is no range check.
    items.remove(position);
    notifyItemRemoved(position);
  }

  public void setLayoutResource(int layoutResource) {
    this.layoutResource = layoutResource;
  }

  public void setSelectedPosition(int selectedPosition) {
    // The old and new rows are each redrawn when in range, so passing -1 only refreshes the
    // previous row.
    int oldPosition = this.selectedPosition;
    this.selectedPosition = selectedPosition;
    if (oldPosition >= 0 && oldPosition < items.size()) {
      notifyItemChanged(oldPosition);
    }
    if (this.selectedPosition >= 0 && this.selectedPosition < items.size()) {
      notifyItemChanged(this.selectedPosition);
    }
  }

  /**
   * Returns null for a missing or empty list and for an out-of-range position.
   */
  public Song getItem(int position) {
    if (items != null && items.size() >= 0 && items.size() != 0 && position < items.size() && position >= 0) {
      return items.get(position);
    }
    return null;
  }

  @Override public int getItemCount() {
    return items != null && items.size() > 0 ? items.size() : 0;
  }

  private static final int ITEM_VIEW_TYPE = 1;
  private static final int AD_VIEW_TYPE = 0;

  /**
   * Every position reports ITEM_VIEW_TYPE, so binds take the song branch.
   */
  @Override public int getItemViewType(int position) {
    return ITEM_VIEW_TYPE;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == AD_VIEW_TYPE) {
      if (holder instanceof AdViewHolder) {
        final AdViewHolder adHolder = (AdViewHolder) holder;
        // A new ad request is built on each bind of an ad holder, and the loaded ad is set on that
        // holder's view when it arrives.
        new AdLoader.Builder(getContext(), getContext().getString(R.string.nativeads))
            .forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                  @Override
                  public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adHolder.adView.setNativeAd(unifiedNativeAd);
                  }
                })
            .build()
            .loadAd(new PublisherAdRequest.Builder().build());
      }
      return;
    }

    if (holder instanceof SongViewHolder) {
      SongViewHolder songHolder = (SongViewHolder) holder;
      Song song = getItem(position);
      // In song_list, each bind forces the texts white and tints the menu icon white.
      if (layoutResource == R.layout.song_list) {
        songHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        songHolder.artist.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        songHolder.title.setText(song.getTitle());
        songHolder.artist.setText(song.getArtist());
        AlbumArtLoader.loadArtwork(
            getContext(),
            300,
            600,
            song.getAlbum(),
            song.getAlbumId(),
            new PaletteCallback() {
              @Override public void palettework(Palette palette) {

              }
            }
            ,
            songHolder.artwork);
        // A new listener replaces the old one on every bind. It returns false so the touch still
        // reaches other handlers.
        songHolder.artwork.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(View v, MotionEvent event) {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
              listener.onViewHolderAction(songHolder);
            }
            return false;
          }
        });
        songHolder.menuButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu));
        songHolder.menuButton.getDrawable().setTint(Color.WHITE);
      }

      // gridqueue rows only load artwork into queueArtwork and have no text bound.
      if (layoutResource == R.layout.gridqueue) {
        AlbumArtLoader.loadArtwork(
            getContext(),
            300,
            600,
            song.getAlbum(),
            song.getAlbumId(),
            new PaletteCallback() {
              @Override public void palettework(Palette palette) {

              }
            }
            ,
            songHolder.queueArtwork);
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View layout;
    switch (viewType) {
      case AD_VIEW_TYPE:
        layout = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.native_ads, parent, false);
        return new AdViewHolder(layout);
      case ITEM_VIEW_TYPE:
        layout =
            LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);
        return new SongViewHolder(layout);
    }

    // Any view type other than the two constants yields null.
    return null;
  }

  public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
      SwipeDragCallback.ItemTouchViewHolder {
    private TextView title;
    private TextView artist;
    private ImageView artwork;
    private ImageButton menuButton;
    private ImageView queueArtwork; //This queue_artwork id is used in the grid queue view

    View rootView;

    public SongViewHolder(View itemView) {
      super(itemView);
      // Views are looked up only for the layout active when the holder is created; the other
      // branch's fields stay null.
      if (layoutResource == R.layout.song_list) {
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        artwork = itemView.findViewById(R.id.artwork);
        menuButton = itemView.findViewById(R.id.menu_button);
        itemView.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        this.rootView = itemView;

      }
      if (layoutResource == R.layout.gridqueue) {
        queueArtwork = itemView.findViewById(R.id.queue_artwork);
        // In gridqueue, both the inner item_view and the row itself send clicks here.
        itemView.findViewById(R.id.item_view).setOnClickListener(this);
        itemView.setOnClickListener(this);
        this.rootView = itemView;
      }
    }

    /**
     * When a drag ends, the background resets to transparent.
     */
    @Override
    public void onItemClear() {
      // gridqueue rows keep their background.
      if (layoutResource == R.layout.song_list) {
        rootView.setBackgroundColor(Color.TRANSPARENT);
      }
    }

    @Override
    public void onItemSelected() {
      // Paints the row bgcolor; onItemClear sets it back to transparent.
      if (layoutResource == R.layout.song_list) {
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bgcolor));
      }
    }

    @Override public void onClick(final View v) {
      // The position may be NO_POSITION (-1) during changes, and it is passed on unchecked.
      onItemClick(getAdapterPosition(), v);
    }
  }
}
