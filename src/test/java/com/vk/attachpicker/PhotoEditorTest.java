/*
 * Drives the photo editor end to end under Robolectric and checks the image it hands back. Each
 * test first writes a 200x100 PNG to the app's files directory. It then opens the editor, either
 * from the main menu's row or directly by intent, clicks its controls and decodes the returned
 * file. The static photo field is state shared with the Gallery provider, so it must be set before
 * anything queries the gallery. The helpers openEditor, button and widths find views by child
 * position, so they rely on the editor's layout order.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.crop.CropImageView;
import com.vk.menu.PhotoEditorMenuHolder;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The menu's photo editor row opens the gallery's newest photo (its buttons' labels on one line at 360 dp); crop, a brush width, a stroke and save give a square JPEG back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /**
     * The path Gallery reports; each test assigns it before the provider can be queried.
     */
    static File photo;

    /** The device's gallery (a test stand-in for the media provider): one photo. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, selection, arguments and order and returns one row holding photo's path, so
         * the caller must ask for exactly one column: MatrixCursor.addRow throws
         * IllegalArgumentException when the row's length differs from the projection's.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {photo.getPath()});
            return cursor;
        }
        /**
         * Only reads are supported; the write operations change nothing and report no URI or rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h2000dp")
    public void menuRowOpensEditorThatCropsDrawsAndSaves() throws Exception {
        // A 200x100 source means a square crop of its middle yields 100x100, which the asserts at
        // the end expect.
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under the MediaStore authority routes the app's media queries to Gallery;
        // this must happen before openEditor builds the main screen.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The API is started and a user signed in before MainActivity is built inside openEditor.
        TestApi.start();
        TestApi.signIn();

        View screen = openEditor();
        // The screen's context is the editor activity itself, which is later checked for finishing
        // and its result.
        PhotoEditorActivity editor = (PhotoEditorActivity) screen.getContext();
        // Save's parent is the row holding every control button, so this loop checks each label,
        // not just Save's.
        ViewGroup controls = (ViewGroup) button(screen, "Save").getParent();
        // Line counts are valid here because openEditor returns only after the controls are shown
        // and laid out at the 360 dp width set by @Config.
        for (int i = 0; i < controls.getChildCount(); i++) assertEquals(1, ((Button) controls.getChildAt(i)).getLineCount());

        button(screen, "Crop").performClick();
        button(screen, "Draw").performClick();
        // The widest brush chosen in the width popup stays chosen when it opens again.
        button(screen, "Width").performClick();
        // Child 0 of the popup is the widest brush; the second Width click shows a new popup,
        // which widths() reads again.
        widths().getChildAt(0).performClick();
        button(screen, "Width").performClick();
        assertTrue(((Checkable) widths().getChildAt(0)).isChecked());
        // Child 3 is another width, which must be unchecked once child 0 is chosen.
        assertFalse(((Checkable) widths().getChildAt(3)).isChecked());
        // The drawing surface is reached by position: child 1 of the first child of the screen's
        // first child.
        View drawing = ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) screen).getChildAt(0)).getChildAt(0))).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // DOWN at (5, 5) must be consumed, otherwise the view would get no further events; the
        // MOVE to (50, 50) then makes the stroke.
        assertTrue(drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 50, 0));
        button(screen, "Save").performClick();
        // Saving completes on later main-looper tasks, so the loop runs them until the activity
        // finishes.
        TestApi.runMainLooperUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the saved file as a Serializable under the key "file".
        File saved = (File) shadowOf(editor).getResultIntent().getSerializableExtra("file");
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // The 200x100 source cropped to its square gives 100 by 100.
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
    }

    /** A host asking for a thumbnail gets, after Save, the square area chosen from the saved photo. */
    @Test
    public void thumbnailHostGetsTheSquareAreaOfTheSavedPhoto() throws Exception {
        // Same 200x100 shape as the first test, so the square area is again 100 wide.
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opening by intent skips the menu; the force_thumb flag makes Save lead to the area
        // chooser instead of finishing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class).putExtra("file", photo).putExtra("force_thumb", true);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible().get();
        ViewGroup container = editor.findViewById(R.id.screen_container);
        View screen = container.getChildAt(0);
        // Clicking before the controls are visible would find them not yet ready, so the loop
        // waits first.
        TestApi.runMainLooperUntil(() -> ((View) button(screen, "Save").getParent()).getVisibility() == View.VISIBLE);
        button(screen, "Save").performClick();
        // Save replaces the container's first child with the area screen; the old screen reference
        // is used to detect the swap.
        TestApi.runMainLooperUntil(() -> container.getChildAt(0) != screen);
        ViewGroup area = (ViewGroup) container.getChildAt(0);
        // The area screen holds the crop view at child 0 and its confirm control at child 1.
        CropImageView crop = (CropImageView) area.getChildAt(0);
        // The crop rectangle is empty until the image is laid out, so confirming earlier would
        // give no area.
        TestApi.runMainLooperUntil(() -> !crop.overlayView().getCropRect().isEmpty());
        area.getChildAt(1).performClick();

        Bitmap result = BitmapFactory.decodeFile(((File) shadowOf(editor).getResultIntent().getSerializableExtra("file")).getPath());
        assertEquals(100, result.getWidth());
        // The height may be off by one pixel from rounding in the area's scaling, so a delta of 1
        // is allowed.
        assertEquals(100, result.getHeight(), 1);
    }

    /** Taps the menu's photo editor row and gives the editor's screen once its controls show. */
    static View openEditor() {
        // setup runs the main activity through create, start and resume so the menu list gets laid
        // out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        // Every visible row whose holder is a PhotoEditorMenuHolder is clicked; normally there is
        // one.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof PhotoEditorMenuHolder) menu.getChildAt(i).performClick();
        }
        // The row's click only records an intent; the editor is built from that intent and made
        // visible so its views measure.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, TestApi.nextStartedActivity()).setup().visible();
        View screen = ((ViewGroup) controller.get().findViewById(R.id.screen_container)).getChildAt(0);
        TestApi.runMainLooperUntil(() -> ((View) button(screen, "Save").getParent()).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static ViewGroup widths() {
        // Reads the newest popup shown in the app, which is the width picker opened just before.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Button button(View screen, String text) {
        // The controls row is the first child of the screen's second child.
        ViewGroup controls = (ViewGroup) ((ViewGroup) ((ViewGroup) screen).getChildAt(1)).getChildAt(0);
        for (int i = 0; i < controls.getChildCount(); i++) {
            Button b = (Button) controls.getChildAt(i);
            if (b.getText().toString().equals(text)) return b;
        }
        // The assertion message is the label that was not found.
        throw new AssertionError(text);
    }
}
