/*
 * Implements a serializable parameters object that carries no state: serializeTo writes nothing,
 * and the Serializer constructor reads nothing and delegates to the empty constructor. The nested
 * Creator builds instances from a Serializer and allocates arrays for them.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer

class CameraVideoParameters() : Serializer.StreamParcelableAdapter() {
    @Suppress("UNUSED_PARAMETER")
    constructor(serializer: Serializer) : this()

    override fun serializeTo(s: Serializer) {}

    class Creator : Serializer.Creator<Serializer.StreamParcelable>() {
        override fun createFromSerializer(serializer: Serializer): Serializer.StreamParcelable {
            return CameraVideoParameters(serializer)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(i: Int): Array<Serializer.StreamParcelable?> {
            return arrayOfNulls<CameraVideoParameters>(i) as Array<Serializer.StreamParcelable?>
        }
    }
}
