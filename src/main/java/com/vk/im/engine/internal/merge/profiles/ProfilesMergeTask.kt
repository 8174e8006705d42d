package com.vk.im.engine.internal.merge.profiles

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.internal.merge.d.UsersMergeTask
import com.vk.im.engine.models.ProfilesSimpleInfo

/**
 * Merges answered profiles into storage (users, with their contacts, and groups), stamped with
 * syncTime, and gives them as merged.
 */
class ProfilesMergeTask(private val profiles: ProfilesSimpleInfo, private val syncTime: Long) :
        MergeTask<ProfilesSimpleInfo>() {

    override fun execute(env: ImEnvironment): ProfilesSimpleInfo {
        val users = UsersMergeTask(profiles.users, syncTime).execute(env)
        env.storageManager.groups.save(profiles.groups)
        return ProfilesSimpleInfo(users, profiles.emails, profiles.groups)
    }
}
