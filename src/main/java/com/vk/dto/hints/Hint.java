/*
 * Holds a hint's id, title and text. Hints come either from a JSON object through parse, or from a
 * Serializer stream through CREATOR. serializeTo writes the three strings in the same order
 * CREATOR reads them.
 */
package com.vk.dto.hints;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A help hint the server asks the app to show once: its id, title and text.
 */
public class Hint extends Serializer.StreamParcelableAdapter {
    /**
     * Reads id, title and text in exactly the order serializeTo writes them; changing either side
     * alone mixes up the fields of hints already stored.
     */
    public static final Serializer.Creator<Hint> CREATOR = new Serializer.Creator<Hint>() {
        @Override
        public Hint createFromSerializer(Serializer s) {
            return new Hint(s.readString(), s.readString(), s.readString());
        }

        @Override
        public Hint[] newArray(int size) {
            return new Hint[size];
        }
    };

    private final String id;
    private final String title;
    private final String text;

    public Hint(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    /** Null for a null object or one without an id. */
    public static Hint parse(JSONObject json) {
        if (json == null || !json.has("id")) {
            return null;
        }
        // has() only checks that the key is present. title and text pass null as the fallback, so
        // a missing key leaves the field null instead of empty text.
        return new Hint(json.optString("id"), json.optString("title", null), json.optString("text", null));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(id);
        s.writeString(title);
        s.writeString(text);
    }
}
