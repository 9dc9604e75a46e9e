/*
 * One static entry point. It builds a GET URL from the lyrics endpoint with artist and title as
 * query parameters, sends it through AndroidNetworking and handles the JSON answer in callbacks.
 * Those callbacks write straight to the passed text view and progress bar.
 */
package com.solnenia.musicdownloader.data.network;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.JsonObject;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.LyricsHelper;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.io.File;

/**
 * Lyrics from the network: the backend's lyrics search (AppConstants.LYRICS_URL).
 */
public class NetworkHelper {

    /**
     * Asks the backend for the song's lyrics. Found ones are written to the lyrics cache
     * (LyricsHelper.getLyricsPath(title)) and shown from there; else the view says that none were
     * found, or that the network is off. The bar is hidden once the answer comes. The album and
     * the song id take no part in the search.
     */
    public static void lyricsGoogle(final Context context, String artist, final String title, String album,
                                    String songId, final HtmlTextView lyricsText, final ProgressBar lyricsBar) {
        // Uri.Builder percent-encodes each value, so names containing spaces or & stay one
        // parameter each. For example, artist "A & B" becomes artist=A%20%26%20B.
        String url = Uri.parse(AppConstants.LYRICS_URL).buildUpon()
                .appendQueryParameter("artist", artist)
                .appendQueryParameter("title", title)
                .build().toString();
        AndroidNetworking.get(url).build().getAsObject(JsonObject.class, new ParsedRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The bar is hidden first, so it goes away even if parsing below throws.
                lyricsBar.setVisibility(View.GONE);
                // The cache path is derived from the title alone; the artist plays no part in it.
                String path = LyricsHelper.getLyricsPath(title);
                // Expects data.lyrics to be a string. A missing key or a non-string value throws
                // inside this callback rather than reaching onError, and then nothing is written
                // or shown.
                LyricsHelper.writeTextToFile(path, response.getAsJsonObject("data").get("lyrics").getAsString());
                LyricsHelper.displayLyricsFile(new File(path), lyricsText, context);
            }

            @Override
            public void onError(ANError anError) {
                lyricsBar.setVisibility(View.GONE);
                // The network state is checked only now, to choose between the two messages.
                int text = AppUtils.isNetworkAvailable(context) ? R.string.no_lyrics_found : R.string.connect_network;
                lyricsText.setHtml(context.getString(text), new HtmlResImageGetter(lyricsText));
                lyricsText.setVisibility(View.VISIBLE);
            }
        });
    }
}
