package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

class Post {
    class Cut(
        val attachCount: Int,
        val textRate: Float,
        var collapsed: Boolean = true
    ) : Serializer.StreamParcelableAdapter() {
        // The collapsed state is not serialized
        override fun serializeTo(serializer: Serializer) {
            serializer.writeInt(attachCount)
            serializer.writeFloat(textRate)
        }

        /**
         * A negative attachCount marks the count as invalid.
         */
        val isAttachCountValid: Boolean
            get() = attachCount >= 0

        /**
         * collapsed is compared here even though serializeTo does not write it, so equality
         * follows in-memory state. Float compareTo treats NaN as equal to NaN, which matches
         * Float.hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Cut) return false

            return attachCount == other.attachCount &&
                    textRate.compareTo(other.textRate) == 0 &&
                    collapsed == other.collapsed
        }

        override fun hashCode(): Int {
            var result = attachCount
            result = 31 * result + textRate.hashCode()
            result = 31 * result + (if (collapsed) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Cut(attachCount=$attachCount, textRate=$textRate, collapsed=$collapsed)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Cut> = CutCreator()
        }
    }
}
