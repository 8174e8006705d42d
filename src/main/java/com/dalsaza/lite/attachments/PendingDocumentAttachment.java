/*
 * Wraps the Document of a post still being written and carries it through a Serializer round trip
 * as one stream parcelable; the document is its only state.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.dalsaza.lite.api.Document;
/**
 * A document attached to a post being written.
 */
public class PendingDocumentAttachment extends Attachment {
    public static final Serializer.Creator<PendingDocumentAttachment> CREATOR = new Serializer.Creator<PendingDocumentAttachment>() {
        @Override
        public PendingDocumentAttachment createFromSerializer(Serializer s) {
            // Reads the one stream parcelable that serializeTo writes, with Document's class
            // loader, so both sides must change together.
            return new PendingDocumentAttachment(s.readStreamParcelable(Document.class.getClassLoader()));
        }

        @Override
        public PendingDocumentAttachment[] newArray(int size) {
            return new PendingDocumentAttachment[size];
        }
    };

    private final Document document;

    public PendingDocumentAttachment(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(document);
    }
}
