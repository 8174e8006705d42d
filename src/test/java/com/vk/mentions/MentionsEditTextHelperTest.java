/*
 * Wires a MentionsEditTextHelper to an EditText as its text watcher and to a suggestion viewer
 * that records each query it is asked to show. Setting markup as the text shows display names,
 * while getFormattedText gives the markup back. Typing "@" and letters sends those letters as a
 * query, and insertMention replaces that token with a mention.
 */
package com.vk.mentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.vk.mentions.helpers.DefaultMentionSpanProvider;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mention markup in an edit field turns into names and back; a typed "@" asks for suggestions and a chosen one becomes a mention. */
@RunWith(RobolectricTestRunner.class)
public class MentionsEditTextHelperTest {

    @Test
    public void markupBecomesNamesAndTypedMentionIsInserted() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        MentionSuggestViewer viewer = new MentionSuggestViewer() {
            public void showSuggestions(String query) { shown.add(query); }
            public void hideSuggestions() { }
            public void selectMention(int ownerId) { }
        };
        MentionsEditTextHelper helper = new MentionsEditTextHelper(edit, viewer, new DefaultMentionSpanProvider(edit.getContext()));
        // The helper is added as a watcher before setText, so the markup is converted as it is
        // set.
        edit.addTextChangedListener(helper);
        helper.setEnabled(true);

        String markup = "Hi [club42|Band] and [id7:bp-3_9|Bob Lee]";
        assertEquals(2, MentionFinder.INSTANCE.findMentions(markup).size());
        edit.setText(markup);
        // Each [target|name] token collapses to its name, so "[club42|Band]" becomes "Band" and
        // "[id7:bp-3_9|Bob Lee]" becomes "Bob Lee".
        assertEquals("Hi Band and Bob Lee", edit.getText().toString());
        assertTrue(helper.hasMentions());
        assertEquals(markup, helper.getFormattedText());

        edit.setSelection(edit.length());
        edit.getText().append(" @ca");
        assertEquals("ca", shown.get(shown.size() - 1));
        helper.insertMention(8, "Cat");
        // The "@ca" token gives way to "Cat" and a trailing space, and the markup gains
        // "[id8|Cat]" at the same place.
        assertEquals("Hi Band and Bob Lee Cat ", edit.getText().toString());
        assertEquals(markup + " [id8|Cat] ", helper.getFormattedText());
    }
}
