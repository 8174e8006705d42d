/*
 * Wraps an Article so it can travel as an attachment: the state checks and the favourite flag read
 * and write through to the article, and serializeTo and CREATOR write it as one stream parcelable
 * and read it back.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.articles.Article;
import com.vk.dto.interfaces.Favable;
/**
 * An article attached to a post or a message.
 */
public class ArticleAttachment extends Attachment implements Favable {
    public static final Serializer.Creator<ArticleAttachment> CREATOR = new Serializer.Creator<ArticleAttachment>() {
        @Override
        public ArticleAttachment createFromSerializer(Serializer s) {
            // Reads back just what serializeTo writes, the article alone, with Article's class
            // loader; the two must change together.
            return new ArticleAttachment(s.readStreamParcelable(Article.class.getClassLoader()));
        }

        @Override
        public ArticleAttachment[] newArray(int size) {
            return new ArticleAttachment[size];
        }
    };

    private final Article article;

    public ArticleAttachment(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    public String getImageUrl() {
        return article.getImageUrl();
    }

    public boolean isAvailable() {
        return article.isAvailable();
    }

    public boolean isDraft() {
        // The state is compared from the literal's side, so a null state makes this check and the
        // two below it false rather than throwing.
        return "draft".equals(article.getState());
    }

    public boolean isBlacklisted() {
        return "blacklisted".equals(article.getState());
    }

    /** Shown to subscribers only. */
    public boolean isRestricted() {
        return "protected".equals(article.getState());
    }

    @Override
    public boolean isFaved() {
        return article.isFaved();
    }

    @Override
    public void setFaved(boolean faved) {
        // Changes the wrapped article itself, so anything else holding that article sees the new
        // flag.
        article.setFaved(faved);
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(article);
    }
}
