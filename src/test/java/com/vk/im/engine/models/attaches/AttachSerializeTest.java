package com.vk.im.engine.models.attaches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;
import com.vk.core.serialize.Serializer;
import com.vk.im.engine.models.Image;
import com.vk.im.engine.models.ImageList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attaches come back equal from the app's Serializer, in a stream and in a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class AttachSerializeTest {

    @Test
    public void attachesRoundTrip() {
        ImageList images = new ImageList(Arrays.asList(new Image(100, 50, "http://img/s"), new Image(800, 400, "http://img/l")));
        AttachLink link = new AttachLink("http://site/page");
        link.setTitle("Page");
        link.setPreviewImageList(images);
        link.setAmpLink(new AMP("http://amp/page", 3, true));
        AttachImage image = new AttachImage();
        image.setId(7);
        image.setOwnerId(1);
        image.setServerImageList(images);
        AttachAudioMsg audio = new AttachAudioMsg();
        audio.setDuration(12);
        audio.setWaveForm(new byte[]{1, 5, 9});
        AttachGraffiti graffiti = new AttachGraffiti();
        graffiti.setImageList(images);

        for (Attach attach : Arrays.<Attach>asList(link, image, audio, graffiti, new AttachArtist("a1", "Artist", images, true, 0, 0, AttachSyncState.DONE), new AttachUnsupported("x"))) {
            Attach copy = Serializer.copy(attach);
            assertNotSame(attach, copy);
            assertEquals(attach, copy);
        }
        assertEquals("http://amp/page", ((AttachLink) Serializer.copy(link)).getActualUrl());
        assertEquals("http://img/l", image.getPreview().getUrl());

        Parcel parcel = Parcel.obtain();
        link.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(link, AttachLink.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
