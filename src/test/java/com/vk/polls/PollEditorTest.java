package com.vk.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.PollsMenuHolder;
import com.vk.polls.ui.views.PollBackgroundDrawables1;
import com.vk.polls.ui.views.PollView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's poll row opens the editor: answers take no votes; a gradient becomes the card's background; an own photo asks the server where it goes. */
@RunWith(RobolectricTestRunner.class)
public class PollEditorTest {

    @Test
    public void gradientChosenAndPhotoUploadServerFetched() throws Exception {
        TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(PollsMenuHolder.class);
        PollView preview = host.findViewById(R.id.poll_editor_preview);
        assertEquals("Answer 1", ((TextView) preview.getChildAt(1)).getText().toString());
        assertFalse(preview.getChildAt(1).isEnabled());

        ViewGroup choices = host.findViewById(R.id.poll_editor_backgrounds);
        choices.getChildAt(1).performClick();
        assertTrue(preview.getBackground() instanceof PollBackgroundDrawables1);

        TextView status = host.findViewById(R.id.poll_editor_status);
        choices.getChildAt(3).performClick();
        assertEquals("Preparing the photo upload…", status.getText().toString());
        TestApi.runMainLooperUntil(() -> status.getText().toString().equals("Ready to upload the photo"));
    }
}
