/*
 * Runs when the user taps to record a video. It logs the camera-open event, creates a capture
 * file, and launches the system video capture activity with that file's Uri as its output target.
 * The number paired with the file serves as the request code, so the fragment can match the
 * result.
 */
package com.vk.attachpicker.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.Pair;

import com.vk.core.files.CameraUtils;
import com.vk.core.files.FileUtils;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class GalleryVideoCaptureAction implements Function0<Unit> {
    final GalleryFragment fragment;

    GalleryVideoCaptureAction(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public Unit invoke() {
        StoryReporter.instance.report(StoryReporter.Action.OPEN_CAMERA, StoryReporter.AttachType.VIDEO, StoryReporter.Gesture.TAP, GalleryFragment.s(this.fragment));
        // The pair carries the request code in first and the target File in second.
        Pair pair = CameraUtils.createCaptureFile(true);
        Uri uri = FileUtils.toUri((File)pair.second);
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra("output", uri);
        // Without a matching activity, startActivityForResult would throw, so the launch is
        // skipped and nothing else happens.
        if (intent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null) {
            this.fragment.startActivityForResult(intent, (Integer) pair.first);
        }
        return Unit.INSTANCE;
    }
}
