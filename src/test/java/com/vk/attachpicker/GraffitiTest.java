/*
 * Walks the graffiti flow from the menu through to the stub server. The grid is the root view of
 * the host's first fragment, and with no graffiti stored its only child is the draw cell. The test
 * draws two strokes and undoes one, then finishes through the preview. The activity's result is
 * handed back to the host, which uploads the PNG as a document and lists it after the draw cell. A
 * tap and a confirmation make the host return that document. A long press menu hides it, both in
 * the list and in the server store. Each wait on the main looper lets asynchronous loading and
 * uploading finish before the next assertion.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.Document;
import com.vk.attachpicker.fragment.GraffitiFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.attachments.PendingGraffitiAttachment;
import com.vk.attachpicker.drawing.DrawingView;
import com.vk.imageloader.view.VKImageView;
import com.vk.menu.GraffitiMenuHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's graffiti row: recent graffiti; a new one (strokes in a colour, undo, done crops a PNG) is uploaded and listed with its picture; a tap confirms it, a long press hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class GraffitiTest {

    @Test
    public void drawnGraffitiIsUploadedListedConfirmedAndHidden() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        // Grants external storage write to the app before the graffiti screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentWrapperActivity host = TestApi.openFromMenu(GraffitiMenuHolder.class);
        RecyclerView grid = (RecyclerView) ((GraffitiFragment) host.getSupportFragmentManager().getFragments().get(0)).getView();
        // The empty state is a single draw cell with this exact text.
        TestApi.runMainLooperUntil(() -> "Draw a new graffiti (no recent ones)".contentEquals(((TextView) grid.getChildAt(0)).getText()));
        grid.getChildAt(0).performClick();
        Intent open = TestApi.nextStartedActivity();
        GraffitiActivity graffiti = Robolectric.buildActivity(GraffitiActivity.class, open).setup().visible().get();
        DrawingView drawing = graffiti.findViewById(R.id.graffiti_drawing_view);
        View done = graffiti.findViewById(R.id.graffiti_button_done);
        // Done stays disabled until something is drawn.
        assertFalse(done.isEnabled());
        ((ViewGroup) graffiti.findViewById(R.id.graffiti_colors)).getChildAt(2).performClick(); // red
        // Two separate strokes, then undo drops the second, leaving a history of one.
        stroke(drawing, 20, 20, 120, 60);
        stroke(drawing, 10, 200, 30, 220);
        graffiti.findViewById(R.id.graffiti_editor_undo).performClick();
        assertEquals(1, drawing.getHistorySize());
        done.performClick();
        // Done opens the preview rather than finishing, and only the preview's done label finishes
        // the activity.
        assertEquals(View.VISIBLE, graffiti.findViewById(R.id.graffiti_preview_container).getVisibility());
        graffiti.findViewById(R.id.graffiti_preview_done_label).performClick();
        assertTrue(graffiti.isFinishing());
        Intent result = shadowOf(graffiti).getResultIntent();
        PendingGraffitiAttachment attachment = result.getParcelableExtra("result_new_graffiti");
        Bitmap png = BitmapFactory.decodeFile(attachment.path);
        // The saved PNG's width matches the width recorded in the attachment.
        assertEquals(attachment.width, png.getWidth());

        shadowOf(host).receiveResult(open, Activity.RESULT_OK, result);
        // Two items means the draw cell plus the new graffiti. The second wait needs the uploaded
        // picture to be loaded into the cell.
        TestApi.runMainLooperUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        TestApi.runMainLooperUntil(() -> ((VKImageView) grid.getChildAt(1)).getHierarchy().hasImage());
        // The upload stored a document with extension png as the first entry.
        assertEquals("png", server.store().area(ModelsData.class).docs.get(0).getString("ext"));
        grid.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming makes the host finish with the uploaded document, whose id matches the stored
        // one.
        assertEquals(server.store().area(ModelsData.class).docs.get(0).getInt("id"), ((Document) shadowOf(host).getResultIntent().getParcelableExtra("graffiti")).id);

        grid.getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long press menu hides the graffiti. The list drops back to the draw cell
        // only, and the stored document is flagged graffiti_hidden.
        menu.getListView().performItemClick(null, 0, 0);
        TestApi.runMainLooperUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(server.store().area(ModelsData.class).docs.get(0).getBoolean("graffiti_hidden"));
    }

    /**
     * Sends down, one move and up with the same timestamp, so the drawing view records one
     * straight stroke from the first point to the second.
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
