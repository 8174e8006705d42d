/*
 * Rebuilds a ProfilesRecommendations from a Serializer by reading its fields in the order its
 * serializeTo writes them and passing them to the constructor.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.dalsaza.lite.UserProfile

class ProfilesRecommendationsCreator : Serializer.Creator<ProfilesRecommendations>() {

    override fun createFromSerializer(serializer: Serializer): ProfilesRecommendations {
        val title = serializer.readString()!!
        val subtitle = serializer.readString()!!
        val date = serializer.readLong()
        val footer = serializer.readString()
        // A null profile list, like a null title or subtitle, throws at the assertion; infoCard
        // may come back null, trackData may not.
        val profiles = serializer.readTypedArrayList(UserProfile.CREATOR)!!
        val count = serializer.readInt()
        val infoCard = serializer.readStreamParcelable(ProfilesRecommendations.InfoCard::class.java.classLoader) as ProfilesRecommendations.InfoCard?
        val trackData = serializer.readStreamParcelable(ProfilesRecommendations.TrackData::class.java.classLoader) as ProfilesRecommendations.TrackData
        return ProfilesRecommendations(title, subtitle, date, footer, profiles, count, infoCard, trackData)
    }

    override fun newArray(size: Int): Array<ProfilesRecommendations?> {
        return arrayOfNulls(size)
    }
}
