/*
 * Rebuilds a PosterBackground from a serializer stream by reading three ints, then three images
 * that may each be null.
 */
package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image

class PosterBackgroundCreator : Serializer.Creator<PosterBackground>() {
    /**
     * Fields are read strictly in stream order, so this order must match the order in which a
     * PosterBackground is written.
     */
    override fun createFromSerializer(s: Serializer) = PosterBackground(
            s.readInt(),
            s.readInt(),
            s.readInt(),
            s.readStreamParcelable(Image::class.java.classLoader) as Image?,
            s.readStreamParcelable(Image::class.java.classLoader) as Image?,
            s.readStreamParcelable(Image::class.java.classLoader) as Image?)

    /**
     * Returns an array of i nulls.
     */
    override fun newArray(i: Int) = arrayOfNulls<PosterBackground>(i)
}
