/*
 * Connects the loading row holder's avls field to its AVLoadingIndicatorView when LoaderViewHolder
 * calls ButterKnife.bind. Unbind drops that reference and can run only once.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.popular.music.download.myt.R;
import com.wang.avi.AVLoadingIndicatorView;

public class TrendingListAdapter$LoaderViewHolder_ViewBinding implements Unbinder {
  private TrendingListAdapter.LoaderViewHolder target;

  @UiThread
  public TrendingListAdapter$LoaderViewHolder_ViewBinding(TrendingListAdapter.LoaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with id avls, or if that view is not an
    // AVLoadingIndicatorView.
    target.avls = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.avls, "field 'avls'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingListAdapter.LoaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avls = null;
  }
}
