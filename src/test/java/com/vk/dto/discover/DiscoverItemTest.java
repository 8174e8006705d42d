/*
 * Builds DiscoverItem objects from a Post and an optional video attachment, and copies each
 * through Serializer.copy. It then reads the derived fields from the copy: content type, image,
 * text with link spans, counter, duration and stable id. item fixes every other constructor
 * argument, and post builds a Post by owner "Ann" with a count of 5.
 */
package com.vk.dto.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.LinkSpan;
import com.dalsaza.lite.attachments.PhotoAttachment;
import com.dalsaza.lite.attachments.VideoAttachment;
import com.vk.core.serialize.Serializer;
import com.vk.discover.DiscoverLayoutParams;
import com.vk.dto.common.Attachment;
import com.vk.dto.common.VerifyInfo;
import com.vk.dto.common.VideoFile;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.dto.photo.Photo;

import android.text.Spanned;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Discover items from the server's objects, through the app's serializer and back. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverItemTest {

    /**
     * Only the template, post and video vary. Track code "tc" and stable id 7 stay fixed, and the
     * assertions read 7 back through getStableId.
     */
    private static DiscoverItem item(DiscoverItem.Template template, Post post, VideoAttachment video) {
        return new DiscoverItem(template, null, null, null, post, new VerifyInfo(), null, video, null, null, "tc",
                null, null, null, new DiscoverLayoutParams(), false, 7L);
    }

    /**
     * Copies the varargs into a mutable ArrayList. The final 5 is what getCounterText is expected
     * to show.
     */
    private static Post post(String text, Attachment... attachments) {
        ArrayList<Attachment> list = new ArrayList<>();
        for (Attachment a : attachments) list.add(a);
        return new Post(1, 2, text, new Owner(1, "Ann", "a.jpg"), list, 5);
    }

    @Test
    public void itemsFromJsonSurviveTheSerializer() throws Exception {
        // The photo has one size, 1080 wide, so getImageByWidth(100) can only return "p".
        Photo photo = new Photo(new JSONObject("{id:3,owner_id:1,sizes:[{url:'p',width:1080,height:1920}]}"));
        DiscoverItem media = Serializer.copy(item(DiscoverItem.Template.POST_MEDIA,
                post("see [id1|Ann]\n \n https://example.org/a", new PhotoAttachment(photo)), null));

        assertEquals(DiscoverItem.ContentType.IMAGE, media.getContentType());
        assertEquals("p", media.getImage().getImageByWidth(100).getUrl());
        assertTrue(media.hasContent());
        assertEquals("see Ann\nhttps://example.org/a", media.getText().toString());
        assertEquals(2, ((Spanned) media.getText()).getSpans(0, media.getText().length(), LinkSpan.class).length);
        assertEquals("5", media.getCounterText().toString());
        assertEquals(7L, media.getStableId());

        VideoFile video = new VideoFile(new JSONObject("{id:4,owner_id:1,title:'Run',duration:3903,image:[{url:'v',width:640,height:360}]}"));
        DiscoverItem live = Serializer.copy(item(DiscoverItem.Template.LIVE, post(""), new VideoAttachment(video)));
        assertEquals(DiscoverItem.ContentType.VIDEO, live.getContentType());
        // 3903 seconds is 1 h 5 min 3 s, so the duration is expected to read "1:05:03".
        assertEquals("1:05:03", live.getDuration());
        // The post text is empty, so the LIVE item's text is expected to come from the video
        // title.
        assertEquals("Run", live.getText());
        assertTrue(live.hasContent());
    }

    @Test
    public void postWithoutTextIsNoTextPost() {
        // For POST_TEXT, hasContent is expected to depend on the post text alone: false for empty
        // text and true for "hi".
        assertFalse(item(DiscoverItem.Template.POST_TEXT, post(""), null).hasContent());
        assertTrue(item(DiscoverItem.Template.POST_TEXT, post("hi"), null).hasContent());
    }
}
