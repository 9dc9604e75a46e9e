/*
 * Connects a VideoActivity to the views of its layout. The constructor looks up eleven views by
 * resource id inside the given root view and stores each one, cast to its declared type, in a
 * field of the activity. unbind later sets those same fields back to null. The binding keeps the
 * activity in target between the two calls, and unbind may run only once per binding.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novoda.noplayer.NoPlayerView;
import com.popular.music.download.myt.R;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared.
   */
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // Each lookup is required. If source has no view with that id, or the view is not of the
    // requested class, ButterKnife throws, and the quoted field description appears in that error
    // message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", NoPlayerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playPauseButton =
        Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'playPauseButton'", ImageView.class);
    target.rotateVideo =
        Utils.findRequiredViewAsType(source, R.id.rotate_video, "field 'rotateVideo'", ImageView.class);
    target.rootVideo =
        Utils.findRequiredViewAsType(source, R.id.root_video, "field 'rootVideo'", ViewGroup.class);
    target.playBuffer =
        Utils.findRequiredViewAsType(source, R.id.play_buffer, "field 'playBuffer'", ProgressBar.class);
    target.fastForwardView =
        Utils.findRequiredViewAsType(source, R.id.play_fast_forward, "field 'fastForwardView'", ImageView.class);
    target.backForwardView =
        Utils.findRequiredViewAsType(source, R.id.play_fast_backward, "field 'backForwardView'", ImageView.class);
    target.controllerOptions =
        Utils.findRequiredViewAsType(source, R.id.controller_options, "field 'controllerOptions'", RelativeLayout.class);
    target.reSizePlayer =
        Utils.findRequiredViewAsType(source, R.id.player_resize, "field 'reSizePlayer'", ImageView.class);
    target.topBar =
        Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local and target is cleared before any field is touched. A
    // second unbind therefore finds null and throws instead of silently clearing again.
    VideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.videoView = null;
    target.toolbar = null;
    target.playPauseButton = null;
    target.rotateVideo = null;
    target.rootVideo = null;
    target.playBuffer = null;
    target.fastForwardView = null;
    target.backForwardView = null;
    target.controllerOptions = null;
    target.reSizePlayer = null;
    target.topBar = null;
  }
}
