/*
 * A square image cell for one graffiti document. bind stores the document and loads its image. z
 * opens a confirm dialog for that document. A opens a one-item menu whose choice sends
 * MessagesHideRecentGraffiti for the document. When the API returns 1, the document is removed
 * from the fragment's adapter; otherwise a toast is shown. Both A and z do nothing when the
 * fragment has no activity or no document is bound.
 */
package com.vk.attachpicker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.vk.api.base.ApiCallback;
import com.vk.api.graffiti.MessagesHideRecentGraffiti;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.attachpicker.GraffitiConfirmDialog;
import com.vk.core.util.Screen;
import com.vk.imageloader.ImageSize;
import com.vk.imageloader.view.VKImageView;
import com.dalsaza.lite.api.Document;

import me.grishka.appkit.views.UsableRecyclerView;

class GraffitiDocumentHolder extends UsableRecyclerView.m implements UsableRecyclerView.c, UsableRecyclerView.j {
    final GraffitiFragment fragment;
    /**
     * Set by bind; it stays null until the first bind.
     */
    private Document document;

    /**
     * Captures the document and activity when the menu opens, so rebinding this holder while the
     * menu is showing does not change which document is sent.
     */
    class HideGraffitiClickListener implements DialogInterface.OnClickListener {
        final Document targetDocument;
        final Activity targetActivity;
        final GraffitiDocumentHolder holder;

        HideGraffitiClickListener(GraffitiDocumentHolder graffitiDocumentHolder, Document document, Activity activity) {
            this.holder = graffitiDocumentHolder;
            this.targetDocument = document;
            this.targetActivity = activity;
        }

        @Override
        public void onClick(DialogInterface dlg, int which) {
            // The menu has a single item, so index 0 is the only choice that sends the request.
            if (which == 0) {
                new MessagesHideRecentGraffiti(this.targetDocument.id).setCallback(new ApiCallback<Integer>() {
                    private void showFailure() {
                        Toast.makeText(targetActivity, 2131822764, 0).show();
                    }

                    @Override
                    public void onError(VKApiExecutionException exception) {
                        showFailure();
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        // Only a result of exactly 1 counts as success; null or any other value
                        // shows the same toast as an API error.
                        if (result == null || result.intValue() != 1) {
                            showFailure();
                        } else {
                            // Removal goes through the adapter, which also refreshes the header's
                            // empty state when the last document is removed.
                            GraffitiDocumentHolder.this.fragment.getAdapter().removeDocument(targetDocument);
                        }
                    }
                }).exec();
            }
        }
    }

    public GraffitiDocumentHolder(GraffitiFragment graffitiFragment, Context context) {
        // The item view is a VKImageView, and the casts in this class rely on that.
        super(new VKImageView(context));
        this.fragment = graffitiFragment;
        ((VKImageView) this.itemView).setActualScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        ((VKImageView) this.itemView).setAspectRatio(1.0f);
        // 8 dp on every side insets the image inside its square cell.
        int padding = Screen.dp(8);
        this.itemView.setPadding(padding, padding, padding, padding);
    }

    /**
     * Returns true only when the menu was shown, and false when the fragment has no activity or
     * nothing is bound.
     */
    public boolean A() {
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return false;
        }
        if (this.document != null) {
            Document current = this.document;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String string = activity.getString(2131821042);
            DialogInterface.OnClickListener listener = new HideGraffitiClickListener(this,current,activity);
            builder.setItems(new String[]{string}, listener);
            builder.show();
            return true;
        }
        return false;
    }

    public void bind(Document document) {
        this.document = document;
        ((VKImageView) this.itemView).load(document.imageUrl);
    }

    /**
     * Shows GraffitiConfirmDialog for the bound document, and does nothing without an activity or
     * a document.
     */
    public void z() {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (this.document != null) {
            new GraffitiConfirmDialog(activity, this.document).show();
        }
    }
}
