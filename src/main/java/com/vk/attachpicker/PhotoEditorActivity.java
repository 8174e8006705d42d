/*
 * Hosts one editor screen inside a ScreenContainer for an image File passed in the "file" extra,
 * and finishes at once if that extra is absent. The screen reports back through setResultAndFinish
 * and dismissScreen. Back presses go to the container first. Pause, resume and destroy are
 * forwarded to the container, so the hosted screen follows the activity lifecycle.
 */
package com.vk.attachpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vk.attachpicker.screen.EditorScreen;
import com.dalsaza.lite.R;
import com.vk.core.simplescreen.ScreenContainer;
import com.vk.core.util.KeyboardUtils;
import com.dalsaza.lite.VKActivity;

import java.io.File;

public class PhotoEditorActivity extends VKActivity implements AttachResulter, ScreenContainer.OnDismissListener {

	private ScreenContainer screenContainer;
	private boolean forceThumb;

	/**
	 * Unchecked cast: a wrong type argument fails only where the result is used.
	 */
	@Override
	public final <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void dismissScreen() {
		super.finish();
	}

	/**
	 * A null intent means no result, so it is reported as cancelled.
	 */
	@Override
	public void setResultAndFinish(Intent intent) {
		if (intent == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when the container does not consume the back press.
		if (!screenContainer.handleBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KeyboardUtils.hideKeyboard(this);

		Intent intent = getIntent();
		forceThumb = intent.getBooleanExtra("force_thumb", false);

		setContentView(2131493691);
		screenContainer = findView(R.id.screen_container);
		screenContainer.setOnDismissListener(this);

		final View container = findView(R.id.container);
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});
		// Without an image there is nothing to edit. The early return skips showing a screen.
		File filteredImage = (File) getIntent().getSerializableExtra("file");
		if (filteredImage == null) {
			finish();
			return;
		}
		screenContainer.show(new EditorScreen(filteredImage, null, forceThumb, null));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		screenContainer.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		screenContainer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		screenContainer.resume();
	}
}
