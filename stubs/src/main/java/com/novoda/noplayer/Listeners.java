package com.novoda.noplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for no-player's Listeners (not served): the listeners a NoPlayer tells of its events.
 */
public class Listeners {

    /**
     * Only adding is possible; the library also removes listeners, so here each one stays for the
     * player's life.
     */
    final List<NoPlayer.PreparedListener> preparedListeners = new ArrayList<>();
    final List<NoPlayer.StateChangedListener> stateChangedListeners = new ArrayList<>();
    final List<NoPlayer.HeartbeatCallback> heartbeatCallbacks = new ArrayList<>();
    final List<NoPlayer.BufferStateListener> bufferStateListeners = new ArrayList<>();
    final List<NoPlayer.CompletionListener> completionListeners = new ArrayList<>();

    public void addPreparedListener(NoPlayer.PreparedListener listener) {
        preparedListeners.add(listener);
    }

    public void addStateChangedListener(NoPlayer.StateChangedListener listener) {
        stateChangedListeners.add(listener);
    }

    public void addHeartbeatCallback(NoPlayer.HeartbeatCallback callback) {
        heartbeatCallbacks.add(callback);
    }

    public void addBufferStateListener(NoPlayer.BufferStateListener listener) {
        bufferStateListeners.add(listener);
    }

    public void addCompletionListener(NoPlayer.CompletionListener listener) {
        completionListeners.add(listener);
    }
}
