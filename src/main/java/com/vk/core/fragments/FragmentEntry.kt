/*
 * Describes a fragment by its class, its arguments Bundle and an id kept inside those arguments,
 * so that it can be written to a Serializer and rebuilt. fromFragment builds an entry only for a
 * fragment that has arguments. getOrCreateImplId puts the id into those arguments the first time
 * it is needed. CREATOR reads the three fields back in the order serializeTo writes them.
 */
package com.vk.core.fragments

import android.os.Bundle
import com.vk.core.serialize.Serializer
import java.util.UUID

/**
 * serializeTo must write fields in the same order that createFromSerializer reads them.
 */
class FragmentEntry private constructor(val clazz: Class<*>, val args: Bundle, val implId: String) :
        Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeValue(clazz)
        s.writeBundle(args)
        s.writeString(implId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FragmentEntry>() {
            override fun createFromSerializer(s: Serializer): FragmentEntry {
                // Each !! throws if the stream holds null where a value was written.
                val clazz = s.readValue()!! as Class<*>
                val args = s.readBundle(FragmentEntry::class.java.classLoader)!!
                val implId = s.readString()!!
                return FragmentEntry(clazz, args, implId)
            }

            override fun newArray(size: Int): Array<FragmentEntry?> = arrayOfNulls(size)
        }

        /**
         * Returns null for a fragment with no arguments, and in that case no id is created.
         */
        fun fromFragment(fr: FragmentImpl): FragmentEntry? =
            fr.arguments?.let { FragmentEntry(fr.javaClass, it, getOrCreateImplId(fr)) }

        fun getImplId(fragment: FragmentImpl): String? =
            fragment.arguments?.getString("_fragment_impl_key_impl_id")

        // Stores a fresh id in the fragment's arguments when it has none yet
        fun getOrCreateImplId(fragment: FragmentImpl): String {
            var implId = getImplId(fragment)
            // An empty id is treated as missing and replaced.
            if (implId.isNullOrEmpty()) {
                implId = UUID.randomUUID().toString()
                if (fragment.arguments == null) {
                    fragment.arguments = Bundle()
                }
                fragment.arguments!!.putString("_fragment_impl_key_impl_id", implId)
            }
            // Not null here, because the id was either read as non-empty or just assigned.
            return implId!!
        }
    }
}
