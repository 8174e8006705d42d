package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * An image the server offers in several sizes.
 */
public class Image extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Image> CREATOR = new Serializer.Creator<Image>() {
        @Override
        public Image createFromSerializer(Serializer s) {
            return new Image(s.readArrayList(ImageSize.CREATOR));
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private final List<ImageSize> images;

    public Image(List<ImageSize> images) {
        this.images = images != null ? images : new ArrayList<ImageSize>();
    }

    /** An array of {url, width, height} objects; entries that are not objects are skipped. */
    public Image(JSONArray sizes) {
        this(new ArrayList<ImageSize>());
        if (sizes != null) {
            for (int i = 0; i < sizes.length(); i++) {
                if (sizes.optJSONObject(i) != null) {
                    images.add(new ImageSize(sizes.optJSONObject(i)));
                }
            }
        }
    }

    public List<ImageSize> getImages() {
        return images;
    }

    public boolean isEmpty() {
        return images.isEmpty();
    }

    /** The narrowest size at least this wide, else the widest; null when there is none. */
    public ImageSize getImageByWidth(int width) {
        ImageSize fit = null;
        ImageSize widest = null;
        for (ImageSize size : images) {
            if (size.getWidth() >= width && (fit == null || size.getWidth() < fit.getWidth())) {
                fit = size;
            }
            if (widest == null || size.getWidth() > widest.getWidth()) {
                widest = size;
            }
        }
        return fit != null ? fit : widest;
    }

    /** The lowest size at least this high, else the highest; null when there is none. */
    public ImageSize getImageSize(int height) {
        ImageSize fit = null;
        ImageSize highest = null;
        for (ImageSize size : images) {
            if (size.getHeight() >= height && (fit == null || size.getHeight() < fit.getHeight())) {
                fit = size;
            }
            if (highest == null || size.getHeight() > highest.getHeight()) {
                highest = size;
            }
        }
        return fit != null ? fit : highest;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeList(images);
    }

    /** Content that shows as an image: a photo, a gif, a video or a live stream. */
    public interface ConvertToImage {
        Image toImage();

        Type imageType();

        enum Type {
            image, gif, video, live
        }
    }
}
