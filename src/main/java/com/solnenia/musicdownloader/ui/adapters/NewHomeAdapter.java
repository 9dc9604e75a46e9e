/*
 * Shows the home menu entries as RecyclerView rows, each sized to a share of the screen height and
 * given an icon picked by its title. onCreateViewHolder inflates homes_new and builds a holder
 * that binds its views through ButterKnife and sends row clicks to the base adapter's onItemClick
 * with the row position. onBindViewHolder reads the item, sets the row height and loads a bundled
 * drawable through Picasso. It then sets the title text, turning it white for some theme ids read
 * from PrefsManager.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.NewHomes;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class NewHomeAdapter  extends BaseRecyclerAdapter<NewHomes, NewHomeAdapter.NewHomeViewholder> {

    /**
     * Kept for its window manager, which gives the full display height used to size each row.
     */
    private Activity activity;

    public NewHomeAdapter(@NonNull Context context, @NonNull Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull NewHomeAdapter.NewHomeViewholder holder, int position) {
        NewHomes newHomes = getItem(position);

        int dpheigt = 150;
        // Converts 150dp to pixels with the screen density; at a density of 3 this is 450px.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpheigt, getContext().getResources().getDisplayMetrics());

        int height = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The default display's metrics are read again on every bind, so each row uses the current
        // height.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;

        // Each row takes a fifth of the screen height left after 150dp
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: on a 1920px-tall display at density 3, (1920 - 450) / 5 = 294px per row;
        // integer division drops any remainder.
        params.height = (height - pixel) / 5;
        holder.itemViews.setLayoutParams(params);

        // Titles are compared, ignoring case, with localized string resources, so the artwork
        // follows the current language's labels; a title matching none of the six loads no image.
        if (newHomes.getTitle().equalsIgnoreCase(getContext().getString(R.string.album))) {
            RequestCreator requestBuilder = Picasso.with(getContext()).load(R.drawable.album);
            // Each drawable is scaled to 100 by 100 pixels before it is set on the artwork view.
            requestBuilder.resize(100, 100);
            requestBuilder.into(holder.artwork);

        } else if (newHomes.getTitle().equalsIgnoreCase(getContext().getString(R.string.artist))) {
            RequestCreator requestBuilder = Picasso.with(getContext()).load(R.drawable.artists);
            requestBuilder.resize(100, 100);
            requestBuilder.into(holder.artwork);

        } else if (newHomes.getTitle().equalsIgnoreCase(getContext().getString(R.string.all_music))) {
            RequestCreator requestBuilder = Picasso.with(getContext()).load(R.drawable.allmusic);
            requestBuilder.resize(100, 100);
            requestBuilder.into(holder.artwork);

        } else if (newHomes.getTitle().equalsIgnoreCase(getContext().getString(R.string.recently_fav))) {
            RequestCreator requestBuilder = Picasso.with(getContext()).load(R.drawable.recentlyfav);
            requestBuilder.resize(100, 100);
            requestBuilder.into(holder.artwork);
        } else if (newHomes.getTitle().equalsIgnoreCase(getContext().getString(R.string.recently_played))) {
            RequestCreator requestBuilder = Picasso.with(getContext()).load(R.drawable.recentlyplayed);
            requestBuilder.resize(100, 100);
            requestBuilder.into(holder.artwork);
        } else if (newHomes.getTitle().equalsIgnoreCase(getContext().getString(R.string.recently_added))) {
            RequestCreator requestBuilder = Picasso.with(getContext()).load(R.drawable.recentlyadded);
            requestBuilder.resize(100, 100);
            requestBuilder.into(holder.artwork);

        }
        holder.title.setText(newHomes.getTitle());
        int themeId = PrefsManager.peekInstance().getSolidTheme();
        // Only these six theme ids set white text; any other id leaves the title color as it
        // already is.
        if (themeId == 0 || themeId == 2 || themeId == 5 || themeId == 6 || themeId == 7 || themeId == 8) {
            holder.title.setTextColor(ColorStateList.valueOf(Color.WHITE));
        }
    }


    @NonNull
    @Override
    public NewHomeViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homes_new, parent, false);
        return new NewHomeViewholder(view);
    }

    public class NewHomeViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView artwork;
        LinearLayout itemViews;

        public NewHomeViewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemViews.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION when the row has no current
            // adapter position, and that value is passed on unchanged.
            onItemClick(getAdapterPosition(), v);
        }
    }
}
