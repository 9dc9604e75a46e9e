/*
 * Declares the row holder whose clickitems and titless fields the ButterKnife binding class below
 * fills from the item view and clears on unbind.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class NewDownloadAdpaters$NewDownloadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout clickitems;
    TextView titless;

    protected NewDownloadAdpaters$NewDownloadHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {

    }
}
