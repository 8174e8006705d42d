/*
 * Shows the graffiti's image in a dialog that asks for confirmation. OK returns RESULT_OK with the
 * document as the "graffiti" extra and closes the activity. Cancel closes only the dialog, and the
 * activity stays open.
 */
package com.vk.attachpicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.Document;
import com.vk.imageloader.view.VKImageView;

/**
 * Asks whether to send a recent graffiti; yes ends the picking activity with it ("graffiti").
 */
public class GraffitiConfirmDialog {
    private final Activity activity;
    private final Document document;

    public GraffitiConfirmDialog(Activity activity, Document document) {
        this.activity = activity;
        this.document = document;
    }

    public void show() {
        VKImageView image = new VKImageView(activity);
        image.setAspectRatio(1f);
        image.load(document.imageUrl);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.graffiti_send_confirm)
                .setView(image)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The Document travels as an Intent extra, so it has to be Parcelable or
                    // Serializable for this putExtra call.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("graffiti", document));
                    activity.finish();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
