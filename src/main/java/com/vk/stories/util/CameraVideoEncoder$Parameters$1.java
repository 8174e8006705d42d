/*
 * Serializer.Creator for CameraVideoEncoder.Parameters: each record is rebuilt by the Parameters
 * constructor that reads from the Serializer, and newArray makes an empty array of the asked size.
 */
package com.vk.stories.util;

import com.vk.core.serialize.Serializer;

final class CameraVideoEncoder$Parameters$1 extends Serializer.Creator<CameraVideoEncoder.Parameters> {
    @Override
    public CameraVideoEncoder.Parameters createFromSerializer(Serializer serializer) {
        return new CameraVideoEncoder.Parameters(serializer);
    }

    @Override
    public CameraVideoEncoder.Parameters[] newArray(int size) {
        return new CameraVideoEncoder.Parameters[size];
    }
}
