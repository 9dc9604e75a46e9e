/*
 * Fills the nine view fields of a trending row holder when TrendingListViewHolder calls
 * ButterKnife.bind, and sets every one of them to null on unbind. The row holds two alternative
 * cards, first and second, each with its own image and title views, plus the rootItem container.
 * TrendingListAdapter decides which card is visible.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.popular.music.download.myt.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TrendingListAdapter$TrendingListViewHolder_ViewBinding implements Unbinder {
  private TrendingListAdapter.TrendingListViewHolder target;

  @UiThread
  public TrendingListAdapter$TrendingListViewHolder_ViewBinding(TrendingListAdapter.TrendingListViewHolder target,
      View source) {
    this.target = target;

    // Every field is required: a missing id or a view of another type stops binding with an
    // exception naming the field, so layout edits must keep these ids and view types.
    target.trendingListImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.trendingListImage, "field 'trendingListImage'", ImageView.class);
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", HtmlTextView.class);
    target.desc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", HtmlTextView.class);
    target.first = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", CardView.class);
    target.second = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", CardView.class);
    target.trendingListImage1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.trendingListImage1, "field 'trendingListImage1'", ImageView.class);
    target.title1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", HtmlTextView.class);
    target.desc1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.desc1, "field 'desc1'", HtmlTextView.class);
    target.rootItem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rootItem, "field 'rootItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingListAdapter.TrendingListViewHolder target = this.target;
    // Throwing on a second call stops unbind from running again against a holder it has already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trendingListImage = null;
    target.title = null;
    target.desc = null;
    target.first = null;
    target.second = null;
    target.trendingListImage1 = null;
    target.title1 = null;
    target.desc1 = null;
    target.rootItem = null;
  }
}
