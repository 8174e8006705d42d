/*
 * Wraps one Photo as an attachment and lets image code treat it as an Image: toImage hands out the
 * photo's sizes, and imageType marks it as a plain image. The photo travels through a Serializer
 * as one stream parcelable.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.common.Image;
import com.vk.dto.photo.Photo;
/**
 * A photo attached to a post or a message; it shows as its image.
 */
public class PhotoAttachment extends Attachment implements Image.ConvertToImage {
    public static final Serializer.Creator<PhotoAttachment> CREATOR = new Serializer.Creator<PhotoAttachment>() {
        @Override
        public PhotoAttachment createFromSerializer(Serializer s) {
            return new PhotoAttachment(s.readStreamParcelable(Photo.class.getClassLoader()));
        }

        @Override
        public PhotoAttachment[] newArray(int size) {
            return new PhotoAttachment[size];
        }
    };

    private final Photo photo;

    public PhotoAttachment(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    @Override
    public Image toImage() {
        // Returns the photo's own sizes object, not a copy, so changes to it show in the photo
        // too.
        return photo.sizes;
    }

    @Override
    public Type imageType() {
        return Type.image;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(photo);
    }
}
