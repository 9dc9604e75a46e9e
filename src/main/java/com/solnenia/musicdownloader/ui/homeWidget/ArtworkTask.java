/*
 * Bundles the widget, playing service, pending RemoteViews and target widget ids, so the album art
 * can be loaded later on the main looper. Both art callbacks read these fields to finish the
 * update.
 */
package com.solnenia.musicdownloader.ui.homeWidget;

import android.widget.RemoteViews;

import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.services.MusicXService;

class ArtworkTask implements Runnable {

        final MusicxWidget4x2 widget;
        final MusicXService service;
        final RemoteViews views;
        final int[] appWidgetIds;

        ArtworkTask(MusicxWidget4x2 widget,MusicXService service,RemoteViews views,int[] appWidgetIds){
            this.widget = widget;
            this.service = service;
            this.views = views;
            this.appWidgetIds = appWidgetIds;
        }

        @Override
        public void run() {
            // Asks for the current album's art at 300 by 300 pixels. Both callbacks get this task
            // and write into the same views object.
            AlbumArtLoader.loadArtworkCallback(service, 300, 300, service.getsongAlbumName(), service.getsongAlbumID(),new PalettePaletteCallback(this), new BitmapCallback(this));
        }
    }
