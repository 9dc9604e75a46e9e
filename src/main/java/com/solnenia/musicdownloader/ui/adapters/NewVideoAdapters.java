/*
 * Lists related videos in a RecyclerView where each row is either a video entry or a native ad
 * slot, decided per item by its view type. onCreateViewHolder always inflates new_video_list, so
 * both kinds share one holder and onBindViewHolder switches between the item layout and the ad
 * template. Video rows get a title, a Picasso thumbnail and a play or stop button matching the
 * item's playing flag. Clicks on the row and on its three buttons all go to the base adapter's
 * onItemClick with the row position.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.ot.otdetail.RelatedVideo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class NewVideoAdapters extends BaseRecyclerAdapter<RelatedVideo, RecyclerView.ViewHolder> {
    public NewVideoAdapters(@NonNull Context context, Lifecycle lifecycle) {
        super(context);
        getContext().getString(R.string.non_commercial);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RelatedVideo video = getItem(position);

        // Every holder this adapter creates is a TrendingListViewHolder; a holder of another type
        // would be left untouched.
        if (holder instanceof  TrendingListViewHolder){
            TrendingListViewHolder trendingHolder = (TrendingListViewHolder)holder;

            // A view type of 0 marks a video row; both visibilities are set on each bind because a
            // recycled holder may have shown an ad before.
            if (video.getViewType() == 0){

                trendingHolder.adsView.setVisibility(View.GONE);
                trendingHolder.itemLayout.setVisibility(View.VISIBLE);
                trendingHolder.titles.setText(video.getTitle());

                RequestCreator imageBuilder = Picasso.with(getContext()).load(video.getVideoThumbnail());
                // The thumbnail is resized to 200 by 300 and center-cropped; the app icon shows
                // until it loads.
                imageBuilder.resize(200, 300);
                imageBuilder.centerCrop();
                imageBuilder.placeholder(R.mipmap.app_icon);
                imageBuilder.into(trendingHolder.cover);

                // The button shows a stop icon and STOP text while the item plays, and a play icon
                // and PLAY text otherwise, so the row must be rebound after the flag changes.
                if (video.isPlaying()){
                    Drawable img = getContext().getResources().getDrawable(R.drawable.ic_stop_black_24dp);
                    trendingHolder.play.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    trendingHolder.play.setText(getContext().getString(R.string.STOP));

                } else {

                    Drawable img = getContext().getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp);
                    trendingHolder.play.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    trendingHolder.play.setText(getContext().getString(R.string.PLAY));

                }

            } else {
                // Any other view type shows a native ad instead of a video row
                trendingHolder.itemLayout.setVisibility(View.GONE);
                trendingHolder.adsView.setVisibility(View.VISIBLE);

                // Each bind of an ad row builds a new loader with the ad unit id from the
                // nativeads string and starts a fresh request.
                AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getString(R.string.nativeads));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The callback writes into the holder captured at bind time once the ad
                        // arrives.
                        trendingHolder.adsView.setNativeAd(unifiedNativeAd);
                    }
                });
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new PublisherAdRequest.Builder().build());
            }

        }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_video_list, parent, false);
        return new TrendingListViewHolder(view);
    }

    public class TrendingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titles;
        Button play;
        TextView duration;
        ImageView cover;
        Button downloadMp3;
        Button downloadMp4;
        TemplateView adsView;
        LinearLayout itemLayout;

        public TrendingListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The duration view is hidden in every row this adapter creates.
            duration.setVisibility(View.GONE);
            // The three buttons and the row report the same position; the receiver tells them
            // apart by the clicked view.
            itemLayout.setOnClickListener(this);
            downloadMp3.setOnClickListener(this);
            downloadMp4.setOnClickListener(this);
            play.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), v);
        }
    }
}
