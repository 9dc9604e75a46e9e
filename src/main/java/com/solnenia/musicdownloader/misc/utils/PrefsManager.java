/*
 * Gives the app typed reads and writes over SharedPreferences, each tied to one fixed key and to a
 * default that is returned when nothing is stored. Most values live in StreamTubeApp's default
 * store. The equalizer switch uses the equalizer store. saveSong writes track metadata to a
 * separate metadata store under the same com.magic.musicplayer keys that savePlaybackState writes
 * to the default store. Theme flags are handled by static methods. The other values go through a
 * lazily built singleton, which peekInstance returns as it is, null until init or getInstance has
 * run. Search history is kept as one '@'-joined string.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.appthemeengine.ATE;
import com.solnenia.musicdownloader.StreamTubeApp;
import com.solnenia.musicdownloader.data.model.Song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrefsManager {

    /**
     * This is null until getInstance first runs. peekInstance returns it unchecked, and both
     * AdManager.requestConsent and isAutoPause dereference that result.
     */
    private static PrefsManager prefs;

    /**
     * Dark is checked before black, so when both flags are true the dark config is applied. Light
     * is chosen whenever neither flag is set, whatever the light_theme flag holds.
     */
    public static void applyTheme(@NonNull AppCompatActivity activity) {
        if(isDarkTheme()) {
            ATE.postApply(activity, "dark_theme");
        } else if(isBlackTheme()){
            ATE.postApply(activity,"black_theme");
        } else ATE.postApply(activity,"light_theme");

    }

    /**
     * Each theme setter changes only its own key, so switching themes means clearing the other
     * flags too. For example, setBlackTheme(true) while dark_theme is still true still makes
     * applyTheme pick the dark config.
     */
    public static void setBlackTheme(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("black_theme",value);
        editor.commit();
    }

    public static boolean isBlackTheme(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("black_theme",false);
    }

    public static void setDarkTheme(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("dark_theme",value);
        editor.commit();
    }

    public static boolean isDarkTheme(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("dark_theme",false);
    }

    public static void setLightTheme(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("light_theme",value);
        editor.commit();
    }

    public static boolean isLightTheme(){
        // Unlike the dark and black flags, this one defaults to true, so it reads as set when
        // nothing has been stored.
        return StreamTubeApp.getDefaultPrefs().getBoolean("light_theme",true);
    }

    /**
     * Creates the instance at the app's start, so peekInstance has one from then on.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static PrefsManager getInstance() {
        if (prefs == null) {
            prefs = new PrefsManager();
        }
        return prefs;
    }

    public static PrefsManager peekInstance() {
        return prefs;
    }

    public long getPlaylistId(){
        // Returns 0 when no playlist id has been saved.
        return StreamTubeApp.getDefaultPrefs().getLong("playlistId",0);
    }

    public void setPlaylistId(long value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putLong("playlistId",value);
        // Uses apply() rather than commit(). So do setPreviewTitle, setString, setFolderPath and the two
        // playback savers; these return before the disk write ends.
        editor.apply();
    }

    public int getSpinnerPosition(){
        return StreamTubeApp.getDefaultPrefs().getInt("spinner_position",0);
    }

    public void setSpinnerPosition(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("spinner_position",value);
        editor.commit();
    }

    public void setPreviewTitle(String value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        // The title is kept under the key roflrofldummyhaha, which getPreviewTitle reads back,
        // returning an empty string when it is unset.
        editor.putString("roflrofldummyhaha",value);
        editor.apply();
    }

    public String getPreviewTitle(){
        return StreamTubeApp.getDefaultPrefs().getString("roflrofldummyhaha","");
    }

    public int getInitialStartups(){
        return StreamTubeApp.getDefaultPrefs().getInt("initialstartups",0);
    }

    public void setInitialStartups(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("initialstartups",value);
        editor.commit();
    }

    /**
     * Returns an empty string when unset. AdManager.requestConsent treats an empty value as no
     * stored choice and may then show the consent form.
     */
    public String getGdpr(){
        return StreamTubeApp.getDefaultPrefs().getString("gdpr","");
    }

    public void setGdpr(String gdpr){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("gdpr",gdpr);
        editor.commit();
    }

    /**
     * Returns a string with default "2" rather than an int; as with getDoubleGesture,
     * getChangeFonts and getAudioFilter, any parsing into a number is left to the caller.
     */
    public String getBlurView(){
        return StreamTubeApp.getDefaultPrefs().getString("blur_view","2");
    }

    public String getDoubleGesture() {
        return StreamTubeApp.getDefaultPrefs().getString("double_gesture","1");
    }

    public void setFontPath(String path){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("font_path",path);
        editor.commit();
    }

    public String getFontPath(){
        // When no font path is stored, the default is the string form of Typeface.DEFAULT, not a
        // file path.
        return StreamTubeApp.getDefaultPrefs().getString("font_path", Typeface.DEFAULT.toString());
    }

    public String getChangeFonts() {
        return StreamTubeApp.getDefaultPrefs().getString("change_fonts","20");
    }

    public boolean isFloatingView(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("floating_view",true);
    }

    /**
     * These three flags default to true, so they read as enabled until a false value is stored.
     */
    public boolean isSaveTelephony(){return StreamTubeApp.getDefaultPrefs().getBoolean("save_telephony",true);}

    public boolean isSaveHeadset(){return StreamTubeApp.getDefaultPrefs().getBoolean("save_headset",true);}

    public boolean isSaveInternet(){return StreamTubeApp.getDefaultPrefs().getBoolean("save_internet",true);}


    public String getAudioFilter(){return StreamTubeApp.getDefaultPrefs().getString("audio_filter","0"); }

    public boolean isDownloadedArtwork() {
        return StreamTubeApp.getDefaultPrefs().getBoolean("downloaded_artwork",false);
    }

    public boolean isHdArtwork() {
        return StreamTubeApp.getDefaultPrefs().getBoolean("hd_artwork",false);
    }

    public boolean isHqArtistArtwork() {
        return StreamTubeApp.getDefaultPrefs().getBoolean("hqartist_artwork",false);
    }

    public boolean isArtworkAdaptive(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("artwork_adaptive",false);
    }

    public boolean isHideNotification(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("hide_notification",false);
    }

    public boolean isHideLockscreenMedia() {
        return StreamTubeApp.getDefaultPrefs().getBoolean("hide_lockscreenMedia",false);
    }

    public boolean isFadeInOut(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("fade_inout",false);
    }

    public void setFadeInOut(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("fade_inout",value);
        editor.commit();
    }

    public String getFadeinFadeoutSeekbar() {
        return StreamTubeApp.getDefaultPrefs().getString("fadein_fadeout_seekbar","0");
    }

    public boolean isAutoPause(){
        // Reads through peekInstance().getPreferences(), which is the same default store the other
        // getters use. The key carries the com.magic.musicplayer prefix used by the playback-state
        // values.
        return peekInstance().getPreferences().getBoolean("com.magic.musicplayer.AUTO_PAUSE",false);
    }

    public boolean isEqCheck(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("eq_check",true);
    }

    public void setEqCheck(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("eq_check",value);
        editor.commit();
    }

    public int getAlbumGrid(){
        return StreamTubeApp.getDefaultPrefs().getInt("albumgrid",2);
    }

    public int getArtistGrid(){
        // Reads through getPreferences(), the same default store that setAlbumGrid writes to
        // through StreamTubeApp directly; both grids default to 2.
        return getPreferences().getInt("artistgrid",2);
    }

    public void setAlbumGrid(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("albumgrid",value);
        editor.commit();
    }

    public void setArtistGrid(int value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("artistgrid",value);
        editor.commit();
    }

    public SharedPreferences getPreferences() {
        return StreamTubeApp.getDefaultPrefs();
    }

    /**
     * This is a separate store from the default one, and in this class only the eqswitch value
     * lives there.
     */
    public SharedPreferences getEqPreferences(){
        return StreamTubeApp.getEqualizerPrefs();
    }

    /**
     * Reads one of the values that savePlaybackState writes together to the default store, and
     * returns 0 before the first save.
     */
    public int getPlaybackPosition() {
        return StreamTubeApp.getDefaultPrefs().getInt("com.magic.musicplayer.position", 0);
    }

    public int getRepeatMode(int defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getInt("com.magic.musicplayer.repeatMode", defaultValue);
    }

    public boolean isShuffle(boolean defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getBoolean("com.magic.musicplayer.shuffle", defaultValue);
    }

    public boolean isPlayingState(boolean defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getBoolean("com.magic.musicplayer.playingState", defaultValue);
    }

    /**
     * Uses the same key as getSongId() below but a different store. This one reads the value
     * written by savePlaybackState, while the no-argument version reads what saveSong writes, so
     * the two can differ.
     */
    public long getSongId(long defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getLong("com.magic.musicplayer.song_id", defaultValue);
    }

    public long getSongId() {
        return StreamTubeApp.getMetaDataPrefs()
                .getLong("com.magic.musicplayer.song_id", 0);
    }
    public String getSongTitle() {
        // Returns null, not an empty string, when saveSong has never stored a title;
        // getSongTitle(String) reads the default store instead.
        return StreamTubeApp.getMetaDataPrefs()
                .getString("com.magic.musicplayer.song_title", null);
    }

    public String getSongTitle(String defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getString("com.magic.musicplayer.song_title", defaultValue);
    }

    public String getSongArtist() {
        return StreamTubeApp.getMetaDataPrefs()
                .getString("com.magic.musicplayer.song_artist", null);
    }

    public String getSongArtist(String defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getString("com.magic.musicplayer.song_artist", defaultValue);
    }

    public String getSongAlbum() {
        return StreamTubeApp.getMetaDataPrefs()
                .getString("com.magic.musicplayer.song_album", null);
    }

    /**
     * The metadata-store counterpart of getSongAlbumId(long), which reads the default store;
     * returns 0 when unset.
     */
    public long getSongAlbumIdValue() {
        return StreamTubeApp.getMetaDataPrefs()
                .getLong("com.magic.musicplayer.song_album_id", 0);
    }

    public String getSongYear() {
        return StreamTubeApp.getMetaDataPrefs()
                .getString("com.magic.musicplayer.song_year", null);
    }

    public int getSongTrackNumber() {
        return StreamTubeApp.getMetaDataPrefs()
                .getInt("com.magic.musicplayer.song_track_number", 0);
    }

    public long getSongAlbumId(long defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getLong("com.magic.musicplayer.song_album_id", defaultValue);
    }

    public String getSongPath() {
        return StreamTubeApp.getMetaDataPrefs()
                .getString("com.magic.musicplayer.song_path", null);
    }

    /**
     * Reads the path that savePlaybackState stores. getSongPath, by contrast, reads the metadata
     * store and returns null when unset.
     */
    public String getSongPathOr(String defaultValue) {
        return StreamTubeApp.getDefaultPrefs().getString("com.magic.musicplayer.song_path", defaultValue);
    }

    /**
     * All nine values go through one editor, so they land together in a single apply(). Album
     * name, year and track number are not written here; they exist only in the metadata store,
     * through saveSong.
     */
    public void savePlaybackState(boolean playingState, int position, int repeatMode,
                                  boolean shuffleMode, String songTitle, String songArtist, String songPath, long songId, long songAlbumId) {
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("com.magic.musicplayer.position", position);
        editor.putInt("com.magic.musicplayer.repeatMode", repeatMode);
        editor.putBoolean("com.magic.musicplayer.shuffle", shuffleMode);
        editor.putBoolean("com.magic.musicplayer.playingState", playingState);
        editor.putString("com.magic.musicplayer.song_title", songTitle);
        editor.putString("com.magic.musicplayer.song_artist",songArtist);
        editor.putLong("com.magic.musicplayer.song_id",songId);
        editor.putLong("com.magic.musicplayer.song_album_id",songAlbumId);
        editor.putString("com.magic.musicplayer.song_path",songPath);
        editor.apply();
    }

    /**
     * Writes to the metadata store, not the default one. The song must be non-null, because its
     * getters are called right away. Ids are stored as longs and the track number as an int,
     * matching getSongId() and getSongTrackNumber().
     */
    public void saveSong(Song song) {
        SharedPreferences.Editor editor = StreamTubeApp.getMetaDataPrefs().edit();
        editor.putString("com.magic.musicplayer.song_title", song.getTitle());
        editor.putString("com.magic.musicplayer.song_artist", song.getArtist());
        editor.putString("com.magic.musicplayer.song_album", song.getAlbum());
        editor.putString("com.magic.musicplayer.song_year", song.getYear());
        editor.putInt("com.magic.musicplayer.song_track_number", song.getTrackNumber());
        editor.putLong("com.magic.musicplayer.song_album_id", song.getAlbumId());
        editor.putString("com.magic.musicplayer.song_path", song.getmSongPath());
        editor.putLong("com.magic.musicplayer.song_id", song.getId());
        editor.apply();
    }


    //region comparators
    public void setArtistAlbumSort(String artistAlbumSort) {
        // All the sort setters go through setString. Until one of them runs, the getters below
        // return their defaults: album_key, title_key, artist_key or name.
        setString("artist_album_sort", artistAlbumSort);
    }

    public void setAlbumSortOrder(String albumSortOrder) {
        setString("album_sort_order",albumSortOrder);
    }

    public void setArtistSortOrder(String artistSortOrder) {
        setString("artist_sort_order",artistSortOrder);
    }

    public void setSongSortOrder(String songSortOrder) {
        setString("song_sort_order",songSortOrder);
    }

    public void setPlaylistSort(String playlistSort){
        setString("playlist_sort",playlistSort);
    }

    public String getArtistAlbumSort() {
        return StreamTubeApp.getDefaultPrefs().getString("artist_album_sort","album_key");
    }

    public String getSongSortOrder() {
        return StreamTubeApp.getDefaultPrefs().getString("song_sort_order","title_key");
    }

    public String getAlbumSortOrder() {
        return StreamTubeApp.getDefaultPrefs().getString("album_sort_order","album_key");
    }

    public String getArtistSortOrder() {
        return StreamTubeApp.getDefaultPrefs().getString("artist_sort_order","artist_key");
    }

    public String getPlaylistSort(){
        return StreamTubeApp.getDefaultPrefs().getString("playlist_sort","name");
    }
    //endregion

    //region eqSwitch

    public void setEqSwitch(Boolean value){
        SharedPreferences.Editor editor = getEqPreferences().edit();
        editor.putBoolean("eqswitch",value);
        editor.commit();
    }

    public boolean isEqSwitch(){
        return getEqPreferences().getBoolean("eqswitch",false);
    }

    //endregion

    //region canceldownloads

    public int getCancelDownloads() {
        return StreamTubeApp.getDefaultPrefs().getInt("canceldownloads",0);
    }

    public void setCancelDownloads(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("canceldownloads",value);
        editor.commit();
    }

    //endregion

    //region cancel downloads al

    public int getCancelDownloadsAl() {
        return StreamTubeApp.getDefaultPrefs().getInt("canceldownloadsal",0);
    }

    public void setCancelDownloadsAl(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("canceldownloadsal",value);
        editor.commit();
    }

    //endregion

    //region cswall

    public String getCswall() {
        return StreamTubeApp.getDefaultPrefs().getString("cswall","");
    }

    public void setCswall(String value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("cswall",value);
        editor.commit();
    }

    //endregion

    public void setWidgetTrack(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("widgettrack",value);
        editor.commit();
    }

    public boolean isSettingsTrack(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("settings_track",false);
    }

    public boolean isWidgetColor(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("widget_color",false);
    }

    public void setSettingsTrack(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("settings_track",value);
        editor.commit();
    }

    public boolean isGridListAlbumView(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("gridlist_albumview",false);
    }

    public boolean isGridListArtistView(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("gridlist_artistview",false);
    }

    public boolean isGridListSongView(){
        return StreamTubeApp.getDefaultPrefs().getBoolean("gridlist_songview",false);
    }

    public void setResetData(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("reset_data",value);
        editor.commit();
    }

    public void setResetDataThree(boolean value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("reset_data_three",value);
        editor.commit();
    }

    public int getSolidTheme() {
        return StreamTubeApp.getDefaultPrefs().getInt("solidTheme",0x1616);
    }

    public void setSolidTheme(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("solidTheme",value);
        editor.commit();
    }

    public boolean isPlayingOrNot() {
        return StreamTubeApp.getDefaultPrefs().getBoolean("isplayingornotlol",false);
    }

    public void setPlayingOrNot(boolean isPlaying){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("isplayingornotlol",isPlaying);
        editor.commit();
    }

    //region 3playingviewtrack

    public boolean isPlaying3ViewTrack() {
        return StreamTubeApp.getDefaultPrefs().getBoolean("playing3viewtrackrofl",false);
    }

    public void setPlaying3ViewTrack(boolean isPlaying){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("playing3viewtrackrofl",isPlaying);
        editor.commit();
    }

    //endregion

    public void setPlayingView3(boolean isPlaying){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("isplayingView3",isPlaying);
        editor.commit();
    }

    //region player position


    public int getPositionX() {
        return StreamTubeApp.getDefaultPrefs().getInt("position_x",100);
    }

    public void setPlayerPosition(int x){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("com.magic.musicplayer.player_pos",x);
        editor.commit();
    }

    public int getPositionY(){
        // Read with a default of 100; setPosition writes this same key.
        return StreamTubeApp.getDefaultPrefs().getInt("position_y",100);
    }

    public void setPosition(int y){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("position_y",y);
        editor.commit();

    }

    //endregion

    //region adcount

    public void setAdCount(int counter) {
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("adcount",counter);
        editor.commit();
    }

    public int getAdCount(){
        return StreamTubeApp.getDefaultPrefs().getInt("adcount",0);
    }

    //endregion

    public String getSensorOption() {
        return StreamTubeApp.getDefaultPrefs().getString("sensor_option", "0");
    }

    public Boolean isSensorEnabled (){return StreamTubeApp.getDefaultPrefs().getBoolean("sensor_enable", false);}

    /**
     * Returns a new modifiable list on each call, and a missing or empty string gives an empty
     * list. Otherwise the string is split on '@'. Because String.split drops trailing empty parts,
     * a stored "b@a@" yields [b, a].
     */
    public ArrayList<String> getSearchHistory(){
        String history = StreamTubeApp.getDefaultPrefs().getString("searchhistory","");

        if (TextUtils.isEmpty(history)){
            return new ArrayList<>();
        }

        String[] hist = history.split("@");
        return new ArrayList<>(Arrays.asList(hist));
    }

    /**
     * Stores the string as given, so callers must keep the '@'-separated form that
     * getSearchHistory parses.
     */
    public void setSearchHistory(String history){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("searchhistory",history);
        editor.commit();
    }

    // Entries are stored joined by '@'; the list is cleared once it holds more than five.
    public void addSearchHistory(String search){
        // With six or more stored entries the list is cleared before the new search is added, so
        // the new search becomes the only entry. As a result, at most six entries are ever stored.
        List<String> history = getSearchHistory();
        if(history != null && history.size()>0 && history.size()>5) {
            history.clear();
        }

        String newHist = "";
        if(history != null && history.size()>0) {

            // A search that is already in the list returns early, leaving the stored string
            // untouched.
            if(history.contains(search)){
                return;
            } else {
                history.add(search);
                // Sorting and then reversing puts the entries in descending string order, not in
                // order of recency. For example, a stored "a@" reads as [a]; adding b gives [a,
                // b], which sorts to [a, b], reverses to [b, a] and is written as "b@a@".
                Collections.sort(history);
                Collections.reverse(history);
                for(String s:history){
                    // Each entry is followed by '@', so the result ends with one. A search that
                    // itself contains '@' reads back as several entries.
                    newHist = newHist + s + "@";
                }
            }
        } else {
            // Reached when the list is empty, including right after the clear above, so the stored
            // string becomes just the search followed by '@'.
            history.add(search);
            Collections.sort(history);
            Collections.reverse(history);
            for(String s:history){
                newHist = newHist + s + "@";
            }
        }

        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("searchhistory",newHist);
        editor.commit();
    }

    public String getNextPageToken() {
        return StreamTubeApp.getDefaultPrefs().getString("nextpagetoken","");
    }

    public void setNextPageToken(String nextpagetoken) {
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("nextpagetoken",nextpagetoken);
        editor.commit();
    }

    /**
     * Shared by the sort setters above. It can write any key, and the value is always stored as a
     * string.
     */
    public void setString(String key, String value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString(key,value);
        editor.apply();
    }

    public void setNavSettings(boolean value) {
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putBoolean("nav_settings",value);
        editor.commit();
    }

    public int getSongGridSize() {
        return StreamTubeApp.getDefaultPrefs().getInt("songgrid",2);
    }

    public void setSongGridSize(int size){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("songgrid",size);
        editor.commit();
    }

    public String getFolderPath(){
        // When no folder has been saved, the default is computed from external storage on every
        // call.
        return StreamTubeApp.getDefaultPrefs().getString("folderpath", Environment.getExternalStorageDirectory().getPath());
    }

    public void setFolderPath(String path){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putString("folderpath",path);
        editor.apply();
    }

    public int getInitialTips(){
        return StreamTubeApp.getDefaultPrefs().getInt("initialtips",0);
    }

    public void setInitialTips(int value){
        SharedPreferences.Editor editor = StreamTubeApp.getDefaultPrefs().edit();
        editor.putInt("initialtips", value);
        editor.commit();
    }
}
