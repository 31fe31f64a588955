/*
 * Holds one shared mutable reference. setPlaylist stores the given list as is, null included, so
 * readers check for null.
 */
package com.dravedex.padkaka.player.manager;

import android.app.Application;

import com.dravedex.padkaka.http.entities.Card;

import java.util.ArrayList;

/**
 * Holds the cards FullScreenVideoPlayerActivity is playing.
 */
public class PlaylistManager {
    /**
     * Empty, not null, until the first setPlaylist.
     */
    private ArrayList<Card> playlist = new ArrayList<>();

    public PlaylistManager(Application application) {
    }

    public ArrayList<Card> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(ArrayList<Card> playlist) {
        this.playlist = playlist;
    }
}
