package com.belviTec.HindiSongsLyrics.Utility;

/**
 * Endpoints and settings. The lyrics service and the SMTP server are both on this machine.
 */
public class Constant {

    /** Base address of the lyrics service; the endpoints below are appended to it. */
    public static final String SERVICE_BASE_URL = "http://localhost:8089/";
    public static final String GET_SONG_BY_ACTOR_NAME_ENDPOINT = "GetSongByActorName";
    public static final String GET_SONG_BY_SINGER_NAME_ENDPOINT = "GetSongBySingerName";

    /** Songs asked for in one page. */
    public static final int DATA_LIMIT = 20;

    public static final String EMAIL_SUBJECT_ERROR = "Error report: ";
    public static final String SMTP_HOST = "localhost";
    public static final int SMTP_PORT = 3025;
    public static final String EMAIL_FROM = "app@localhost";
    public static final String EMAIL_TO = "developer@localhost";
}
