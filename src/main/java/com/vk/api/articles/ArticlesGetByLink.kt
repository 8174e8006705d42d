/*
 * Requests the articles for a link with extended data and parses the answer into a list of
 * articles. Parsing first indexes every profile and group in the response by owner id. It then
 * builds each article with the owner whose id matches the article's owner_id, or with no owner
 * when none matches.
 */
package com.vk.api.articles

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.articles.Article
import com.vk.dto.newsfeed.Owner
import com.dalsaza.lite.data.VKList
import org.json.JSONObject

class ArticlesGetByLink(url: String) : ApiRequest<VKList<Article>>("articles.getByLink") {
    init {
        param("links", url)
        param("extended", 1)
    }

    override fun parse(r: JSONObject): VKList<Article> {
        val response = r.optJSONObject("response")
        val owners = SparseArray<Owner>()
        val profiles = response.optJSONArray("profiles")
        if (profiles != null) {
            var i = 0
            while (i < profiles.length()) {
                val profile = profiles.optJSONObject(i)
                if (profile != null) {
                    val pOwner = Owner.fromProfile(profile)
                    // On a repeated id the later put replaces the earlier one, so a group parsed
                    // after a profile wins.
                    owners.put(pOwner.id, pOwner)
                }
                ++i
            }
        }
        val groups = response.optJSONArray("groups")
        if (groups != null) {
            var i = 0
            while (i < groups.length()) {
                val group = groups.optJSONObject(i)
                if (group != null) {
                    val pOwner = Owner.fromGroup(group)
                    owners.put(pOwner.id, pOwner)
                }
                ++i
            }
        }
        return VKList<Article>(response, { json ->
            Article.fromJson(json, owners.get(json.optInt("owner_id")))
        })
    }
}
