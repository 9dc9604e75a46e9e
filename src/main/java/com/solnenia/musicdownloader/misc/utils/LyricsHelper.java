/*
 * Reads and writes lyrics stored in audio file tags through jaudiotagger, and shows lyrics cached
 * as text files named after the song title in the app's lyrics directory. loadLyrics builds the
 * cache path with getLyricsPath. If that file exists it is shown through displayLyricsFile;
 * otherwise the title and artist are normalised and passed, with the text view and progress bar,
 * to NetworkHelper.lyricsGoogle. showSearchLyricsDialog lets the user edit the title and artist
 * before calling loadLyrics. writeTextToFile stores cleaned text at a given path.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.network.NetworkHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class LyricsHelper {

	/**
	 * Returns the tag's lyrics with each newline turned into "<br>" for HTML display. Every
	 * failure returns "No Lyrics found": a null path, a missing or unreadable file, no tag, no
	 * LYRICS field, or an empty value.
	 */
	@NonNull
	public static String readLyricsFromFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				AudioFile audioFile;
				try {
					audioFile = AudioFileIO.read(file);
					if (audioFile != null) {
						Tag tag = audioFile.getTag();
						if (tag != null) {
							if (tag.hasField(FieldKey.LYRICS)) {
								String lyrics = tag.getFirst(FieldKey.LYRICS);
								// An empty lyrics value is thrown as NoSuchFieldException so that
								// the catch below logs it and control reaches the final fallback
								// return.
								if (lyrics.isEmpty())
									throw new NoSuchFieldException();
								else
									return lyrics.replaceAll("\n", "<br>").replaceAll("\n", "</ br>");
							}
							else
								return "No Lyrics found";
						}
					}
				} catch (CannotReadException | IOException | ReadOnlyFileException | InvalidAudioFrameException
						| TagException | NoSuchFieldException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("LyricsHelper", "file not exists");
			}
		}

		return "No Lyrics found";
	}

	/**
	 * A null argument returns at once without touching either view, so the search dialog passes
	 * silently when id is null.
	 */
	public static void loadLyrics(Context context, String songName, String songArtist, String albumName, String  song_id, HtmlTextView lyricsText,
			final ProgressBar lyricsBar) {
		if (songName == null || songArtist == null || albumName == null || song_id == null)
			return;

		File file = new File(getLyricsPath(songName));
		// The text view stays hidden until displayLyricsFile makes it visible, or until the
		// network lookup fills it.
		lyricsText.setVisibility(View.GONE);
		if (file.exists()) {
			String name = songName;
			if (songName.contains(" "))
				name = name.replaceAll(" ", "-");
			// Compares the cached file's name, ignoring case, with the title after spaces become
			// hyphens and AppUtils.toFileName is applied, so "My Song" is compared as
			// toFileName("My-Song"). On a mismatch nothing is shown and the progress bar keeps its
			// current state.
			if (file.getName().equalsIgnoreCase(AppUtils.toFileName(name))) {
				lyricsBar.setVisibility(View.GONE);
				LyricsHelper.displayLyricsFile(file, lyricsText, context);
			}
		} else {
			// Slashes are dropped and spaces become hyphens before the lookup, so "AC/DC Live"
			// becomes "ACDC-Live". The album and id are passed on unchanged.
			songArtist = songArtist.replaceAll("/", "");
			songArtist = songArtist.replaceAll(" ", "-");
			songName = songName.replaceAll("/", "");
			songName = songName.replaceAll(" ", "-");
			lyricsBar.setVisibility(View.VISIBLE);
			NetworkHelper.lyricsGoogle(context, songArtist, songName, albumName, song_id, lyricsText, lyricsBar);
		}
	}

	public static void showSearchLyricsDialog(Context context, final String name, final String artist, String album, String id,
                                              HtmlTextView lyrics_text, ProgressBar lyrics_bar, RelativeLayout lyricsPanel, RelativeLayout artworkPanel) {
		// The throwaway LinearLayout only supplies layout params; passing false keeps the view
		// unattached until customView adds it to the dialog.
		final View view = LayoutInflater.from(context).inflate(R.layout.search_lyrics, new LinearLayout(context), false);

		MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
		dialog.title("Search Lyrics");
		dialog.positiveText(android.R.string.ok);

		final TextInputEditText songname = view.findViewById(R.id.lyricssong_name);
		final TextInputEditText artistname = view.findViewById(R.id.lyricsartist_name);
		final TextInputEditText albumName = view.findViewById(R.id.lyricsalbum_name);

		songname.setText(name);
		artistname.setText(artist);
		// The album field is hidden and never filled, so loadLyrics receives whatever text it
		// holds from the layout.
		albumName.setVisibility(View.GONE);

		dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction dialogAction) {
				String track = songname.getText().toString();
				artistname.getText().toString();
				// An empty title blocks the search. artworkPanel and lyricsPanel may each be null.
				if (!TextUtils.isEmpty(track)) {
					if (artworkPanel != null) {
						artworkPanel.setVisibility(View.GONE);
					}
					if (lyricsPanel != null) {
						lyricsPanel.setVisibility(View.VISIBLE);
					}
					// When offline, the lyrics panel shows the connect-network message in place of
					// a lookup, and the progress bar is hidden.
					if (!AppUtils.isNetworkAvailable(context)) {
						lyrics_bar.setVisibility(View.GONE);
						lyrics_text.setHtml(context.getString(R.string.connect_network), new HtmlResImageGetter(lyrics_text));
					} else {
						lyrics_bar.setVisibility(View.VISIBLE);
						// The fields are read again at this point, so the user's edits to the
						// title and artist are the values searched.
						loadLyrics(context, songname.getText().toString(), artistname.getText().toString(), albumName
								.getText().toString(), id, lyrics_text, lyrics_bar);
					}

				}else{
					Toast.makeText(context, "Song Metadata Empty", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.negativeText(android.R.string.cancel);
		dialog.onNegative(
				new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction dialogAction) {
						dialog.cancelable(true);
					}
				});
		dialog.customView(view, false);
        dialog.show();
	}

	/**
	 * Reads the whole file line by line, keeping each newline, and renders the text as HTML. Empty
	 * content shows the connect-network message when offline and the no-lyrics message otherwise.
	 * A missing file is only logged, and the view keeps its previous visibility.
	 */
	public static void displayLyricsFile(File mFile,
			HtmlTextView textView, @NonNull Context context) {

		if(textView == null){
			return;
		}

		FileInputStream mFileInputStream = null;
		if (mFile != null) {
			try {
				mFileInputStream = new FileInputStream(mFile);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(mFileInputStream));
				StringBuilder out = new StringBuilder();
				String line;
				// a read error keeps the lines read so far
				try {
					while ((line = reader.readLine()) != null) {
						out.append(line);
						out.append("\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(out.toString())) {
					textView.setHtml(out.toString(), new HtmlResImageGetter(textView));
				} else if (!AppUtils.isNetworkAvailable(context)) {
					textView.setHtml(context.getString(R.string.connect_network), new HtmlResImageGetter(textView));
				} else {
					textView.setHtml(context.getString(R.string.no_lyrics_found), new HtmlResImageGetter(textView));
				}
				textView.setVisibility(View.VISIBLE);
				try {
					// Closing the reader also closes the FileInputStream it wraps.
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("Helper", "error");
		}
	}

	/**
	 * Replaces the LYRICS field by deleting it and then setting the new text, then writes the tag
	 * back to the file. It returns true only after the write finishes. It returns false for a
	 * missing file, a null audio file or tag, or any jaudiotagger or I/O exception.
	 */
	public static boolean saveLyricsToFile(String path, String text) {
		File file = new File(path);
		if (file.exists()) {
			AudioFile audioFile;
			Tag tag;
			try {
				audioFile = AudioFileIO.read(file);
				if (audioFile == null)
					return false;
				// Switches jaudiotagger into its Android mode before the tag is read and edited.
				TagOptionSingleton.getInstance().setAndroid(true);
				tag = audioFile.getTag();
				if (tag == null) {
					return false;
				}
				tag.deleteField(FieldKey.LYRICS);
				tag.setField(FieldKey.LYRICS, text);
				audioFile.setTag(tag);
				AudioFileIO.write(audioFile);
				return true;
			} catch (CannotReadException | CannotWriteException | InvalidAudioFrameException | TagException | IOException
					| ReadOnlyFileException e) {
				e.printStackTrace();
			}
		}
		return false;

	}

	/**
	 * songName must be non-null. "My Song" maps to getLyricsDir() + toFileName("My-Song"), the
	 * same name that loadLyrics checks against.
	 */
	public static String getLyricsPath(String songName) {
		String name = songName;
		if (songName.contains(" "))
			name = name.replaceAll(" ", "-");
		return AppUtils.getLyricsDir() + AppUtils.toFileName(name);
	}

	/**
	 * Writes only when both strings are non-empty, replacing any existing file with
	 * AppUtils.cleanText(text). Null arguments are not checked. try-with-resources closes the
	 * writer even when the write fails.
	 */
	public static void writeTextToFile(String path, String text) {
		try {
			if (!text.isEmpty() && !path.isEmpty() && text.length() > 0
					&& path.length() > 0) {
				try (FileWriter mFileWriter = new FileWriter(path)) {
					mFileWriter.flush();
					mFileWriter.write(AppUtils.cleanText(text));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
