/*
 * Maps a MusicTrack to and from a database row. defineTable declares the table, fillContentValues
 * copies a track's fields into ContentValues under column names, and fillTrackFromCursor reads
 * them back by fixed column positions instead of by name. Those positions assume the cursor's
 * columns are DataObject's base columns followed by the track columns in exactly the order
 * getColumnNames lists them. The column lists and the index constants must therefore stay in the
 * same order. The ad parameters Bundle is kept as a blob by marshalling it through a Parcel on
 * write and unmarshalling it on read.
 */
package com.dalsaza.lite.audio;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;

import com.vk.common.b.Table;
import com.vk.dto.music.MusicTrack;
import com.dalsaza.lite.audio.db.DataObject;

public class MusicDatabaseHelper
{
	// Track columns come right after the base columns of DataObject
	private static final int baseIndex = DataObject.getBaseColumns().length;
	
	/**
	 * Each index is an offset from baseIndex. For example, with three base columns, artist is read
	 * from position 3 and album_part_nubmer from position 19.
	 */
	private static final int artistIndex = baseIndex;
	
	private static final int titleIndex = baseIndex + 1;
	
	private static final int durationIndex = baseIndex + 2;
	
	private static final int urlIndex = baseIndex + 3;
	
	private static final int aidIndex = baseIndex + 4;
	
	private static final int oidIndex = baseIndex + 5;
	
	private static final int lyricsIdIndex = baseIndex + 6;
	
	private static final int lyricsTextIndex = baseIndex + 7;
	
	private static final int restrictionIndex = baseIndex + 8;
	
	private static final int genreIndex = baseIndex + 9;
	
	private static final int explicitIndex = baseIndex + 10;
	
	private static final int subtitleIndex = baseIndex + 11;
	
	private static final int adParamsIndex = baseIndex + 12;
	
	private static final int accessKeyIndex = baseIndex + 13;
	
	private static final int trackCodeIndex = baseIndex + 14;
	
	private static final int dateIndex = baseIndex + 15;
	
	private static final int albumPartNumberIndex = baseIndex + 16;
	
	/**
	 * Turns a stored ad_params blob back into a Bundle, and a null blob gives a null Bundle.
	 * unmarshall leaves the parcel positioned at the end, so it is rewound to 0 before readBundle.
	 * The parcel is recycled once the Bundle has been read.
	 */
	private static Bundle unmarshallBundle(byte[] paramArrayOfByte)
	{
		if (paramArrayOfByte == null) {
			return null;
		}
		Parcel localParcel = Parcel.obtain();
		localParcel.unmarshall(paramArrayOfByte, 0, paramArrayOfByte.length);
		localParcel.setDataPosition(0);
		ClassLoader classLoader = Bundle.class.getClassLoader();
		Bundle localBundle = localParcel.readBundle(classLoader);
		localParcel.recycle();
		return localBundle;
	}
	
	/**
	 * Adds the columns to the given builder in one chain and returns the same Table, so callers
	 * can keep configuring it.
	 */
	public static Table defineTable(Table paramTable)
	{
		paramTable.column("_id").primaryKey().autoIncrement().text("artist").text("title").integer("duration").text("url").integer("aid").integer("oid").integer("lyrics_id").text("lyrics_text").integer("restriction").integer("genre").integer("is_explicit").integer("subtitle").blob("ad_params").text("access_key").text("track_code").integer("date").integer("album_part_nubmer");
		return paramTable;
	}
	
