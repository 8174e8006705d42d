/*
 * Hosts a full-screen CameraUIView for creating a story. onCreate reads the launch options from
 * intent extras, builds the view from them and sets it as the entire content. Lifecycle, key,
 * back, permission and activity-result events are all forwarded to that view, while the activity
 * itself handles only window flags, setting its result and closing. cameraView is assigned in
 * onCreate, so every other callback depends on onCreate having run.
 */
package com.vk.stories;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.vk.cameraui.CameraUI;
import com.vk.cameraui.CameraUIView;
import com.vk.dto.stories.entities.StorySharingInfo;
import com.vk.dto.stories.model.StoryEntryExtended;
import com.vk.navigation.ActivityResulter;
import com.vk.navigation.ResulterProvider;
import com.dalsaza.lite.VKActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CreateStoryActivity extends VKActivity implements
        CameraUI.ActivityCallback, ResulterProvider, EasyPermissions.PermissionCallbacks {
    private CameraUIView cameraView;
    /**
     * Public static counter; this class only writes it, setting it to 0 in onStop.
     */
    public static int instanceCount = 0;

    private void applyImmersiveMode() {
        // The immersive flags are applied only on API 21 and newer; older versions keep the
        // default system UI.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        View decorView = getWindow().getDecorView();

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Compared first, so setSystemUiVisibility is called only when the flags actually differ.
        if (decorView.getSystemUiVisibility() != uiOptions) {
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void setActivityResult(int resultCode, Intent data) {
        // Passes the result straight to setResult for whoever started this activity.
        setResult(resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        this.cameraView.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void addResulter(ActivityResulter resulter) {
    }

    @Override
    public void close(boolean anim) {
        finish();
        // Called right after finish so it applies to this closing transition; the exit animation
        // is a raw resource id when anim is true and 0, meaning none, otherwise.
        overridePendingTransition(0, anim ? 2130772018 : 0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        this.cameraView.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void removeResulter(ActivityResulter resulter) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The camera view gets the first chance at each key event, and only events it does not
        // handle reach the default dispatch.
        return this.cameraView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so results go only to the camera view.
        this.cameraView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When handleBackPressed returns false, the default back handling runs.
        if (!this.cameraView.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations disables the opening transition.
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        String effectId = intent.getStringExtra("open_mask");
        String prependEffectId = intent.getStringExtra("prepend_mask");

        StoryEntryExtended parentStory = intent.getParcelableExtra("parent_story");

        String openFrom = intent.getStringExtra("open_from");
        // Missing extras fall back to 0 for the ids, -1 for story_target, false for the
        // front-camera flag, and null for strings, parcelables and the selected state.
        int publishFromId = intent.getIntExtra("publish_from_id", 0);
        String publishFromName = intent.getStringExtra("publish_from_name");
        int extraStoryTarget = intent.getIntExtra("story_target", -1);
        String extraStoryTargetName = intent.getStringExtra("story_target_name");
        boolean forceFrontCamera = intent.getBooleanExtra("force_front_camera", false);
        StorySharingInfo storyInfo = (StorySharingInfo) intent.getParcelableExtra("story_share_info");
        int imDialogId = intent.getIntExtra("dialog_id", 0);
        CameraUI.States selectedState = (CameraUI.States) intent.getSerializableExtra("selected_state");
        String allowedStatesString = intent.getStringExtra("allowed_states");
        String title = intent.getStringExtra("title");
        String ref = intent.getStringExtra("ref");
        List<CameraUI.States> allowedStates = null;
        // allowed_states is a comma-separated list of CameraUI.States names, so "X,Y" would give
        // two entries, while null or empty leaves the list null. valueOf needs exact constant
        // names with no spaces, and any other name throws IllegalArgumentException inside
        // onCreate.
        if (allowedStatesString != null && !allowedStatesString.isEmpty()) {
            allowedStates = new ArrayList<>();
            for (String state : TextUtils.split(allowedStatesString, ",")) {
                allowedStates.add(CameraUI.States.valueOf(state));
            }
        }
        // The activity passes itself twice, as the first argument and as the
        // CameraUI.ActivityCallback.
        this.cameraView = CameraUI.Companion.createView(this, false, publishFromId, publishFromName, effectId, prependEffectId, forceFrontCamera, this, selectedState, allowedStates, storyInfo, parentStory, extraStoryTarget, extraStoryTargetName, imDialogId, openFrom, title);
        // The open source and ref go to the presenter before the view is attached as content.
        this.cameraView.getPresenter().setOpenSource(openFrom, ref);
        setContentView(this.cameraView);
    }

    @Override
    protected void onDestroy() {
        // Pause and destroy notify the view before super, while start, resume and stop notify it
        // after super.
        this.cameraView.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.cameraView.onActivityPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Raw permission results also reach the view, separately from the granted and denied
        // callbacks.
        this.cameraView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is reapplied on every resume, before the view resumes.
        applyImmersiveMode();
        this.cameraView.onActivityResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.cameraView.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.cameraView.onActivityStop();
        // Each stop resets the shared counter to 0, however many instances exist.
        instanceCount = 0;
    }
}
