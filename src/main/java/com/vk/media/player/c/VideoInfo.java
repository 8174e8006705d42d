/*
 * Holds the metadata of one video on top of the inherited width and height: duration, URL, a flag
 * and two ids. Identity rests on the ids alone, so equals and hashCode agree, and two instances
 * with the same vid and oid match in sets and maps whatever their other fields hold.
 */
package com.vk.media.player.c;

import com.vk.media.player.utils.PlayerUtils;

import java.util.Objects;

public class VideoInfo extends PlayerUtils.VideoSize {
    private long duration;
    private boolean flag;
    private String url;
    private int vid;
    private int oid;

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final void setVid(int vid) {
        this.vid = vid;
    }

    public final int getVid() {
        return vid;
    }

    public final void setOid(int oid) {
        this.oid = oid;
    }

    public final int getOid() {
        return oid;
    }

    /**
     * Uses instanceof, so a subclass instance with equal vid and oid also counts as equal;
     * duration, url, flag and size play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (VideoInfo.this == obj) return true;
        if (!(obj instanceof VideoInfo)) return false;
        VideoInfo that = (VideoInfo) obj;
        if (vid != that.vid) return false;
        return oid == that.oid;
    }

    public final long getDuration() {
        return duration;
    }

    public final boolean getFlag() {
        return flag;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vid, oid);
    }

    /**
     * Leaves out url and flag; vid 5, oid 7, 640x360 and duration 1000 give "vid: 5, oid:7,
     * size:640x360, duration:1000".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("vid: ");
        builder.append(vid);
        builder.append(", oid:");
        builder.append(oid);
        builder.append(", size:");
        builder.append(VideoInfo.this.getWidth());
        builder.append("x");
        builder.append(VideoInfo.this.getHeight());
        builder.append(", duration:");
        builder.append(duration);
        return builder.toString();
    }

}
