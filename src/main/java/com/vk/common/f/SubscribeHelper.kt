package com.vk.common.f

import com.vk.api.base.ApiRequest
import com.vk.attachpicker.events.NotificationCenter
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Follows or unfollows an owner: a community (negative id) is joined or left, a user is added to
 * or removed from friends. The result tells whether the server did it; a done unfollow is told to
 * the app (event [OWNER_UNFOLLOWED] with the owner's id).
 */
object SubscribeHelper {
    const val OWNER_UNFOLLOWED = 119

    /** [subscribed] is what the button showed: true unfollows, false follows. */
    fun changeSubscription(ownerId: Int, subscribed: Boolean): Observable<Boolean> {
        val request = if (ownerId < 0) {
            ChangeRequest(if (subscribed) "groups.leave" else "groups.join").param("group_id", -ownerId)
        } else {
            ChangeRequest(if (subscribed) "friends.delete" else "friends.add").param("user_id", ownerId)
        }
        return request.toObservable().doOnNext { done ->
            if (done && subscribed) NotificationCenter.getInstance().post(OWNER_UNFOLLOWED, ownerId)
        }
    }

    private class ChangeRequest(method: String) : ApiRequest<Boolean>(method) {
        override fun parse(r: JSONObject) = r.optInt("response") == 1
    }
}
