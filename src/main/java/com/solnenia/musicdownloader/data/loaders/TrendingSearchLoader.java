/*
 * Fetches a list of items over HTTP with AndroidNetworking and returns it as the ot-package
 * TrendingList. With an empty query it requests RANDOM_URL, and the library maps the body straight
 * onto TrendingList. With a query it requests SEARCH_URL, parses the JSON by hand into Data, Item,
 * Snippet and thumbnail objects, and marks the list as a search result. Paging state is held in
 * the shared PrefsManager: each search stores the returned nextPageUrl there, and the next search
 * reads it back as pageToken. A failed or unsuccessful response yields null.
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
import com.solnenia.musicdownloader.data.model.ot.Data;
import com.solnenia.musicdownloader.data.model.ot.Item;
import com.solnenia.musicdownloader.data.model.ot.Medium;
import com.solnenia.musicdownloader.data.model.ot.Snippet;
import com.solnenia.musicdownloader.data.model.ot.Thumbnails;
import com.solnenia.musicdownloader.data.model.ot.TrendingList;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingSearchLoader extends ResultCachingLoader<TrendingList> {

    private static final String TAG = "TrendingSearchLoader";
    /**
     * The search text; when it is null or empty, the load requests RANDOM_URL instead.
     */
    private String query;


    public TrendingSearchLoader(Context context, String tags, String query) {
        super(context);
        this.query = query;
    }

    @Nullable
    @Override
    public TrendingList loadInBackground() {

        String url = null;
        boolean isJsonNeeded = false;
        if (TextUtils.isEmpty(query)) {
            url = AppConstants.RANDOM_URL;
            isJsonNeeded = true;
        } else {
            // The query is URL-encoded. If a saved token exists, the URL is rebuilt with it as
            // pageToken. For example, query "lo fi" with token T gives
            // SEARCH_URL?searchQuery=lo+fi&pageToken=T.
            url = AppConstants.SEARCH_URL + "?searchQuery=" + URLEncoder.encode(this.query);
            if (!TextUtils.isEmpty(PrefsManager.peekInstance().getNextPageToken()))
                url = AppConstants.SEARCH_URL + "?searchQuery=" + URLEncoder.encode(this.query) + "&pageToken=" + URLEncoder.encode(PrefsManager.peekInstance().getNextPageToken());

            Log.e(TAG, "searchurls: " + url);
            isJsonNeeded = false;
        }


        // Both execute calls below block until the response arrives, so they run on the loader's
        // own background thread.
        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url);
        builder.setPriority(Priority.HIGH);

        ANRequest request = builder.build();

        if (isJsonNeeded) {
            // The library parses the body into TrendingList. A null or unsuccessful response falls
            // through to the final return null.
            ANResponse httpResponse = request.executeForObject(TrendingList.class);
            if (httpResponse != null && httpResponse.isSuccess()) {
                return (TrendingList) httpResponse.getResult();
            }
        } else {
            // The parsed body must also carry "success": true; a missing key reads as false and
            // the load returns null.
            JSONObject object = (JSONObject) request.executeForJSONObject().getResult();
            if (object != null) {
                boolean success = object.optBoolean("success");
                if (success) {
                    TrendingList list = new TrendingList();
                    list.setSuccess(success);
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        Data dataObj = new Data();
                        List<Item> itemList = new ArrayList<>();
                        JSONArray relatedItems = data.optJSONArray("relatedItems");
                        // The null check sits in the loop condition, so a missing relatedItems
                        // array yields an empty item list instead of failing.
                        for (int i = 0; relatedItems != null && i < relatedItems.length(); i++) {

                            Item item = new Item();
                            Snippet snippet = new Snippet();
                            Thumbnails thumbnails = new Thumbnails();
                            Medium medium = new Medium();

                            JSONObject itemObj = relatedItems.optJSONObject(i);
                            String itemUrl = itemObj.optString("url");

                            // Channel entries are skipped, only videos are listed
                            if (!itemUrl.contains("channel")) {

                                // The id is the text between the first and second '='. For
                                // example, ".../item?id=abc" splits into two parts and gives
                                // "abc". A URL with no '=' keeps the whole URL as the id.
                                String[] spl = itemUrl.split("=");

                                if (spl.length > 1)
                                    item.setId(spl[1]);
                                else
                                    item.setId(spl[0]);

                                String title = itemObj.optString("name");
                                snippet.setTitle(title);

                                // Only the medium thumbnail slot is filled, from thumbnailUrl.
                                String thumbUrl = itemObj.optString("thumbnailUrl");
                                medium.setUrl(thumbUrl);
                                thumbnails.setMedium(medium);
                                snippet.setThumbnails(thumbnails);

                                item.setSnippet(snippet);
                                itemList.add(item);
                            }
                        }
                        dataObj.setItems(itemList);
                        // Marks lists built by this hand-parsed search path, as opposed to the
                        // ones the library maps directly.
                        list.setSearch(true);
                        // optString returns "" when the key is missing, and the next search then
                        // builds its URL without pageToken. Any other value is saved as the next
                        // page token.
                        String nextPageUrl = data.optString("nextPageUrl");
                        PrefsManager.peekInstance().setNextPageToken(nextPageUrl);

                        dataObj.setNextPageToken(nextPageUrl);
                        list.setData(dataObj);
                        return list;
                    }
                }
            }
        }
        return null;
    }


}
