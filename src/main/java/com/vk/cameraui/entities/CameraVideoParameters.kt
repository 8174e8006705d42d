package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer

class CameraVideoParameters{
    class Creator : Serializer.Creator<Serializer.StreamParcelable>() {
        override fun deserialize(serializer: Serializer): Serializer.StreamParcelable {
            return CameraVideoParameters(serializer)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(i: Int): Array<Serializer.StreamParcelable?> {
            // The runtime element type stays CameraVideoParameters, so storing any other
            // StreamParcelable in the array throws ArrayStoreException.
            return arrayOfNulls<CameraVideoParameters>(i) as Array<Serializer.StreamParcelable?>
        }
    }
}
