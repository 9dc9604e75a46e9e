/*
 * Turns a search query into OtSearches. It sends a blocking GET to SEARCH_URL with the URL-encoded
 * query and optional page token, then maps data.relatedItems in the JSON reply into Items with an
 * id, title and medium thumbnail. It returns null for an empty query, for no parsed reply, when
 * "success" is not true, and when "data" is absent. The request runs synchronously on the loader's
 * background thread.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.ot.Data;
import com.solnenia.musicdownloader.data.model.ot.Item;
import com.solnenia.musicdownloader.data.model.ot.Medium;
import com.solnenia.musicdownloader.data.model.ot.Snippet;
import com.solnenia.musicdownloader.data.model.ot.Thumbnails;
import com.solnenia.musicdownloader.data.model.ot.otsearches.OtSearches;
import com.solnenia.musicdownloader.misc.utils.AppConstants;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class OtSearchLoader extends ResultCachingLoader<OtSearches> {
  private String pageToken;
  private String searchQuery;

  public OtSearchLoader(Context context, String pageToken, boolean isVideoSearch, String searchQuery) {
    super(context);
    this.pageToken = pageToken;
    this.searchQuery = searchQuery;
  }

  @Nullable @Override public OtSearches loadInBackground() {
    // TextUtils.isEmpty is true for both null and "", so no request is sent in either case.
    if (TextUtils.isEmpty(searchQuery)) {
      return null;
    }

    // URLEncoder turns spaces into '+' and escapes reserved characters, so "lo fi & chill" is sent
    // as "lo+fi+%26+chill".
    String searchUrl = AppConstants.SEARCH_URL + "?searchQuery=" + URLEncoder.encode(searchQuery);
    if (!TextUtils.isEmpty(pageToken)) {
      searchUrl = searchUrl + "&pageToken=" + URLEncoder.encode(pageToken);
    }
    final ANRequest.GetRequestBuilder builder = AndroidNetworking.get(searchUrl);
    builder.setPriority(Priority.HIGH);
    final ANRequest request = builder.build();
    // The blocking call returns only when the request finishes; the null check covers a reply that
    // produced no JSON object.
    JSONObject jsonObject = (JSONObject) request.executeForJSONObject().getResult();
    if (jsonObject != null) {
      // optBoolean gives false when "success" is missing or is not a boolean, which leads to a
      // null result.
      boolean isSuccess = jsonObject.optBoolean("success");
      if (isSuccess) {
        OtSearches otSearches = new OtSearches();
        otSearches.setSuccess(isSuccess);
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
          Data data = new Data();
          // The reply's "nextPageUrl" is stored as the token for the next page, and is "" when the
          // key is missing.
          data.setNextPageToken(dataObject.optString("nextPageUrl"));
          List<Item> items = new ArrayList<>();
          JSONArray jsonArray = dataObject.optJSONArray("relatedItems");
          // A missing "relatedItems" array still yields a successful result, with an empty item
          // list.
          for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            Item item = new Item();
            Snippet snippet = new Snippet();
            Thumbnails thumbnails = new Thumbnails();
            Medium medium = new Medium();
            JSONObject object = jsonArray.optJSONObject(i);
            String url = object.optString("url");
            // The id is the segment after the first "=", so "watch?v=abc" gives "abc"; a url
            // without "=" is used whole.
            String[] spl = url.split("=");
            item.setId(spl.length > 1 ? spl[1] : spl[0]);
            snippet.setTitle(object.optString("name"));
            // Only the medium thumbnail is filled; the other Thumbnails fields stay at their
            // defaults.
            medium.setUrl(object.optString("thumbnailUrl"));
            thumbnails.setMedium(medium);
            snippet.setThumbnails(thumbnails);
            item.setSnippet(snippet);
            items.add(item);
          }
          data.setItems(items);
          otSearches.setData(data);
          return otSearches;
        } else {
          return null;
        }
      } else {
        return null;
      }
    } else {
      return null;
    }
  }
}
