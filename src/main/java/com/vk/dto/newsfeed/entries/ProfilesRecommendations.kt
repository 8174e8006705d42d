/*
 * Holds a feed block of recommended profiles with its header texts, date, footer, a shown count,
 * an optional info card and tracking data. serializeTo writes every field in a fixed order that
 * the separate creator reads back. The nested TrackData and InfoCard are stream-parcelable with
 * their own creators, so each one's write and read orders must change together.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.dalsaza.lite.UserProfile

/**
 * A feed block of people recommended to add as friends.
 */
class ProfilesRecommendations(
    val title: String,
    val subtitle: String,
    val date: Long,
    val footer: String?,
    val profiles: ArrayList<UserProfile>,
    val count: Int,
    val infoCard: InfoCard?,
    val trackData: TrackData
) : NewsEntry() {

    override fun getType() = 18

    // The order ProfilesRecommendationsCreator reads.
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(subtitle)
        s.writeLong(date)
        s.writeString(footer)
        s.writeList(profiles)
        s.writeInt(count)
        // infoCard may be null here, but trackData after it is read back with a non-null cast, so
        // it must always be present.
        s.writeStreamParcelable(infoCard)
        s.writeStreamParcelable(trackData)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<ProfilesRecommendations> = ProfilesRecommendationsCreator()
    }

    /**
     * listPosition, time and referer can change after construction and take part in equals and
     * hashCode, so changing one changes the hash of an instance already held in a hash-based
     * collection.
     */
    class TrackData(
        val trackCode: String?,
        var listPosition: Int,
        var time: Int,
        var referer: String?
    ) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(trackCode)
            serializer.writeInt(listPosition)
            serializer.writeInt(time)
            serializer.writeString(referer)
        }

        /**
         * Starts with list position 0, time 0 and no referer.
         */
        constructor(trackCode: String?) : this(trackCode, 0, 0, null)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackData) return false

            return trackCode == other.trackCode &&
                    listPosition == other.listPosition &&
                    time == other.time &&
                    referer == other.referer
        }

        override fun hashCode(): Int {
            var result = trackCode?.hashCode() ?: 0
            result = 31 * result + listPosition
            result = 31 * result + time
            result = 31 * result + (referer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TrackData(trackCode=$trackCode, listPosition=$listPosition, time=$time, referer=$referer)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<TrackData>() {
                override fun createFromSerializer(serializer: Serializer): TrackData {
                    // Reads the four fields in the order serializeTo writes them.
                    return TrackData(
                        serializer.readString(),
                        serializer.readInt(),
                        serializer.readInt(),
                        serializer.readString()
                    )
                }

                override fun newArray(size: Int): Array<TrackData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class InfoCard(val template: Template) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(s: Serializer) {
            // Only the enum constant's name is stored, and the creator restores it with valueOf.
            // Renaming a Template constant therefore makes earlier data throw
            // IllegalArgumentException, and a null name throws at the assertion.
            s.writeString(template.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<InfoCard>() {
                override fun createFromSerializer(s: Serializer) = InfoCard(Template.valueOf(s.readString()!!))

                override fun newArray(size: Int) = arrayOfNulls<InfoCard>(size)
            }
        }

        enum class Template {
            import,
            default
        }
    }
}
