/*
 * Shows trending entries as a list whose rows are either a content card or a loading indicator,
 * chosen by comparing each Item's view type with AppConstants.MODE_DEFAULT and MODE_ALTERNATE.
 * Content rows load a medium thumbnail with Glide and render the snippet title as HTML. The first
 * row uses a different card from the rest. Taps on the cards, their titles or the row container go
 * to the inherited onItemClick with the adapter position and the tapped view.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.ot.Item;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.wang.avi.AVLoadingIndicatorView;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TrendingListAdapter extends BaseRecyclerAdapter<Item, RecyclerView.ViewHolder> {

    public TrendingListAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Every value other than MODE_ALTERNATE is reported as MODE_DEFAULT, so only these two types
     * reach onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getViewType() == AppConstants.MODE_ALTERNATE) {
            return AppConstants.MODE_ALTERNATE;
        } else {
            return AppConstants.MODE_DEFAULT;
        }

    }


    public class TrendingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView trendingListImage;
        HtmlTextView title;
        HtmlTextView desc;
        CardView first;
        CardView second;
        ImageView trendingListImage1;
        HtmlTextView title1;
        HtmlTextView desc1;
        LinearLayout rootItem;


        public TrendingListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // All five views report to the same onClick, so a listener tells them apart by view
            // id.
            first.setOnClickListener(this);
            second.setOnClickListener(this);
            rootItem.setOnClickListener(this);
            title1.setOnClickListener(this);
            title.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), v);
        }
    }


    public class LoaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AVLoadingIndicatorView avls;

        public LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = getItem(position);
        if (item.getViewType() == AppConstants.MODE_DEFAULT) {
            TrendingListViewHolder trendingListViewHolder = (TrendingListViewHolder) holder;
            // Position 0 uses the first card (trendingListImage1, title1), and every later
            // position uses the second card (trendingListImage, title). Both visibilities are set
            // on each bind because a recycled holder can move between the two cases.
            if (position == 0) {
                trendingListViewHolder.second.setVisibility(View.GONE);
                trendingListViewHolder.first.setVisibility(View.VISIBLE);

                // Reads snippet, thumbnails and medium without null checks. The image is sized to
                // 400 by 400, shows a grey_300 color while loading, and skips the fade-in.
                DrawableTypeRequest<String> request = Glide.with(getContext()).load(item.getSnippet().getThumbnails().getMedium().getUrl());
                request.override(400, 400);
                request.placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.grey_300)));
                request.dontAnimate();
                request.into(trendingListViewHolder.trendingListImage1);

                // HtmlHttpImageGetter lets images inside the title HTML be fetched over HTTP into
                // this view.
                trendingListViewHolder.title1.setHtml(item.getSnippet().getTitle(), new HtmlHttpImageGetter(trendingListViewHolder.title1));


            } else {
                trendingListViewHolder.first.setVisibility(View.GONE);
                trendingListViewHolder.second.setVisibility(View.VISIBLE);

                DrawableTypeRequest<String> request = Glide.with(getContext()).load(item.getSnippet().getThumbnails().getMedium().getUrl());
                request.override(400, 400);
                request.placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.grey_300)));
                request.dontAnimate();
                request.into(trendingListViewHolder.trendingListImage);


                trendingListViewHolder.title.setHtml(item.getSnippet().getTitle(), new HtmlHttpImageGetter(trendingListViewHolder.title));


            }

        }
        if (item.getViewType() == AppConstants.MODE_ALTERNATE) {
            // The cast relies on onCreateViewHolder having made a LoaderViewHolder for this type.
            // smoothToShow starts the indicator on every bind.
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            loaderViewHolder.avls.smoothToShow();
        }

    }

    /**
     * The switch uses the literal values 0 and 1, so it matches getItemViewType only if
     * MODE_DEFAULT is 0 and MODE_ALTERNATE is 1. Type 0 inflates trending_list and type 1 inflates
     * rv_loaders.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_list, parent, false);
                return new TrendingListViewHolder(view);

            case 1:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_loaders, parent, false);
                return new LoaderViewHolder(view);

        }
        return null;
    }
}
