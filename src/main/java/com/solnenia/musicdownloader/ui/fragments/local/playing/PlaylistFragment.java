/*
 * Binds to MusicXService from onStart to onStop and, on each connect, fills the list with a copy
 * of its queue. Moves and swipes change the adapter first and then apply the same positions to the
 * service queue, so the two lists stay in step while bound. While unbound, only the adapter
 * changes.
 */
package com.solnenia.musicdownloader.ui.fragments.local.playing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.SwipeDragCallback;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.adapters.SongAdapter;

import java.util.ArrayList;

/**
 * The queue of MusicXService in SongAdapter rows. A tap plays the song; a row dragged (long press,
 * or from its artwork) moves and a row swiped away goes, in the service's queue as well.
 */
public class PlaylistFragment extends Fragment {

    private MusicXService service;
    private SongAdapter adapter;
    private ItemTouchHelper touchHelper;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((MusicXService.MusicXBinder) binder).getService();
            // A new list, so adapter moves do not act on the service's list; the service is told
            // separately in the touch callbacks.
            adapter.setItems(new ArrayList<>(service.getQueue()));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_queue, container, false);
        // touchHelper is still null here, but it is set below before any row can be touched, since
        // this callback runs only when a drag starts.
        adapter = new SongAdapter(requireContext(), holder -> touchHelper.startDrag(holder));
        adapter.setOnItemClickListener((position, view) -> {
            // A tap on the row's menu button does not play the song.
            if (service != null && view.getId() != R.id.menu_button) {
                service.playAt(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new SwipeDragCallback(new SwipeDragCallback.TouchAdapter() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // The service moves only what the adapter actually moved, so a rejected move
                // leaves both lists in the same order.
                boolean moved = adapter.onItemMove(fromPosition, toPosition);
                if (moved && service != null) {
                    service.moveSong(fromPosition, toPosition);
                }
                return moved;
            }

            @Override
            public void onItemDismiss(int position) {
                // Adapter first, then the service, with the same position, so removing row 3 on
                // screen removes queue entry 3.
                adapter.onItemDismiss(position);
                if (service != null) {
                    service.removeSong(position);
                }
            }
        }));
        touchHelper.attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        requireContext().bindService(new Intent(getContext(), MusicXService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        requireContext().unbindService(connection);
        // Cleared by hand, since unbinding does not call onServiceDisconnected.
        service = null;
    }
}
