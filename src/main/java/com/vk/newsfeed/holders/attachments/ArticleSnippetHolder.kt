package com.vk.newsfeed.holders.attachments

import android.view.ViewGroup
import com.dalsaza.lite.R

/** A post's article card in the feed: cover, title, author and bookmark button. */
class ArticleSnippetHolder(group: ViewGroup) : ArticleHolder(R.layout.attach_article, group)
