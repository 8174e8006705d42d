/*
 * Supplies an image together with its conversion type.
 */
package com.vk.dto.common;

public interface ConvertToImage {
    Image getImage();
    Image.ConvertToImage.Type getType();
}
