package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.articles.Article;
/**
 * An article attached to a post or a message.
 */
public class ArticleAttachment extends Attachment {
    public static final Serializer.Creator<ArticleAttachment> CREATOR = new Serializer.Creator<ArticleAttachment>() {
        @Override
        public ArticleAttachment createFromSerializer(Serializer s) {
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

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(article);
    }
}
