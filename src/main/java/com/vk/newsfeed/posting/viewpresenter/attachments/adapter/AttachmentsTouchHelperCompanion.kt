/*
 * Declares an empty private singleton object, visible only within this file.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments.adapter

private object AttachmentsTouchHelperCompanion
