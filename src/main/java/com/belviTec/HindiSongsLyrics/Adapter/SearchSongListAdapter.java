/*
 * Backs a ListView of songs: the count and items come straight from the shared list, each row's id
 * is the song's SId, and getView fills a reused or newly inflated row with the song's name and
 * movie.
 */
package com.belviTec.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviTec.HindiSongsLyrics.GetterSetter.Song;
import com.belviTec.HindiSongsLyrics.R;

import java.util.ArrayList;

/**
 * One row a song: its name, then its movie. It shows the list it is given, so songs appended to
 * that list show after notifyDataSetChanged.
 */
public class SearchSongListAdapter extends BaseAdapter {

    private final ArrayList<Song> songs;
    private final LayoutInflater inflater;

    public SearchSongListAdapter(ArrayList<Song> songs, Context context) {
        this.songs = songs;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return songs.get(position).SId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one, so only new rows are inflated; false
        // keeps the inflater from attaching the row to parent, which the ListView does itself.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.single_raw_song, parent, false);
        Song song = songs.get(position);
        ((TextView) row.findViewById(R.id.tv_song_name)).setText(song.SongName);
        ((TextView) row.findViewById(R.id.tv_movie_name)).setText(song.Movie_name);
        return row;
    }
}
