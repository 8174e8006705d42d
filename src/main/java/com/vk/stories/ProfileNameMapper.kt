/*
 * RxJava Function that looks up the fixed member's profile in ProfilesInfo and returns its name,
 * throwing if the profile is absent.
 */
package com.vk.stories

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import io.reactivex.functions.Function

internal class ProfileNameMapper(private val member: Member) : Function<ProfilesInfo, String> {
    override fun apply(info: ProfilesInfo): String = info.getProfile(member)!!.name
}
