package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.articles.author_page.ArticleAuthorPageFragment

/**
 * The menu row that opens the user's own articles (their author page).
 */
class ArticlesMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        ArticleAuthorPageFragment.Builder(VKAccountManager.getCurrent().uid).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_articles
}
