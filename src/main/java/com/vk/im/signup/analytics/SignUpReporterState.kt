/*
 * A reporter state for sign-up analytics that carries no data through Serializer. Its Creator
 * builds a fresh instance from any serializer and makes arrays of it.
 */
package com.vk.im.signup.analytics

import com.vk.core.serialize.Serializer

class SignUpReporterState(s: Serializer) : Serializer.StreamParcelable {

    /** The state holds nothing: nothing is written, as its creator reads nothing. */
    override fun serializeTo(s: Serializer) {}

    class Creator : Serializer.Creator<Serializer.StreamParcelable>() {
        override fun createFromSerializer(s: Serializer): Serializer.StreamParcelable = SignUpReporterState(
                s)

        /**
         * The array is made with element type SignUpReporterState and cast to the interface array
         * type that the Creator signature requires.
         */
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) =
                arrayOfNulls<SignUpReporterState>(size) as Array<Serializer.StreamParcelable?>
    }
}
