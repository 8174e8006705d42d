/*
 * Maps each image conversion type's ordinal to a switch index, so gif, live and video become 1, 2
 * and 3.
 */
package com.vk.discover.holders;

import com.vk.dto.common.Image;

/**
 * Switch indices for image types.
 */
public final class ImageTypeMapping {
    /**
     * Sized by the enum's value count; any type not set below keeps index 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Image.ConvertToImage.Type.values().length];

    static {
        $EnumSwitchMapping$0[Image.ConvertToImage.Type.gif.ordinal()] = 1;
        $EnumSwitchMapping$0[Image.ConvertToImage.Type.live.ordinal()] = 2;
        $EnumSwitchMapping$0[Image.ConvertToImage.Type.video.ordinal()] = 3;
    }
}
