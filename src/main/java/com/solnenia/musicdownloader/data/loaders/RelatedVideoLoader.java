/*
 * Loads videos in one of two modes, chosen by the search query. With an empty query it fetches
 * RANDOM_URL, parses the body into a TrendingList and maps its items to RelatedVideo. Otherwise it
 * searches SEARCH_URL with the encoded query and optional page token. It maps data.relatedItems
 * from the JSON reply, skips channel links, and saves the reply's next-page token in PrefsManager.
 * Every failure path returns an empty list, never null.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.ot.Item;
import com.solnenia.musicdownloader.data.model.ot.TrendingList;
import com.solnenia.musicdownloader.data.model.ot.otdetail.RelatedVideo;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedVideoLoader extends ResultCachingLoader<List<RelatedVideo>> {
  private static final String TAG = "RelatedVideoLoader";
  private String pageToken;
  private String searchQuery;

  public RelatedVideoLoader(Context context, String pageToken, String searchQuery) {
    super(context);
    this.pageToken = pageToken;
    this.searchQuery = searchQuery;
  }

  @Nullable @Override public List<RelatedVideo> loadInBackground() {
    String urls;
    boolean isSearch = false;
    if (TextUtils.isEmpty(searchQuery)) {
      urls = AppConstants.RANDOM_URL;
      // The trending mode does not page, so any token passed in is cleared.
      pageToken = "";
    } else {
      isSearch = true;
      urls = AppConstants.SEARCH_URL + "?searchQuery=" + URLEncoder.encode(searchQuery);
      if (!TextUtils.isEmpty(pageToken)) {
        // With a token the URL becomes SEARCH_URL?searchQuery=<query>&pageToken=<token>; without
        // one only the query is sent.
        urls = AppConstants.SEARCH_URL + "?searchQuery=" + URLEncoder.encode(searchQuery)
            + "&" + "pageToken=" + URLEncoder.encode(pageToken);
      }
      // Logged at error level for every search request.
      Log.e(TAG, "searchurls: " + urls);
    }
    final ANRequest.GetRequestBuilder builder = AndroidNetworking.get(urls);
    builder.setPriority(Priority.HIGH);
    final ANRequest request = builder.build();
    JSONObject jsonObject = null;
    // Trending replies are parsed by the networking library straight into TrendingList, while
    // search replies stay raw JSON and are mapped by hand below.
    if (!isSearch) {

      final ANResponse response = request.executeForObject(TrendingList.class);
      // When the trending request fails, control falls through to the check below with jsonObject
      // still null, and an empty list is returned.
      if (response != null && response.isSuccess()) {
        final TrendingList mTrending = (TrendingList) response.getResult();

        if (mTrending == null) return Collections.emptyList();
        List<Item> items = mTrending.getData().getItems();
        if (items == null) {
          return Collections.emptyList();
        }
        List<RelatedVideo> videos = new ArrayList<>();
        for (Item item : items) {
          RelatedVideo video = new RelatedVideo();
          video.setId(item.getId());
          video.setTitle(item.getSnippet().getTitle());
          video.setVideoThumbnail(item.getSnippet().getThumbnails().getMedium().getUrl());
          // Trending items carry no next-page token and use view type 0, like search results.
          video.setNextPageToken("");
          video.setViewType(0);
          videos.add(video);
        }
        return videos;
      }
    } else {
      final ANResponse response = request.executeForJSONObject();
      jsonObject = (JSONObject) response.getResult();
    }
    if (jsonObject != null) {
      boolean isSuccess = jsonObject.optBoolean("success");
      if (isSuccess) {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
          JSONArray relatedItems = dataObject.optJSONArray("relatedItems");
          if (relatedItems == null) {
            return Collections.emptyList();
          }
          List<RelatedVideo> videos = new ArrayList<>();
          for (int i = 0; i < relatedItems.length(); i++) {
            JSONObject object = relatedItems.optJSONObject(i);
            String url = object.optString("url");
            // channel links are not videos
            if (!url.contains("channel")) {
              RelatedVideo video = new RelatedVideo();
              String id = "";
              // The id is taken as in the other search loader: the second segment when the url
              // contains "=", otherwise the whole url.
              String[] urlSPlit = url.split("=");
              if (urlSPlit.length > 1) {
                id = urlSPlit[1];
              } else {
                id = urlSPlit[0];
              }
              video.setId(id);
              video.setTitle(object.optString("name"));
              video.setVideoThumbnail(object.optString("thumbnailUrl"));
              // Every video in one reply carries the same token, taken from the reply's
              // "nextPageUrl".
              video.setNextPageToken(dataObject.optString("nextPageUrl"));
              video.setViewType(0);
              videos.add(video);
            }
          }
          // The token is saved even when every item was a channel link and the returned list is
          // empty.
          PrefsManager.peekInstance().setNextPageToken(dataObject.optString("nextPageUrl"));
          return videos;
        } else {
          return Collections.emptyList();
        }
      } else {
        return Collections.emptyList();
      }
    } else {
      return Collections.emptyList();
    }


  }
}
