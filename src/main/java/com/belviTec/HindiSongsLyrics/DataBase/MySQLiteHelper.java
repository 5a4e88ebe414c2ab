/*
 * Wraps a version-1 SQLite database with two tables: recent_search holds (name, type) rows under
 * an autoincrement id that records insertion order, and song holds one row per song_id. Writes go
 * through getWritableDatabase and reads through getReadableDatabase. Every query binds its values
 * as arguments and closes its cursor in a finally block. AddRecentSearch appends without any
 * duplicate check, so IsInPresent is what keeps a name from being stored twice.
 */
package com.belviTec.HindiSongsLyrics.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belviTec.HindiSongsLyrics.GetterSetter.RecentSearch;
import com.belviTec.HindiSongsLyrics.GetterSetter.Song;

import java.util.ArrayList;

/**
 * Keeps the names searched before, by type ("Actor" or "Singer"), and caches every song the
 * service sent, one row a song id, for the offline and failure fallbacks.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "HindiSongsLyrics.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_RECENT_SEARCH = "recent_search";
    private static final String TABLE_SONG = "song";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id only grows, so ordering by it gives insertion order; name and type
        // have no unique constraint.
        db.execSQL("CREATE TABLE " + TABLE_RECENT_SEARCH + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT)");
        // song_id is the primary key, and AddSongList's replace on conflict depends on it.
        db.execSQL("CREATE TABLE " + TABLE_SONG + " (song_id INTEGER PRIMARY KEY, movie_id INTEGER, song_name TEXT,"
                + " release_date TEXT, artist TEXT, lyrics TEXT, modified_date TEXT, update_date TEXT,"
                + " song_modify_date TEXT, actors TEXT, movie_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before being recreated, so recent names and cached songs are
        // lost whenever DATABASE_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONG);
        onCreate(db);
    }

    public void AddRecentSearch(String name, String type) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);
        // insert reports a failure by returning -1 rather than throwing.
        getWritableDatabase().insert(TABLE_RECENT_SEARCH, null, values);
    }

    public boolean IsInPresent(String name, String type) {
        // Text compared with = in SQLite is case-sensitive, so a name differing only in case
        // counts as new; moveToFirst is true only when at least one row matched.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE_RECENT_SEARCH + " WHERE name = ? AND type = ?", new String[]{name, type});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The actor names searched before, oldest first. */
    public ArrayList<RecentSearch> GetRecentSearchActorName() {
        return getRecentSearch("Actor");
    }

    /** The singer names searched before, oldest first. */
    public ArrayList<RecentSearch> GetRecentSearchSingerName() {
        return getRecentSearch("Singer");
    }

    /**
     * Serves both recent-name getters; rows of the other type are filtered out, and a type with no
     * rows gives an empty list, not null.
     */
    private ArrayList<RecentSearch> getRecentSearch(String type) {
        ArrayList<RecentSearch> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name FROM " + TABLE_RECENT_SEARCH + " WHERE type = ? ORDER BY id", new String[]{type});
        try {
            while (cursor.moveToNext()) {
                list.add(new RecentSearch(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Stores a song, or replaces the one stored under the same song id. */
    public void AddSongList(int songId, int movieId, String songName, String releaseDate, String artist, String lyrics,
                            String modifiedDate, String updateDate, String songModifyDate, String actors, String movieName) {
        ContentValues values = new ContentValues();
        values.put("song_id", songId);
        values.put("movie_id", movieId);
        values.put("song_name", songName);
        values.put("release_date", releaseDate);
        values.put("artist", artist);
        values.put("lyrics", lyrics);
        values.put("modified_date", modifiedDate);
        values.put("update_date", updateDate);
        values.put("song_modify_date", songModifyDate);
        values.put("actors", actors);
        values.put("movie_name", movieName);
        // CONFLICT_REPLACE deletes the row holding the same song_id and inserts the new one, so
        // caching a song again overwrites all its columns instead of failing on the primary key.
        getWritableDatabase().insertWithOnConflict(TABLE_SONG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The cached songs whose actors contain the name, ignoring case. */
    public ArrayList<Song> getSongByActor(String actorName) {
        return getSongs("actors", actorName);
    }

    /** The cached songs whose singer contains the name, ignoring case. */
    public ArrayList<Song> getSongBySingerName(String singerName) {
        return getSongs("artist", singerName);
    }

    /**
     * column is spliced into the SQL text and name is bound inside % wildcards, so any substring
     * matches, ignoring ASCII case: "ra" matches a stored value "Ora, Tam". An empty name becomes
     * "%%", which matches every row whose column is not null, and a % or _ typed in name acts as a
     * wildcard.
     */
    private ArrayList<Song> getSongs(String column, String name) {
        ArrayList<Song> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE_SONG + " WHERE " + column + " LIKE ? ORDER BY song_id", new String[]{"%" + name + "%"});
        try {
            while (cursor.moveToNext()) {
                Song song = new Song();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so
                // renaming a column in onCreate without changing it here fails on the first read.
                song.SId = cursor.getInt(cursor.getColumnIndexOrThrow("song_id"));
                song.MId = cursor.getInt(cursor.getColumnIndexOrThrow("movie_id"));
                song.SongName = cursor.getString(cursor.getColumnIndexOrThrow("song_name"));
                song.Release_date = cursor.getString(cursor.getColumnIndexOrThrow("release_date"));
                song.Artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                song.Lyrics = cursor.getString(cursor.getColumnIndexOrThrow("lyrics"));
                song.Modified_date = cursor.getString(cursor.getColumnIndexOrThrow("modified_date"));
                song.Update_date = cursor.getString(cursor.getColumnIndexOrThrow("update_date"));
                song.Song_modify_date = cursor.getString(cursor.getColumnIndexOrThrow("song_modify_date"));
                song.Actors = cursor.getString(cursor.getColumnIndexOrThrow("actors"));
                song.Movie_name = cursor.getString(cursor.getColumnIndexOrThrow("movie_name"));
                list.add(song);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
