/*
 * Stacks a CropImageView above a save button and loads the file asynchronously. Given the loaded
 * bitmap, a either fills the crop view or shows an error and ends the host with no result. save
 * cuts out the chosen area, writes it as a quality 90 JPEG in the cache directory, and ends the
 * host with that file, or with null when writing fails. The host is reached by casting the context
 * to AttachResulter.
 */
package com.vk.attachpicker.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalsaza.lite.R;
import com.dalsaza.lite.utils.L;
import com.vk.attachpicker.AttachResulter;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropImageView;
import com.vk.crop.GeometryState;
import com.vk.imageloader.VKImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.disposables.Disposable;

/**
 * Picks the square area of a photo that becomes its thumbnail (an avatar): the area is cut out into a
 * new JPEG, handed back to the host as the "file" extra.
 */
public class AvatarAreaSelectionScreen extends BaseScreen {
    private final File file;
    private CropImageView cropView;
    /**
     * Null until a has run with a loaded photo; save does nothing while it is null.
     */
    private Bitmap bitmap;
    private Disposable loading;

    public AvatarAreaSelectionScreen(File file) {
        this.file = file;
    }

    @Override
    public View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropImageView(context);
        // Zero height with weight 1 gives the crop view all the space above the button.
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button done = new Button(context);
        done.setText(R.string.photo_editor_save);
        done.setOnClickListener(v -> save());
        root.addView(done);
        // Errors go to AvatarAreaSelectionErrorConsumer, not to a.
        loading = VKImageLoader.loadBitmap(Uri.fromFile(file)).subscribe(loaded -> a(this, loaded), new AvatarAreaSelectionErrorConsumer(this));
        return root;
    }

    /** The photo is loaded; null when it could not be read: the host ends without a result. */
    static void a(AvatarAreaSelectionScreen screen, Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(screen.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            ((AttachResulter) screen.getContext()).setResultAndFinish(null);
            return;
        }
        screen.bitmap = bitmap;
        // The geometry starts from the full bitmap size.
        screen.cropView.setImageBitmap(bitmap, new GeometryState(bitmap.getWidth(), bitmap.getHeight()), CropAspectRatio.DEFAULT, true, false);
    }

    private void save() {
        if (bitmap == null) {
            return;
        }
        // finishCrop runs before cropBitmap reads the area.
        cropView.finishCrop();
        // The photo's shorter side is passed as the size: a 4000×3000 photo gives 3000.
        Bitmap area = cropView.cropBitmap(Math.min(bitmap.getWidth(), bitmap.getHeight()));
        // The current time makes the cache file name differ from one save to the next.
        File target = new File(getContext().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(target)) {
            area.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            L.e(e);
            // With target cleared, the host ends with a null result instead of the file.
            target = null;
        }
        ((AttachResulter) getContext()).setResultAndFinish(target == null ? null : new Intent().putExtra("file", target));
    }

    @Override
    public void onDestroy() {
        // Disposing stops a load still in progress from calling a after the screen is gone.
        loading.dispose();
    }
}
