/*
 * Mutable record of one song, filled column by column from the song table and shown by the
 * adapter.
 */
package com.belviTec.HindiSongsLyrics.GetterSetter;

public class Song {
    public int SId;
    public int MId;
    public String SongName;
    public String Lyrics;
    public String Artist;
    public String Release_date;
    public String Modified_date;
    public String Update_date;
    public String Song_modify_date;
    public String Actors;
    public String Movie_name;
}
