/*
 * Adds stickers in the photo editor and checks them in the saved file's pixels, with native
 * graphics so drawn colours are real. The setup is shared with PhotoEditorTest: its static photo
 * field is pointed at a blank 200x100 PNG, and its Gallery provider and openEditor are reused. The
 * stub server serves a red 20x20 PNG as the only sticker of pack 7, which the store gives to user
 * 1. The editor's views are reached by position: the stickers view sits in the holder's first
 * child, and the picker appears as the holder's second child. A text sticker is added, edited and
 * dragged; a pack sticker is added twice, and one copy is dragged off the picture. Save then
 * writes a file whose centre pixel is red.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.StickersMethods;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The photo editor's text and pack stickers go onto the saved photo; a recent sticker picked again is reported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorStickersTest {

    @Test
    public void textAndPackStickersAreAddedEditedAndSaved() throws Exception {
        // A static field of PhotoEditorTest, which must be set before openEditor.
        PhotoEditorTest.photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(PhotoEditorTest.photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(PhotoEditorTest.Gallery.class, MediaStore.AUTHORITY);
        ApiServer server = TestApi.start();
        StickersMethods.Packs packs = server.store().area(StickersMethods.Packs.class);
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The sticker's photo_128 URL points at this file on the stub server.
        packs.files.put("s5.png", png.toByteArray());
        packs.packs.put(7, new JSONObject().put("id", 7).put("title", "Cats").put("stickers",
                new JSONArray().put(new JSONObject().put("sticker_id", 5).put("photo_128", server.url() + "/files/stickers/s5.png"))));
        // Keyed by user id 1, the same key editorRecent is read with below.
        server.store().area(ModelsData.class).stickers.put(1, new java.util.HashSet<>(Collections.singleton(7)));
        TestApi.signIn();
        View screen = PhotoEditorTest.openEditor();
        ViewGroup holder = (ViewGroup) ((ViewGroup) screen).getChildAt(0);
        // The third child of the holder's first child is the stickers drawing view.
        StickersDrawingView stickers = (StickersDrawingView) ((ViewGroup) holder.getChildAt(0)).getChildAt(2);

        PhotoEditorTest.button(screen, "Text").performClick();
        type("Hi");
        // A tap on the text opens it in the dialog; the edited text replaces it.
        tap(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f - 5);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.story_text_input);
        assertEquals("Hi", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        type("Yo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Yo", ((TextSticker) stickers.getState().getStickers().get(0)).getText());
        // Full alpha on the Save button's parent after the edit.
        assertEquals(1f, ((View) PhotoEditorTest.button(screen, "Save").getParent()).getAlpha(), 0f);
        // Dragged, the text follows the finger (and its dialog stays shut).
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f - 5;
        Dialog edited = ShadowDialog.getLatestDialog();
        drag(stickers, x, y, x + 40, y);
        assertTrue(stickers.findSticker(x + 40, y) instanceof TextSticker);
        // The latest dialog is still the one seen before the drag, so dragging opened no new
        // dialog.
        assertSame(edited, ShadowDialog.getLatestDialog());

        // A pack's sticker, then the same one from the recent row (reported to the server).
        for (int row = 2; row > 0; row--) {
            PhotoEditorTest.button(screen, "Stickers").performClick();
            ViewGroup picker = (ViewGroup) holder.getChildAt(1);
            TestApi.runMainLooperUntil(() -> picker.getChildCount() == 3);
            ((ViewGroup) picker.getChildAt(row)).getChildAt(0).performClick();
            int count = 4 - row;
            TestApi.runMainLooperUntil(() -> stickers.getState().getStickers().size() == count && holder.getChildCount() == 1);
        }
        // Only the pick from the recent row is reported, as sticker 5 for user 1.
        assertEquals(Collections.singletonList(5), packs.editorRecent.get(1));
        // One dropped off the picture is removed.
        drag(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f, -10, stickers.getHeight() / 2f);
        assertEquals(2, stickers.getState().getStickers().size());

        PhotoEditorTest.button(screen, "Save").performClick();
        PhotoEditorActivity editor = (PhotoEditorActivity) screen.getContext();
        TestApi.runMainLooperUntil(editor::isFinishing);
        File saved = (File) shadowOf(editor).getResultIntent().getSerializableExtra("file");
        // (100, 50) is the centre of the 200x100 photo, where a red sticker remains over the blank
        // background.
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(100, 50);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    /**
     * Fills the latest dialog's input and presses its done button.
     */
    private static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.story_text_input)).setText(text);
        dialog.findViewById(R.id.story_text_done).performClick();
    }

    /**
     * A single move between down and up, all with one timestamp.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Down and up at one point with no move, which counts as a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