	/**
	 * Keys here must match the names in defineTable and getColumnNames. The boolean explicit is
	 * stored as 1 or 0 and date as a Long, and a null adParams is stored as a null blob.
	 */
	public static void fillContentValues(ContentValues paramContentValues, MusicTrack paramMusicTrack)
	{
		paramContentValues.put("artist", paramMusicTrack.artist);
		paramContentValues.put("title", paramMusicTrack.title);
		paramContentValues.put("duration", Integer.valueOf(paramMusicTrack.duration));
		paramContentValues.put("url", paramMusicTrack.url);
		paramContentValues.put("aid", Integer.valueOf(paramMusicTrack.id));
		paramContentValues.put("oid", Integer.valueOf(paramMusicTrack.ownerId));
		paramContentValues.put("lyrics_id", Integer.valueOf(paramMusicTrack.lyricsId));
		paramContentValues.put("lyrics_text", paramMusicTrack.lyricsText);
		paramContentValues.put("restriction", Integer.valueOf(paramMusicTrack.getRestriction()));
		paramContentValues.put("genre", Integer.valueOf(paramMusicTrack.genreId));
		paramContentValues.put("is_explicit", Integer.valueOf(paramMusicTrack.explicit ? 1 : 0));
		paramContentValues.put("subtitle", paramMusicTrack.subtitle);
		paramContentValues.put("ad_params", marshallBundle(paramMusicTrack.adParams));
		paramContentValues.put("access_key", paramMusicTrack.accessKey);
		paramContentValues.put("track_code", paramMusicTrack.trackCode);
		paramContentValues.put("date", Long.valueOf(paramMusicTrack.date));
		paramContentValues.put("album_part_nubmer", Integer.valueOf(paramMusicTrack.albumPartNumber));
	}
	
	/**
	 * Reads by position, so the cursor must come from a query whose projection is
	 * getColumnNames(). A different column order would silently put values into the wrong fields.
	 */
	public static void fillTrackFromCursor(Cursor paramCursor, MusicTrack paramMusicTrack)
	{
		paramMusicTrack.artist = paramCursor.getString(artistIndex);
		paramMusicTrack.title = paramCursor.getString(titleIndex);
		paramMusicTrack.duration = paramCursor.getInt(durationIndex);
		paramMusicTrack.url = paramCursor.getString(urlIndex);
		paramMusicTrack.id = paramCursor.getInt(aidIndex);
		paramMusicTrack.ownerId = paramCursor.getInt(oidIndex);
		paramMusicTrack.lyricsId = paramCursor.getInt(lyricsIdIndex);
		paramMusicTrack.lyricsText = paramCursor.getString(lyricsTextIndex);
		paramMusicTrack.setRestriction(paramCursor.getInt(restrictionIndex));
		paramMusicTrack.genreId = paramCursor.getInt(genreIndex);
		boolean explicit;
		// Any non-zero stored value counts as explicit, not only 1.
		if (paramCursor.getInt(explicitIndex) != 0) {
			explicit = true;
		} else {
			explicit = false;
		}
		paramMusicTrack.explicit = explicit;
		paramMusicTrack.subtitle = paramCursor.getString(subtitleIndex);
		paramMusicTrack.adParams = unmarshallBundle(paramCursor.getBlob(adParamsIndex));
		paramMusicTrack.accessKey = paramCursor.getString(accessKeyIndex);
		paramMusicTrack.trackCode = paramCursor.getString(trackCodeIndex);
		paramMusicTrack.date = paramCursor.getLong(dateIndex);
		paramMusicTrack.albumPartNumber = paramCursor.getInt(albumPartNumberIndex);
	}
	
	/**
	 * Serialises the Bundle by writing it into a pooled Parcel with flags 0 and taking its raw
	 * bytes. The parcel is recycled only after marshall has produced the byte array.
	 */
	private static byte[] marshallBundle(Bundle paramBundle)
	{
		if (paramBundle == null) {
			return null;
		}
		Parcel localParcel = Parcel.obtain();
		paramBundle.writeToParcel(localParcel, 0);
		byte[] bytes = localParcel.marshall();
		localParcel.recycle();
		return bytes;
	}

	/**
	 * Serves as the query projection, and its order defines the positions behind the index
	 * constants above.
	 */
	public static String[] getColumnNames() {

		return DataObject.concat(DataObject.getBaseColumns(), new String[] {
			"artist", "title", "duration", "url", "aid", "oid", "lyrics_id",
			"lyrics_text", "restriction", "genre", "is_explicit", "subtitle",
			"ad_params", "access_key", "track_code", "date", "album_part_nubmer"
		});
	}

}
