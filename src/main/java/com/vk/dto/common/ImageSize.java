/*
 * Describes one size of an image by address and pixel dimensions, read from JSON or carried
 * through Serializer streams. Image picks among these sizes by their width or height.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * One size of an image: its address and its dimensions in pixels.
 */
public class ImageSize extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<ImageSize> CREATOR = new Serializer.Creator<ImageSize>() {
        @Override
        public ImageSize createFromSerializer(Serializer s) {
            // Reads url, width and height in the order serializeTo writes them.
            return new ImageSize(s.readString(), s.readInt(), s.readInt());
        }

        @Override
        public ImageSize[] newArray(int size) {
            return new ImageSize[size];
        }
    };

    private final String url;
    private final int width;
    private final int height;

    public ImageSize(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** Reads {url, width, height}; older answers name the address "src". */
    public ImageSize(JSONObject json) {
        // {"src": "a.jpg", "width": 100} gives url "a.jpg", width 100 and height 0, as optInt
        // returns 0 for a missing key; with neither key the url is an empty string.
        this(json.has("url") ? json.optString("url") : json.optString("src"), json.optInt("width"), json.optInt("height"));
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeString(url);
        s.writeInt(width);
        s.writeInt(height);
    }
}
