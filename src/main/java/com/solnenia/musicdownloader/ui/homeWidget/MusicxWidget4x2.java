/*
 * Runs the 4x2 home screen widget for the music service. On a system update it shows placeholder
 * text, starts the service and broadcasts the widget ids to receivers registered at runtime.
 * updateFromService builds a fresh RemoteViews with the song title, artist, play state and
 * favorite icon. It also wires the buttons to service actions and queues an ArtworkTask on the
 * main looper. Those views reach the widget only when that task's bitmap callback calls
 * applyViews.
 */
package com.solnenia.musicdownloader.ui.homeWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.helpers.FavoritesManager;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;

public class MusicxWidget4x2 extends AppWidgetProvider {

    /**
     * Main-thread handler. Posting to it defers the artwork load until the current main-thread
     * work has finished, which includes the rest of updateViews when it is called on that thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static MusicxWidget4x2 instance;

    /**
     * Lazily creates a shared instance for callers outside widget broadcasts. It is synchronized
     * so that two concurrent first calls cannot create two instances.
     */
    public synchronized static MusicxWidget4x2 getInstance() {
        if (instance == null){
            instance = new MusicxWidget4x2();
        }
        return instance;
    }

    private void refreshWidget(Context context, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        // Placeholder text only; song data comes from updateViews.
        remoteViews.setTextViewText(R.id.title, "Hello");
        remoteViews.setTextViewText(R.id.artist, "Adele");

        bindActions(remoteViews, context);
        applyViews(context, appWidgetIds, remoteViews);
    }

    void applyViews(Context context, int[] appWidgetIds, RemoteViews remoteViews) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // A null id array updates every placed widget of this provider, found through its
        // ComponentName.
        if (appWidgetIds != null)
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        else
            appWidgetManager.updateAppWidget(new ComponentName(context, MusicxWidget4x2.class), remoteViews);
    }

    /**
     * Each button gets a service PendingIntent with request code 0. They stay distinct because the
     * Intents differ in action, and the action counts when PendingIntents are matched.
     */
    private void bindActions(RemoteViews widget, Context context) {

        PendingIntent click = PendingIntent.getService(context, 0,
                new Intent(context, MusicXService.class)
                        .setAction("com.magic.musicplayer.PLAYING_VIEW"), 0);

        PendingIntent next = PendingIntent.getService(context, 0,
                new Intent(context, MusicXService.class)
                        .setAction("com.magic.musicplayer.ACTION_NEXT"), 0);

        PendingIntent previous = PendingIntent.getService(context, 0,
                new Intent(context, MusicXService.class)
                        .setAction("com.magic.musicplayer.ACTION_PREVIOUS"), 0);

        PendingIntent pendingCurrent = PendingIntent.getService(context, 0,
                new Intent(context, MusicXService.class)
                        .setAction("com.magic.musicplayer.ACTION_TOGGLE"), 0);

        PendingIntent favorite = PendingIntent.getService(context, 0,
                new Intent(context, MusicXService.class)
                        .setAction("com.magic.musicplayer.widget_fav"), 0);

        widget.setOnClickPendingIntent(R.id.artwork, click);
        widget.setOnClickPendingIntent(R.id.toggle, pendingCurrent);
        widget.setOnClickPendingIntent(R.id.next, next);
        widget.setOnClickPendingIntent(R.id.prev, previous);
        widget.setOnClickPendingIntent(R.id.action_favorite, favorite);
    }

    private boolean hasWidgets(Context context) {
        int[] mAppWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, MusicxWidget4x2.class));
        return mAppWidgetIds.length > 0;
    }

    public void updateFromService(final MusicXService service, String action) {

        // Returns early when no widget is placed, so no views are built and no artwork is loaded.
        if (!hasWidgets(service))
            return;

        int[] mAppWidgetIds = AppWidgetManager.getInstance(service)
                .getAppWidgetIds(new ComponentName(service, MusicxWidget4x2.class));

        if (mAppWidgetIds.length <= 0)
            return;

        updateViews(service, mAppWidgetIds, action);
    }

    public void updateViews(final MusicXService service,
                            final int[] mAppWidgetIds, final String action) {

        if (service == null)
            return;

        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget);
        Intent intent = new Intent(service, PlayingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.item_view, pi);

        views.setTextViewText(R.id.title, service.getsongTitle());
        views.setTextViewText(R.id.artist, service.getsongArtistName());

        // Only a play-state change sets the toggle icon. For any other action the fresh
        // RemoteViews keeps the layout's own toggle image.
        if (action.equals("com.magic.musicplayer.PLAYSTATE_CHANGED")) {
            views.setImageViewResource(R.id.toggle, MediaPlayerSingleton.getInstance().getMediaPlayer().isPlaying() ?
                    R.drawable.aw_ic_pause : R.drawable.aw_ic_play);
        }

        // The task holds this same views object. When the caller is on the main thread, the
        // favorite icon and button bindings below are added before the posted task runs.
        handler.post(new ArtworkTask(this, service, views, mAppWidgetIds));

        // Favorite state is looked up by song id: the filled icon for favorites, the outline icon
        // otherwise.
        FavoritesManager favoritesStore = new FavoritesManager(service);

        views.setImageViewResource(R.id.action_favorite,
                favoritesStore.isFavorite(service.getsongId()) ?
                        R.drawable.ic_action_favorite :
                        R.drawable.ic_action_favorite_outline);
        bindActions(views, service);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        refreshWidget(context, appWidgetIds);
        // Starts the service, then broadcasts the ids. FLAG_RECEIVER_REGISTERED_ONLY limits
        // delivery to receivers registered at runtime, not those declared in the manifest.
        context.startService(new Intent(context, MusicXService.class));
        Intent intent = new Intent();
        intent.setAction("com.magic.musicplayer.command");
        intent.putExtra("appWidgetIds", appWidgetIds);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }
}
