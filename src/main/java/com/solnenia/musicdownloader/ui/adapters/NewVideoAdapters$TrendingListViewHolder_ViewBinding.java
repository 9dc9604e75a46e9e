/*
 * ButterKnife binding for the video list row holder. The constructor finds eight views by id in
 * the source view, casts each to its expected type and stores it in the holder; unbind nulls all
 * eight fields. The lookup throws when an id is absent or the view has another type, so the row
 * layout must supply every id listed here.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.ads.nativetemplates.TemplateView;
import com.popular.music.download.myt.R;

public class NewVideoAdapters$TrendingListViewHolder_ViewBinding implements Unbinder {
  private NewVideoAdapters.TrendingListViewHolder holder;

  @UiThread
  public NewVideoAdapters$TrendingListViewHolder_ViewBinding(NewVideoAdapters.TrendingListViewHolder holder, View source) {
    this.holder = holder;

    holder.titles = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titles, "field 'titles'", TextView.class);
    holder.play = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", Button.class);
    // Several ids differ from the field names: dur fills duration, imageitem fills cover and
    // adsview fills adsView.
    holder.duration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dur, "field 'duration'", TextView.class);
    holder.cover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageitem, "field 'cover'", ImageView.class);
    holder.downloadMp3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadMp3, "field 'downloadMp3'", Button.class);
    holder.downloadMp4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadMp4, "field 'downloadMp4'", Button.class);
    holder.adsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adsview, "field 'adsView'", TemplateView.class);
    holder.itemLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    NewVideoAdapters.TrendingListViewHolder holder = this.holder;
    // Once the holder reference is cleared below, any repeated unbind lands here and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.titles = null;
    holder.play = null;
    holder.duration = null;
    holder.cover = null;
    holder.downloadMp3 = null;
    holder.downloadMp4 = null;
    holder.adsView = null;
    holder.itemLayout = null;
  }
}
