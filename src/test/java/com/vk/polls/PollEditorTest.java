package com.vk.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.PollsMenuHolder;
import com.vk.polls.ui.views.PollBackgroundDrawables1;
import com.vk.polls.ui.views.PollView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("Answer 1", ((TextView) preview.getChildAt(1)).getText().toString());
        assertFalse(preview.getChildAt(1).isEnabled());

        ViewGroup choices = host.findViewById(R.id.poll_editor_backgrounds);
        TestApi.runMainLooperUntil(() -> choices.getChildCount() == 2);
        assertEquals("Gradient 1", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.getChildAt(1).performClick();
        assertTrue(preview.getBackground() instanceof PollBackgroundDrawables1);
    }
}
