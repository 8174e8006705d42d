/*
 * Carries a graffiti's id, owner id, file path, width, height and uploaded url as public final
 * fields. It writes them to a Serializer as ints and strings in one fixed order, and CREATOR reads
 * them back in that same order.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;

/**
 * A graffiti drawn on this device, waiting to be uploaded: its upload id, owner, PNG file and
 * size; url is the uploaded address, null until then.
 */
public class PendingGraffitiAttachment extends Attachment {
    public static final Serializer.Creator<PendingGraffitiAttachment> CREATOR = new Serializer.Creator<PendingGraffitiAttachment>() {
        @Override
        public PendingGraffitiAttachment createFromSerializer(Serializer s) {
            // Java evaluates arguments left to right, so these reads follow serializeTo's order:
            // id, ownerId, path, width, height, url. Reordering either side shifts every later
            // field.
            return new PendingGraffitiAttachment(s.readInt(), s.readInt(), s.readString(), s.readInt(), s.readInt(), s.readString());
        }

        @Override
        public PendingGraffitiAttachment[] newArray(int size) {
            return new PendingGraffitiAttachment[size];
        }
    };

    public final int id;
    public final int ownerId;
    public final String path;
    public final int width;
    public final int height;
    public final String url;

    public PendingGraffitiAttachment(int id, int ownerId, String path, int width, int height, String url) {
        this.id = id;
        this.ownerId = ownerId;
        this.path = path;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(path);
        s.writeInt(width);
        s.writeInt(height);
        s.writeString(url);
    }
}
