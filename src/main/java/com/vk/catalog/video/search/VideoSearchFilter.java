/*
 * Writes the filter values to a Serializer stream and reads them back through CREATOR. CREATOR
 * reads them in exactly the order serializeTo writes them: safe, high quality, sort, duration,
 * date, date position. Both methods must therefore change together. A new filter starts with safe
 * search on and every other value at zero.
 */
package com.vk.catalog.video.search;

import com.vk.catalog.core.util.CatalogSearchParameters;
import com.vk.core.serialize.Serializer;

/**
 * The video search filters: safe search, high quality only, sort type (a position of the sort
 * list), longest duration and upload date in seconds (with the date's list position).
 */
public class VideoSearchFilter implements CatalogSearchParameters {
    private boolean safe = true;
    private boolean highQuality;
    private int sortType;
    private int duration;
    private int date;
    private int datePosition;

    public static final Serializer.Creator<VideoSearchFilter> CREATOR = new Serializer.Creator<VideoSearchFilter>() {
        @Override
        public VideoSearchFilter createFromSerializer(Serializer s) {
            VideoSearchFilter filter = new VideoSearchFilter();
            filter.safe = s.readBoolean();
            filter.highQuality = s.readBoolean();
            filter.sortType = s.readInt();
            filter.duration = s.readInt();
            // Java evaluates arguments left to right, so the first int read is the date and the
            // second is its position, matching the last two writes in serializeTo.
            filter.setDate(s.readInt(), s.readInt());
            return filter;
        }

        @Override
        public VideoSearchFilter[] newArray(int size) {
            return new VideoSearchFilter[size];
        }
    };

    @Override
    public void serializeTo(Serializer s) {
        s.writeBoolean(safe);
        s.writeBoolean(highQuality);
        s.writeInt(sortType);
        s.writeInt(duration);
        s.writeInt(date);
        s.writeInt(datePosition);
    }

    public boolean isSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    public boolean isHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDate() {
        return date;
    }

    /**
     * The date and its list position are stored only as a pair, here and when CREATOR reads them
     * back, so one never changes without the other.
     */
    public void setDate(int date, int position) {
        this.date = date;
        this.datePosition = position;
    }
}
