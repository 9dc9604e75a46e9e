/*
 * Builds SQL statements for the queue, song and artist tables, and holds fixed lists of file
 * extensions and permissions plus the base URLs for lyrics lookups and the backend. All backend
 * addresses are derived from one base string when the class is initialised.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.Manifest;

public class AppConstants {

    /**
     * Builds a CREATE TABLE with an auto-increment _id and a QueueName text column. queueName is
     * spliced in unquoted, so it must already be a valid SQL table name. IF NOT EXISTS makes a
     * repeat run a no-op.
     */
    public static String createQueueTable(String queueName) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append(queueName)
                .append(" (")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(",")
                .append("QueueName").append(" TEXT")
                .append(" )");
        return sb.toString();
    }

    /**
     * mainTable selects a song table or an artist table. Because both use IF NOT EXISTS, an
     * existing table keeps its old columns even if the columns listed here change.
     */
    public static String createTable(String tableName, boolean mainTable) {
        StringBuilder sb = new StringBuilder();
        if (mainTable) {
            // SongId is UNIQUE, so inserting a second row with the same song id fails under
            // SQLite's default conflict handling.
            sb.append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName)
                    .append(" (")
                    .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                    .append(",")
                    .append("SongId").append(" INTEGER UNIQUE")
                    .append(",")
                    .append("SongTitle").append(" TEXT")
                    .append(",")
                    .append("SongArtist").append(" TEXT")
                    .append(",")
                    .append("SongAlbum").append(" TEXT")
                    .append(",")
                    .append("SongAlbumId").append(" INTEGER")
                    .append(",")
                    .append("SongNumber").append(" INTEGER")
                    .append(",")
                    .append("SongPath").append(" TEXT")
                    .append(" )");
        } else {
            // ArtistId is UNIQUE in the same way, so the table holds one row per artist id.
            sb.append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName)
                    .append(" (")
                    .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                    .append(",")
                    .append("ArtistId").append(" INTEGER UNIQUE")
                    .append(",")
                    .append("ArtistTitle").append(" TEXT")
                    .append(",")
                    .append("ArtistAlbumCount").append(" INTEGER")
                    .append(",")
                    .append("ArtistTrackCount").append(" INTEGER")
                    .append(" )");

        }
        return sb.toString();
    }

    public static int MODE_DEFAULT = 0;
    public static int MODE_ALTERNATE = 1;

    /**
     * Extensions are lower case and include their leading dot.
     */
    public static final String AUDIO_EXTENSIONS[] = {".aac", ".mp3", ".wav", ".ogg", ".midi", ".3gp", ".mp4", ".m4a", ".amr", ".flac"};

    /**
     * RECORD_AUDIO is requested together with the storage permissions and also on its own in
     * AUDIO_PERMISSIONS.
     */
    public static String STORAGE_PERMISSIONS[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    public static String AUDIO_PERMISSIONS[] = {Manifest.permission.RECORD_AUDIO};

    // Apis
    public static String LASTFM_URL = "http://ws.audioscrobbler.com/2.0/";
    /**
     * Several of these bases carry a path segment beyond the host, such as the ones ending in
     * lyrics/ or movies/.
     */
    public static String VAGALUME_URL = "https://www.vagalume.com.br/";
    public static String INDICINE_URL = "http://www.indicine.com/";
    public static String LYRICSED_URL = "http://lyricsed.com/";
    public static String SONGLYRICS_URL = "http://www.songlyrics.com/";
    public static String AZLYRICS_URL = "http://www.azlyrics.com/lyrics/";
    public static String METROLYRICS_URL = "http://www.metrolyrics.com/";
    public static String DIRECTLYRICS_URL = "https://www.directlyrics.com/";
    public static String HINDIGEETMALA_URL = "http://www.hindigeetmala.net/";
    public static String LYRICSONDEMAND_URL = "https://www.lyricsondemand.com/";
    public static String ABSOLUTELYRICS_URL = "http://www.absolutelyrics.com/lyrics/view/";
    public static String LYRICSBOGIE_URL = "https://www.lyricsbogie.com/movies/";
    public static String SARKI_URL = "https://sarki.alternatifim.com/sarkici/";
    /**
     * The backend's base; the system property "backend.url" points it elsewhere (the tests and
     * the start example: the stand-in backend on 127.0.0.1).
     */
    public static String BACKEND_URL = System.getProperty("backend.url", "http://api.backend.example/");
    /**
     * These URLs are computed once, when the class is first used, so backend.url must be set
     * before then. The paths are joined without a separator, so the base must end in a slash: a
     * base ending in / yields that base followed by v1/search/random.
     */
    public static String RANDOM_URL = BACKEND_URL + "v1/search/random";
    public static String SEARCH_URL = BACKEND_URL + "v1/search/search";
    /**
     * Ends in query= so the search text can be appended directly.
     */
    public static String SEARCH_SUGGESTION_URL = BACKEND_URL + "v1/search/searchQuery?query=";
    public static String BACKEND_VERSION_URL = BACKEND_URL + "v1/search/mgpversion";
    /**
     * Ends in a slash, ready for a further path segment.
     */
    public static String BACKEND_DOWNLOAD_URL = BACKEND_URL + "v1/download/";
    /**
     * Takes the query parameters "artist" and "title".
     */
    public static String LYRICS_URL = BACKEND_URL + "v1/lyrics";
}
