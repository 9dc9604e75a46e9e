/*
 * Answers only the paths in the matcher and throws IllegalArgumentException for other media URIs
 * the platform store serves, such as a single album, artist or playlist query.
 */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * Stand-in for the platform's media store (authority "media"), which Robolectric lacks: audio
 * files, the albums and artists made from them, and playlists with their members, kept in an
 * in-memory SQLite database. Songs come in by insert on the audio media URI; an album or artist
 * id not given is taken from a song of the same album or artist, or is the next free one. Album
 * art is not served.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4, PLAYLISTS = 5,
            PLAYLIST_ID = 6, MEMBERS = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "*/audio/playlists/#/members", MEMBERS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory database, so every song and playlist is lost
        // with the provider, unlike the platform store, which keeps them on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, track INTEGER DEFAULT 0,"
                        + " year INTEGER, duration INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, date_added INTEGER,"
                        + " mime_type TEXT DEFAULT 'audio/mpeg')");
                // The keys here are plain lowercase, whereas the platform builds them with
                // MediaStore.Audio.keyFor, which also drops leading articles and yields a
                // collation key, so sorting on them can differ.
                db.execSQL("CREATE VIEW audio_view AS SELECT *, lower(title) AS title_key,"
                        + " lower(artist) AS artist_key, lower(album) AS album_key FROM audio");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, lower(album) AS album_key, artist,"
                        + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, lower(artist) AS artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio GROUP BY artist_id");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_added INTEGER)");
                db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW members AS SELECT m._id AS _id, m.playlist_id, m.audio_id, m.play_order,"
                        + " a.title, a.artist, a.artist_id, a.album, a.album_id, a.track, a._data, a.duration, a.year"
                        + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                selection = DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + " = ?");
                selectionArgs = withArg(selectionArgs, ContentUris.parseId(uri));
            case MEDIA:
                table = "audio_view";
                break;
            case ALBUMS:
                table = "albums";
                break;
            case ARTISTS:
                table = "artists";
                break;
            case PLAYLISTS:
                table = "playlists";
                break;
            case MEMBERS:
                table = "members";
                selection = DatabaseUtils.concatenateWhere(selection, "playlist_id = ?");
                selectionArgs = withArg(selectionArgs, playlistId(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        values = new ContentValues(values);
        String table;
        switch (MATCHER.match(uri)) {
            case MEDIA:
                table = "audio";
                if (!values.containsKey(MediaStore.Audio.Media.ALBUM_ID)) {
                    values.put(MediaStore.Audio.Media.ALBUM_ID, idFor(db, "album", values.getAsString("album")));
                }
                if (!values.containsKey(MediaStore.Audio.Media.ARTIST_ID)) {
                    values.put(MediaStore.Audio.Media.ARTIST_ID, idFor(db, "artist", values.getAsString("artist")));
                }
                if (!values.containsKey(MediaStore.Audio.Media.DATE_ADDED)) {
                    values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                }
                break;
            case PLAYLISTS:
                table = "playlists";
                values.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
                break;
            case MEMBERS:
                table = "playlist_members";
                values.put(MediaStore.Audio.Playlists.Members.PLAYLIST_ID, playlistId(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                selection = DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + " = ?");
                selectionArgs = withArg(selectionArgs, ContentUris.parseId(uri));
            case MEDIA:
                return db.delete("audio", selection, selectionArgs);
            case PLAYLIST_ID:
                selection = DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + " = ?");
                selectionArgs = withArg(selectionArgs, ContentUris.parseId(uri));
            case PLAYLISTS:
                int count = db.delete("playlists", selection, selectionArgs);
                db.delete("playlist_members", "playlist_id NOT IN (SELECT _id FROM playlists)", null);
                return count;
            case MEMBERS:
                return db.delete("playlist_members", DatabaseUtils.concatenateWhere(selection, "playlist_id = ?"),
                        withArg(selectionArgs, playlistId(uri)));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are taken only on the collection URIs; a single song or playlist URI throws
        // here, where the platform store updates that row.
        switch (MATCHER.match(uri)) {
            case MEDIA:
                return helper.getWritableDatabase().update("audio", values, selection, selectionArgs);
            case PLAYLISTS:
                return helper.getWritableDatabase().update("playlists", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // A single song is always reported as audio/mpeg, whatever its mime_type column holds, and
        // every other URI gives null, while the platform store reports each item's stored type and
        // a directory type for collections.
        return MATCHER.match(uri) == MEDIA_ID ? "audio/mpeg" : null;
    }

    private static String[] withArg(String[] selectionArgs, long value) {
        return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(value)});
    }

    private static long playlistId(Uri uri) {
        return Long.parseLong(uri.getPathSegments().get(3));
    }

    /**
     * The id of the album or artist of that name: the one a song already has, else the next free.
     */
    private static long idFor(SQLiteDatabase db, String column, String name) {
        String idColumn = column + "_id";
        try (Cursor cursor = db.query("audio", new String[]{idColumn}, column + " = ?", new String[]{String.valueOf(name)},
                null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null);
    }
}
