/*
 * Builds the camera screen in code as stacked layers: a full-size preview label, a header at the
 * top, a centred share button that starts hidden, and a bottom column with the masks row above the
 * shutter. CameraUIPresenter holds the logic. The view forwards taps and lifecycle calls to it and
 * gets back the masks, the chosen mask and the editors to show. An opened editor is added last, so
 * it covers everything until handleBackPressed removes it.
 */
package com.vk.cameraui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.cameraui.widgets.ShutterButton;
import com.vk.dto.masks.Mask;
import com.vk.dto.masks.MasksCatalogItem;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.stories.editor.photo.PhotoCameraEditorView;
import com.vk.stories.editor.video.VideoCameraEditorView;
import com.dalsaza.lite.R;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

/**
 * The stories camera screen: the preview (the camera is a device part: a plain stand-in shows
 * where its picture goes), the masks panel and the shutter, which opens the taken photo (a tap) or the
 * recorded video (a long press) in the story editor. CreateStoryActivity hands it its
 * lifecycle, keys and results. A story that shares something shows it on the share button.
 */
public class CameraUIView extends FrameLayout {
    private final CameraUIPresenter presenter;
    private final TextView preview;
    private final LinearLayout masksPanel;
    private final TextView shareButton;
    /**
     * The open editor, or null; handleBackPressed uses it to decide whether back is consumed.
     */
    private View editor;

    public CameraUIView(Context context, CameraUI.ActivityCallback callback, CameraUIState state, String title) {
        super(context);
        // Here the presenter only stores this view; its first calls back come from start, after
        // every child has been built.
        presenter = new CameraUIPresenter(this, state, callback);
        setBackgroundColor(Color.BLACK);
        preview = new TextView(context);
        preview.setTextColor(Color.LTGRAY);
        preview.setGravity(Gravity.CENTER);
        preview.setText(R.string.camera_preview);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView header = new TextView(context);
        header.setId(R.id.camera_title);
        header.setTextColor(Color.WHITE);
        header.setPadding(24, 24, 24, 24);
        // A reply names the parent story's owner and ignores title; otherwise title is shown, or
        // the new-story string when title is null.
        if (state.getParentStory() != null) {
            header.setText(context.getString(R.string.story_reply_to, state.getParentStory().getStoryOwner().getName()));
        } else {
            header.setText(title != null ? title : context.getString(R.string.camera_new_story));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        shareButton = new TextView(context);
        shareButton.setId(R.id.camera_share);
        shareButton.setTextColor(Color.WHITE);
        shareButton.setVisibility(GONE);
        addView(shareButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // post queues the task until the view is attached. Only an Activity context gets the task,
        // and it is told whether the state carries sharing info.
        if (context instanceof Activity) {
            post(new StorySharingTask((Activity) context, this, state.getStorySharingInfo() != null));
        }
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        masksPanel = new LinearLayout(context);
        masksPanel.setId(R.id.camera_masks);
        scroll.addView(masksPanel);
        bottom.addView(scroll);
        ShutterButton shutter = new ShutterButton(context);
        shutter.setId(R.id.camera_shutter);
        shutter.setOnClickListener(v -> presenter.onShutter());
        // The presenter's result tells Android whether the long press was consumed. If the
        // recorder fails to start, false lets the release count as a click, which takes a photo.
        shutter.setOnLongClickListener(v -> presenter.startRecording(shutter));
        // Returns false so the button's own click and long-click handling still runs. On up or
        // cancel the presenter stops any running loop; after a plain tap it has nothing to stop.
        shutter.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                presenter.stopRecording();
            }
            return false;
        });
        // On completion the ring is emptied and redrawn explicitly, since setProgress does not
        // invalidate, and the recorded file opens in the video editor.
        shutter.setClickListener(duration -> {
            shutter.setProgress(0);
            shutter.invalidate();
            presenter.onRecorded();
        });
        bottom.addView(shutter, new LinearLayout.LayoutParams(160, 160));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    static TextView getShareButton(CameraUIView view) {
        return view.shareButton;
    }

    public CameraUIPresenter getPresenter() {
        return presenter;
    }

    /** The catalog's masks, the chosen one marked. */
    void showMasks(List<MasksCatalogItem> items, Mask chosen) {
        // The row is rebuilt on each call, so the cached catalog followed by the server's one
        // never leaves duplicate entries.
        masksPanel.removeAllViews();
        for (MasksCatalogItem item : items) {
            Mask mask = item.getMask();
            TextView view = new TextView(getContext());
            view.setTag(mask);
            view.setText(mask.getName());
            view.setPadding(16, 16, 16, 16);
            // Each tap goes through the presenter, which downloads or chooses the mask and then
            // calls showChosenMask.
            view.setOnClickListener(v -> presenter.onMaskClick(mask));
            masksPanel.addView(view);
        }
        showChosenMask(chosen);
    }

    void showChosenMask(Mask chosen) {
        for (int i = 0; i < masksPanel.getChildCount(); i++) {
            TextView view = (TextView) masksPanel.getChildAt(i);
            // isSameMask is used rather than identity, so a mask from an earlier catalog still
            // marks its entry in a rebuilt row. A null chosen clears every mark.
            boolean selected = chosen != null && chosen.isSameMask((Mask) view.getTag());
            view.setSelected(selected);
            view.setTextColor(selected ? Color.YELLOW : Color.WHITE);
        }
    }

    /** The camera's photo: a device part, stood in by a black frame (the preview's label is not in it). */
    Bitmap takePhoto() {
        // The photo is at least 720 by 1280 pixels, so a view not yet laid out (0 by 0) still
        // gives a portrait frame; a larger view uses its own size.
        Bitmap photo = Bitmap.createBitmap(Math.max(getWidth(), 720), Math.max(getHeight(), 1280), Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        return photo;
    }

    void openEditor(Bitmap photo, StoryUploadParams uploadParams) {
        // The presenter is passed as the editor's CameraEditorContainer, which is how the finished
        // story reaches publishVideo.
        editor = new PhotoCameraEditorView(getContext(), presenter, uploadParams, photo);
        addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void openVideoEditor(File video, StoryUploadParams uploadParams) {
        editor = new VideoCameraEditorView(getContext(), presenter, uploadParams, video);
        addView(editor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Back closes the story editor, if one is open. */
    public boolean handleBackPressed() {
        if (editor == null) {
            return false;
        }
        removeView(editor);
        editor = null;
        return true;
    }

    public void onActivityStart() {
        // start subscribes to the masks catalog. The destroy call in onActivityDestroy clears
        // those subscriptions and stops any running loop, so the two calls pair up.
        presenter.start();
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        presenter.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions dispatches the result to any receiver passed that implements its
        // callbacks; here the context is passed.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getContext());
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        preview.setText(R.string.camera_preview);
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        preview.setText(R.string.camera_no_permission);
    }
}
