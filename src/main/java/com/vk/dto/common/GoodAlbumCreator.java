/*
 * Rebuilds GoodAlbum objects from a Serializer stream and allocates GoodAlbum arrays of a
 * requested size.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

final class GoodAlbumCreator extends Serializer.Creator{
    @Override
    public GoodAlbum createFromSerializer(Serializer s) {
        return new GoodAlbum(s);
    }

    public GoodAlbum[] newArray(int size) {
        return new GoodAlbum[size];
    }
}
