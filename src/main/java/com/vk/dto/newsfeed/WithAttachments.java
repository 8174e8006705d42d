package com.vk.dto.newsfeed;

import com.vk.dto.common.Attachment;

import java.util.List;

/** Content that carries attachments. */
public interface WithAttachments {
    List<Attachment> getAttachments();
}
