/*
 * Loads the related videos through NewVideoLoader, built from the "id" and "imageUrl" extras, and
 * shows them in NewVideoAdapters. Every row tap comes to onItemClick, which picks the action from
 * the id of the tapped view. One MediaPlayer field holds the preview, and the items' playing flags
 * mirror it, so stopPreview always clears both together. Downloads are not run here: they are
 * handed as intents to RefereshService, which does the work.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.data.loaders.NewVideoLoader;
import com.solnenia.musicdownloader.data.model.ot.otdetail.RelatedVideo;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.services.RefereshService;
import com.solnenia.musicdownloader.ui.adapters.NewVideoAdapters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One video, started with extras "id" and "imageUrl": its details on top and the related videos
 * below. Each row plays or stops a preview of its audio and downloads it as MP3 or MP4; tapping a
 * related video opens it here in turn.
 */
public class NewVideoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<RelatedVideo>> {

    private NewVideoAdapters adapter;
    private ProgressBar progressBar;
    /**
     * Null whenever no preview plays; startPreview is only reached right after stopPreview, so at
     * most one player exists.
     */
    private MediaPlayer previewPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_video;
    }

    @Override
    protected void initComponents() {
        progressBar = findViewById(R.id.progress);
        RecyclerView recyclerView = findViewById(R.id.commonrv);
        adapter = new NewVideoAdapters(this, getLifecycle());
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // The spinner stays until onLoadFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Loader id 0; initLoader reuses a loader that already exists for this id instead of
        // starting a new load.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private void onItemClick(int position, View view) {
        RelatedVideo video = adapter.getItem(position);
        int id = view.getId();
        if (id == R.id.play) {
            // Read before stopPreview, which clears every playing flag. Tapping the row that plays
            // only stops it; tapping another row stops the old preview and starts this one.
            boolean start = !video.isPlaying();
            stopPreview();
            if (start) {
                startPreview(position, video);
            }
        } else if (id == R.id.downloadMp3) {
            download(video, "mp3", "AllDownloads/audios");
        } else if (id == R.id.downloadMp4) {
            download(video, "mp4", "AllDownloads/videos");
        } else if (id == R.id.itemLayout && position > 0) {
            Intent intent = new Intent(this, NewVideoActivity.class);
            intent.putExtra("id", video.getId());
            intent.putExtra("imageUrl", video.getVideoThumbnail());
            startActivity(intent);
        }
    }

    private void startPreview(int position, RelatedVideo video) {
        previewPlayer = new MediaPlayer();
        try {
            // The preview streams the backend's MP3 for this video id. A bad source releases the
            // player and leaves the row unmarked.
            previewPlayer.setDataSource(AppConstants.BACKEND_DOWNLOAD_URL + video.getId() + ".mp3");
        } catch (IOException e) {
            stopPreview();
            return;
        }
        // prepareAsync returns at once, and playback starts only when preparation ends. When the
        // track finishes, stopPreview releases the player and resets the row.
        previewPlayer.setOnPreparedListener(MediaPlayer::start);
        previewPlayer.setOnCompletionListener(mp -> stopPreview());
        previewPlayer.prepareAsync();
        // The row is marked before any sound starts, so a second tap during preparation already
        // counts as a stop.
        video.setPlaying(true);
        adapter.notifyItemChanged(position);
    }

    private void stopPreview() {
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
        // Walks every item, not just the one started, so no row is left showing as playing.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isPlaying()) {
                adapter.getItem(i).setPlaying(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Hands the download to RefereshService: the file, named after the title, goes into the
     * given folder under Downloads.
     */
    private void download(RelatedVideo video, String format, String folder) {
        Intent intent = new Intent(this, RefereshService.class);
        intent.setAction("download");
        intent.putExtra("url", AppConstants.BACKEND_DOWNLOAD_URL + video.getId() + "." + format);
        // Characters not allowed in file names become underscores: "AC/DC: Live?" with mp3 gives
        // "AC_DC_ Live_.mp3".
        intent.putExtra("title", video.getTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + "." + format);
        // The "id" extra carries the format too, so the MP3 and MP4 of one video get different
        // ids, such as "abc.mp3" and "abc.mp4".
        intent.putExtra("id", video.getId() + "." + format);
        intent.putExtra("nottitle", video.getTitle());
        intent.putExtra("dir", AppUtils.createDirectory(folder).getAbsolutePath());
        startService(intent);
        Toast.makeText(this, getString(R.string.download_started), Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public Loader<List<RelatedVideo>> onCreateLoader(int id, @Nullable Bundle args) {
        return new NewVideoLoader(this, getIntent().getStringExtra("id"), getIntent().getStringExtra("imageUrl"));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<RelatedVideo>> loader, List<RelatedVideo> data) {
        progressBar.setVisibility(View.GONE);
        // The adapter gets its own list, so changes it makes to the list leave the loader's result
        // untouched.
        adapter.setData(new ArrayList<>(data));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<RelatedVideo>> loader) {
    }

    @Override
    protected void onDestroy() {
        // Releases any preview player before the activity is torn down, so the preview stops with
        // the screen.
        stopPreview();
        super.onDestroy();
    }
}
