/*
 * Drives the poll editor opened from the main menu against a test API server. The first test seeds
 * one gradient background and expects it as the third choice after two others, the second of which
 * picks a file. The second test writes a text file and a 4×3 PNG to the app's cache directory and
 * feeds each through the result of the file picker that the second choice starts. The preview
 * card's background is checked by drawable type: the gradient drawable for a server gradient, a
 * bitmap drawable for an uploaded picture.
 */
package com.vk.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import android.view.ViewGroup;
import android.widget.TextView;

import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;
import com.vk.menu.PollsMenuHolder;
import com.vk.polls.ui.views.PollBackgroundDrawables1;
import com.vk.polls.ui.views.PollView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's poll row opens the editor: answers take no votes; the server's gradients are offered and one becomes the card's background. */
@RunWith(RobolectricTestRunner.class)
public class PollEditorTest {

    @Test
    public void serverGradientChosen() throws Exception {
        TestApi.start().store().area(ModelsData.class).pollBackgrounds.add(new JSONObject(
                "{id:1,type:'gradient',angle:45,points:[{color:'4CA0FF',position:0},{color:'2F4FB5',position:1}]}"));
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(PollsMenuHolder.class);
        PollView preview = host.findViewById(R.id.poll_editor_preview);
        // Child 1 of the preview is the first answer; it is disabled because the editor's answers
        // take no votes.
        assertEquals("Answer 1", ((TextView) preview.getChildAt(1)).getText().toString());
        assertFalse(preview.getChildAt(1).isEnabled());

        ViewGroup choices = host.findViewById(R.id.poll_editor_backgrounds);
        // Three choices appear once the server's gradient has loaded.
        TestApi.runMainLooperUntil(() -> choices.getChildCount() == 3);
        assertEquals("Gradient 1", ((TextView) choices.getChildAt(2)).getText().toString());
        choices.getChildAt(2).performClick();
        // Clicking the gradient choice sets the card's background at once, with no wait.
        assertTrue(preview.getBackground() instanceof PollBackgroundDrawables1);
    }

    /** "Own photo": a picked file goes up to the polls' upload server; a picture becomes the card's background, another file an error. */
    @Test
    public void ownPhotoUploadedAsTheBackground() throws Exception {
        TestApi.start();
        TestApi.signIn();
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // Two bytes that are not an image, so the upload is expected to end in an error.
        Files.write(text.toPath(), new byte[] {'h', 'i'});
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        // A 4×3 image; its width of 4 is checked on the final background.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        FragmentWrapperActivity host = TestApi.openFromMenu(PollsMenuHolder.class);
        TextView status = host.findViewById(R.id.poll_editor_status);
        // Picking starts only once the status line is empty, so the error text seen later can only
        // come from a pick.
        TestApi.runMainLooperUntil(() -> status.getText().length() == 0);
        pick(host, text);
        // The text file leads to the generic error shown in the status line.
        TestApi.runMainLooperUntil(() -> "Something went wrong".contentEquals(status.getText()));
        pick(host, photo);
        PollView preview = host.findViewById(R.id.poll_editor_preview);
        TestApi.runMainLooperUntil(() -> preview.getBackground() instanceof BitmapDrawable);
        // The bitmap keeps the picked image's width of 4.
        assertEquals(4, ((BitmapDrawable) preview.getBackground()).getBitmap().getWidth());
    }

    /**
     * Clicks the "Own photo" choice, which starts the file picker, then replays that started
     * intent's result with the file's path, as if it were picked.
     */
    private static void pick(FragmentWrapperActivity host, File file) {
        ((ViewGroup) host.findViewById(R.id.poll_editor_backgrounds)).getChildAt(1).performClick();
        shadowOf(host).receiveResult(TestApi.nextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(FilePickerFragment.RESULT_FILE, file.getPath()));
    }
}
