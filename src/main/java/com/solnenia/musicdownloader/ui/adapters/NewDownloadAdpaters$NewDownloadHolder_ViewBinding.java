/*
 * ButterKnife binding for the download row holder. The constructor looks up both views by id in
 * the source view and stores them in the holder's fields. unbind nulls those fields and drops its
 * own reference to the holder.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.popular.music.download.myt.R;

public class NewDownloadAdpaters$NewDownloadHolder_ViewBinding implements Unbinder {
  private NewDownloadAdpaters$NewDownloadHolder holder;

  @UiThread
  public NewDownloadAdpaters$NewDownloadHolder_ViewBinding(NewDownloadAdpaters$NewDownloadHolder holder, View source) {
    this.holder = holder;

    holder.clickitems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clickitems, "field 'clickitems'", LinearLayout.class);
    holder.titless = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titless, "field 'titless'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    NewDownloadAdpaters$NewDownloadHolder holder = this.holder;
    // A second unbind call finds the holder reference already null and throws, so each binding can
    // be released only once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.clickitems = null;
    holder.titless = null;
  }
}
