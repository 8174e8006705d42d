/*
 * Runs the posting flow against the test API server, from the main menu's post-preview row to the
 * sheet's result. The menu row opens a text dialog, and its positive button starts a wrapper
 * activity that holds the sheet. That sheet is built from the captured intent, and its post button
 * finishes it with a result. A server is started and signed into before each test and stopped
 * after it. The helper `post` keeps the main activity and the intent it started in fields, so the
 * test can hand the sheet's error result back to that same main activity.
 */
package com.vk.newsfeed.postpreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.PostingMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.PostPreviewMenuHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's "Share a post" sheet posts its text and closes with the post's id, or with the server's error that the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class PostPreviewTest {
    /**
     * Read through its store to check what the sheet really sent, not just what the sheet shows.
     */
    private ApiServer server;
    /**
     * Both fields are overwritten by each call to post, so after the second call they belong to
     * the failing attempt that is replayed to the menu.
     */
    private MainActivity main;
    private Intent opened;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void postReturnsItsIdAndAnErrorItsCodeAndText() throws Exception {
        FragmentWrapperActivity sheet = post("Hello wall");
        // The header names the signed-in account as the poster.
        assertEquals("Posted by Ann Lee", ((TextView) sheet.findViewById(R.id.header)).getText().toString());
        assertEquals("Ann Lee\nHello wall", ((TextView) ((RecyclerView) sheet.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.entry_text)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.error).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // The extra defaults to 0 if missing, which would make the lookup below ask for index -1
        // and throw.
        int id = shadowOf(sheet).getResultIntent().getIntExtra("postId", 0);
        // The lookup relies on the server giving the nth stored post the id n, so subtracting one
        // turns the returned id into the list index.
        assertEquals("Hello wall", server.store().area(PostingMethods.Data.class).posts.get(id - 1).getString("text"));

        // A single space counts as empty text, so the server refuses it and the sheet finishes
        // with result code 10 instead of RESULT_OK. The result carries the server's error code 100
        // and its description.
        FragmentWrapperActivity empty = post(" ");
        assertEquals(10, shadowOf(empty).getResultCode());
        assertEquals(100, shadowOf(empty).getResultIntent().getSerializableExtra("code"));
        assertEquals("One of the parameters specified was missing or invalid: message is empty", shadowOf(empty).getResultIntent().getStringExtra("description"));
        // The menu shows the sheet's error.
        shadowOf(main).receiveResult(opened, 10, shadowOf(empty).getResultIntent());
        assertEquals("One of the parameters specified was missing or invalid: message is empty", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the sheet from the menu row with this text and taps its post button once it shows the post. */
    private FragmentWrapperActivity post(String text) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        // The menu fills asynchronously, so the scan waits until at least one row is bound.
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only bound rows are children, so a post-preview row scrolled out of view would not
            // be clicked.
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof PostPreviewMenuHolder) menu.getChildAt(i).performClick();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the sheet's activity; the captured intent is kept in opened
        // so the result can later be tied to it.
        opened = TestApi.nextStartedActivity();
        FragmentWrapperActivity sheet = Robolectric.buildActivity(FragmentWrapperActivity.class, opened).setup().get();
        RecyclerView list = sheet.findViewById(R.id.list);
        // Both conditions must hold: the post button enabled and the preview list showing its row.
        TestApi.runMainLooperUntil(() -> sheet.findViewById(R.id.post_btn).isEnabled() && list.getChildCount() > 0);
        sheet.findViewById(R.id.post_btn).performClick();
        // Finishing is the sign that the sheet has set its result, so the caller can read it right
        // away.
        TestApi.runMainLooperUntil(sheet::isFinishing);
        return sheet;
    }
}
