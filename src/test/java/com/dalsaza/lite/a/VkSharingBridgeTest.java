/*
 * Checks the sharing bridge the app installs. A photo attachment starts SharingActivity directly,
 * with the attachment's id string as text and attachment extras and the photo's text as the
 * subject. shareText goes through the system chooser with no attachment extra. A plain string only
 * shows a toast and starts nothing. An Attachment subclass the bridge does not handle throws
 * kotlin's NotImplementedError.
 */
package com.dalsaza.lite.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;

import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.bridges.SharingBridge1;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.photo.Photo;
import com.vk.sharing.Sharing;
import com.vk.sharing.SharingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Sharing an item through the bridge the app sets at start: an item opens the app's sheet, text the chooser. */
@RunWith(RobolectricTestRunner.class)
public class VkSharingBridgeTest {

    /**
     * Unwraps the send intent from EXTRA_INTENT after checking that the started intent is the
     * chooser wrapper.
     */
    private static Intent sent(Application app) {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void attachmentOrTextOpensTheSheetAndOtherValuesDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Photo photo = new Photo(new JSONObject("{id:3,owner_id:-5,text:'Sea'}"));
        SharingBridge1.getInstance().share(app, new PhotoAttachment(photo));
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), send.getComponent().getClassName());
        // The id string joins the type, the owner id and the photo id: owner -5 and id 3 give
        // photo-5_3.
        assertEquals("photo-5_3", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("photo-5_3", send.getStringExtra(Sharing.EXTRA_ATTACHMENT));
        assertEquals("Sea", send.getStringExtra(Intent.EXTRA_SUBJECT));

        VkSharingBridge.INSTANCE.shareText(app, "hello");
        send = sent(app);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getStringExtra(Sharing.EXTRA_ATTACHMENT));

        // getNextStartedActivity consumes each started intent, so the null check below sees only
        // what this call started.
        SharingBridge1.getInstance().share(app, "text");
        assertEquals(app.getString(2131823322), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The anonymous subclass writes nothing when serialized; it only has to be a type the
        // bridge does not handle.
        assertThrows(kotlin.NotImplementedError.class, () -> SharingBridge1.getInstance().share(app, new Attachment() {
            @Override
            public void serializeTo(Serializer s) {
            }
        }));
    }
}
