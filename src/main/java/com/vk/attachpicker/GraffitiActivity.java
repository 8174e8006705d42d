/*
 * Lets the user finger-draw a graffiti, turns the strokes into a tightly cropped bitmap, shows it
 * in a preview overlay, and returns it as a PNG file attachment in the activity result. The
 * drawing view's motion listener enables undo and done. Done runs cropDrawing, which fills the
 * shared bitmap field and fades in the preview. The preview's done label leads through
 * checkPermissionAndSave to saveGraffiti, which writes the file and finishes. An orientation
 * listener snaps device tilt to quarter turns, so buttons, header and preview counter-rotate while
 * the activity itself stays put.
 */
package com.vk.attachpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vk.attachpicker.drawing.DrawingCanvas;
import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.attachpicker.drawing.DrawingState;
import com.vk.attachpicker.drawing.DrawingView;
import com.vk.attachpicker.util.Utils;
import com.vk.attachpicker.widget.ColorSelectorView;
import com.vk.attachpicker.widget.RotateLayout;
import com.vk.core.files.FileUtils;
import com.vk.core.util.BitmapUtils;
import com.vk.core.util.Screen;
import com.vk.core.util.TimeoutLock;
import com.vk.imageloader.VKImageLoader;
import com.vk.imageloader.view.VKImageView;
import com.vk.permission.PermissionHelper;
import com.dalsaza.lite.R;
import com.dalsaza.lite.VKActivity;
import com.dalsaza.lite.VKAlertDialog;
import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.attachments.PendingGraffitiAttachment;
import com.dalsaza.lite.upload.Upload;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.functions.Function0;

public class GraffitiActivity extends VKActivity {

	/**
	 * finish locks this on each accepted call and returns early while it is still locked, so a
	 * burst of cancel or back taps is handled once.
	 */
	private final TimeoutLock timeoutLock = new TimeoutLock(300L);

	private FrameLayout drawingContainer;
	private DrawingView drawingView;
	private ColorSelectorView colorSelector;

	private View undoButton;
	private View doneButton;
	private View cancelButton;
	private ImageView clearButton;
	private ImageView brushIcon;

	private RotateLayout rotateLayout;
	private View frameView;
	private View backdrop;
	private VKImageView previewImage;
	private TextView doneLabel;

	private FrameLayout headerContainer;
	private LinearLayout headerLayout;
	private ImageView avatarView;
	private TextView titleView;

	private String title;
	private String avatarUrl;
	/**
	 * Rendered graffiti built by cropDrawing; it stays null until Done is first pressed, and
	 * checkPermissionAndSave does nothing while it is null.
	 */
	private Bitmap bitmap;

	/**
	 * Main-looper handler used only to delay rotationUpdater.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private OrientationEventListener orientationListener;

	/**
	 * Returns to brush type 0 and selected color 0. The icon tint uses a different color resource
	 * than setBrush, so the icon shows whether a custom color is active.
	 */
	private void resetBrush() {
		drawingView.setBrushType(0);
		colorSelector.setSelectedColor(0);
		brushIcon.setColorFilter(ContextCompat.getColor(this, 2131100100));
	}

	private void setBrush(int brushType, int color) {
		drawingView.setBrushType(brushType);
		colorSelector.setSelectedColor(color);
		brushIcon.setColorFilter(ContextCompat.getColor(this, 2131100104));
	}

	/**
	 * Snapped UI rotation in degrees, written by snapRotation; it is always one of 0, 90, -90 or
	 * -180.
	 */
	private int rotation;
	/**
	 * Posted with a delay so quick wobbles across a 45-degree boundary collapse into one animation
	 * that reads the final rotation value.
	 */
	private final Runnable rotationUpdater = new Runnable() {
		@Override
		public void run() {
			updateRotation();
		}
	};

	/**
	 * The preview container is turned by -rotation while each button turns by +rotation, so icons
	 * stay upright for the user as the device tilts.
	 */
	private void updateRotation() {
		rotateLayout.setAngle(-rotation);
		cancelButton.animate().rotation(rotation).start();
		doneButton.animate().rotation(rotation).start();
		clearButton.animate().rotation(rotation).start();
		undoButton.animate().rotation(rotation).start();
		brushIcon.animate().rotation(rotation).start();

		// The offsets below use laid-out left positions and widths, so nothing is moved before the
		// header has been measured.
		if (avatarView.getWidth() > 0 && titleView.getWidth() > 0) {
			if (rotation % 180 == 0) {
				avatarView.animate().rotation(rotation).translationX(0.0f).start();
				titleView.animate().translationX(0.0f).alpha(1.0f).start();
			} else {
				// Integer division centres each view in the header. For example, a 400-wide header
				// and an avatar at left 16 with width 40 give 200 - (16 + 20) = 164. Sideways, the
				// avatar slides to the centre and the title fades out.
				float dx = headerLayout.getWidth() / 2 - (avatarView.getLeft() + avatarView.getWidth() / 2);
				float tx = headerLayout.getWidth() / 2 - (titleView.getLeft() + titleView.getWidth() / 2);
				avatarView.animate().rotation(rotation).translationX(dx).start();
				titleView.animate().translationX(tx).alpha(0.0f).start();
			}
		}
	}

	/**
	 * Converts a raw sensor angle, taken relative to the display rotation, into the UI rotation. A
	 * negative difference, which includes the listener's unknown-orientation value of -1, is
	 * ignored. For example, orientation 100 gives lower 90 and remainder 10, so r becomes 90 and
	 * rotation -90. Orientation 300 gives 270, then -90 after the wrap, and finally 90.
	 */
	private void snapRotation(int orientation) {
		int displayRotation = ViewUtils.getDisplayRotation(this);
		int r = orientation - displayRotation;
		if (r < 0) {
			return;
		}
		// Snap to the nearest multiple of 90 degrees in the range (-180, 180]
		int lower = r - r % 90;
		if (r - lower < 45) {
			r = lower;
		} else {
			r = lower + 90;
		}
		r = r % 360;
		if (r > 180) {
			r = r - 360;
		}
		r = -1 * r;
		// Only a changed angle reschedules the update. The pending one is removed first, so just
		// the last change runs, 300 ms later. rotation is assigned after posting, and the runnable
		// reads it when it fires.
		if (r != rotation) {
			handler.removeCallbacks(rotationUpdater);
			handler.postDelayed(rotationUpdater, 300L);
		}
		rotation = r;
	}

	/**
	 * Works on a copy of the drawing state, so translating and scaling for the export leave the
	 * strokes on screen untouched. The copy is cropped to the stroke bounds, scaled, rendered into
	 * a new bitmap, turned to match the device, and shown in the preview.
	 */
	private void cropDrawing() {
		if (drawingView.isEmpty()) {
			return;
		}
		float viewWidth = drawingView.getMeasuredWidth();
		float viewHeight = drawingView.getMeasuredHeight();

		DrawingState drawingState = drawingView.getDrawingStateCopy();
		Path path = drawingState.getPath();
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);

		// The padding is half the widest stroke plus 1 dp, so thick line edges past the path's
		// geometric bounds are not clipped. The padded box is then clamped to the view.
		int padding = (int) (drawingState.getMaxWidth() / 2.0f + Screen.dp(1));
		bounds.left -= padding;
		bounds.top -= padding;
		bounds.right += padding;
		bounds.bottom += padding;

		if (bounds.left < 0){
			bounds.left = 0.0f;
		}
		if (bounds.top < 0) {
			bounds.top = 0.0f;
		}
		if (bounds.right > viewWidth) {
			bounds.right = viewWidth;
		}
		if (bounds.bottom > viewHeight) {
			bounds.bottom = viewHeight;
		}
		// Moves the crop's top-left corner to the origin, so scaling about (0,0) below keeps it at
		// the bitmap's corner.
		drawingState.translate(-bounds.left, -bounds.top);

		float cropWidth = bounds.width();
		float cropHeight = bounds.height();
		// Enlarges a small crop to fill the view, but by at most 2x. For example, a 1080x1600 view
		// with 300x200 bounds gives min(3.6, 8) = 3.6, capped to 2, so the output is 600x400.
		float scale = Math.min(2.0f, Math.min(viewWidth / bounds.width(), viewHeight / bounds.height()));

		float origWidth = cropWidth * scale;
		float origHeight = cropHeight * scale;
		int MAX_RESOLUTION = 720;
		// Limit the larger side of the resulting image
		if (origWidth > MAX_RESOLUTION || origHeight > MAX_RESOLUTION) {
			// For example, 900x500 bounds in that view get scale 1.2, giving 1080x600. The factor
			// is 720/1080, so the output becomes 720x400 and the scale 0.8.
			float factor = MAX_RESOLUTION / Math.max(origWidth, origHeight);
			scale *= factor;
			origWidth *= factor;
			origHeight *= factor;
		}
		// Truncation can drop a fraction of a pixel from each side.
		int graffitiWidth = (int) origWidth;
		int graffitiHeight = (int) origHeight;
		drawingState.scale(scale, 0.0f, 0.0f);
		bitmap = BitmapUtils.createBitmap(graffitiWidth, graffitiHeight);
		DrawingCanvas drawingCanvas = new DrawingCanvas(bitmap);
		drawingCanvas.draw(drawingState);

		// Turns the image back by the UI rotation, so it is upright relative to how the user held
		// the device while drawing.
		if (rotation != 0) {
			bitmap = BitmapUtils.rotate(this.bitmap, -rotation, false);
		}
		float aspectRatio = BitmapUtils.getAspectRatio(bitmap);
		// The preview box is clamped to aspect ratios between 0.8 and 1.8, while the bitmap keeps
		// its real shape.
		previewImage.setAspectRatio(Math.min(1.8f, Math.max(0.8f, aspectRatio)));
		previewImage.setImageBitmap(bitmap);

		rotateLayout.setAlpha(0.0f);
		rotateLayout.setVisibility(View.VISIBLE);
		// The null listener clears the hide-on-end listener that finish may have attached to this
		// same animator.
		rotateLayout.animate().alpha(1.0f).setListener(null).setDuration(200L).start();
	}

	private void checkPermissionAndSave() {
		if(bitmap == null) return;
		// saveGraffiti is handed over as the Function0 callback. The last callback argument is
		// null.
		PermissionHelper.INSTANCE.requestPermissions(GraffitiActivity.this, PermissionHelper.INSTANCE.getStoragePermissions(), 2131822686, 2131822686, new Function0() {
			@Override
			public Object invoke() {
				saveGraffiti();
				return null;
			}
		}, null);
	}

	/**
	 * Writes the bitmap as PNG, for which the quality argument has no effect. It then evicts the
	 * file URI from the image cache so a reused path cannot show an old image. The result carries
	 * a new upload id, the path and the pixel size. super.finish bypasses the discard-confirmation
	 * override. Any exception shows a toast, and the editor stays open.
	 */
	private void saveGraffiti() {
		try {
			File photo = FileUtils.createImageFile();
			FileOutputStream fos = new FileOutputStream(photo);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			Uri uri = Uri.fromFile(photo);
			VKImageLoader.evictFromCache(uri);
			Intent imagePickerIntent = new Intent();
			PendingGraffitiAttachment handle = new PendingGraffitiAttachment(Upload.nextId(), 0, photo.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight(), null);
			imagePickerIntent.putExtra("result_new_graffiti", handle);
			setResult(Activity.RESULT_OK, imagePickerIntent);
			super.finish();
		} catch (Exception error) {
			Toast.makeText(this, 2131822766, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void finish() {
		if (timeoutLock.isLocked()) {
			return;
		}
		timeoutLock.lock();
		if (rotateLayout.getVisibility() == View.VISIBLE) {
			rotateLayout.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					rotateLayout.setVisibility(View.INVISIBLE);
				}
			}).setDuration(200L).start();
		} else if (drawingView.isEmpty()) {
			super.finish();
		} else {
			VKAlertDialog.Builder builder = new VKAlertDialog.Builder(this);
			builder.setTitle(2131820990);
			builder.setMessage(2131822761);
			builder.setPositiveButton(2131822807, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Calls the superclass directly, so the override's lock and checks are not
					// entered again.
					GraffitiActivity.super.finish();
				}
			});
			builder.setNegativeButton(2131822773, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131493670);
		title = getIntent().getStringExtra("graffiti_title");
		avatarUrl = getIntent().getStringExtra("graffiti_avatar");
		// Created here but enabled only in onResume.
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				snapRotation(orientation);
			}
		};

		drawingContainer = (FrameLayout) findViewById(R.id.graffiti_drawing_container);
		drawingView = (DrawingView) findViewById(R.id.graffiti_drawing_view);
		drawingView.setTouchEnabled(true);
		drawingView.setFixTouchPosition(false);

		colorSelector = (ColorSelectorView) findViewById(R.id.graffiti_colors);
		clearButton = (ImageView) findViewById(R.id.graffiti_editor_clear);
		cancelButton = findViewById(R.id.graffiti_button_cancel);
		doneButton = findViewById(R.id.graffiti_button_done);
		undoButton = findViewById(R.id.graffiti_editor_undo);
		brushIcon = (ImageView) findViewById(R.id.graffiti_editor_brush);

		brushIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetBrush();
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawingView.isEmpty()) return;
				VKAlertDialog.Builder builder = new VKAlertDialog.Builder(GraffitiActivity.this);
				builder.setTitle(2131820990);
				builder.setPositiveButton(2131822807, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						drawingView.clear();
					}
				});
				builder.setNegativeButton(2131822773, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
		colorSelector.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {

			int defaultColor = DrawingColors.COLORS[0];
			int brushType = 1;

			@Override
			public void onColorSelected(int color) {
				drawingView.setColor(color);
				// Each palette pick switches to brush type 1 with that color.
				setBrush(brushType, color);
			}
		});
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawingView.undo();
			}
		});
		undoButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		drawingView.setOnMotionEventListener(new DrawingView.OnMotionEventListener() {
			@Override
			public void onMotionEnd() {
				// Undo and done follow the stroke history after each stroke ends. Both start
				// disabled further down, because an empty drawing has nothing to undo or export.
				undoButton.setEnabled(drawingView.getHistorySize() > 0);
				doneButton.setEnabled(drawingView.getHistorySize() > 0);
			}

			@Override
			public void onMotionStart() {

			}
		});
		undoButton.setEnabled(false);
		doneButton.setEnabled(false);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropDrawing();
			}
		});
		rotateLayout = (RotateLayout) findViewById(R.id.graffiti_preview_container);
		backdrop = findViewById(R.id.graffiti_preview_backdrop);
		frameView = findViewById(R.id.graffiti_preview_frame_container);
		previewImage = (VKImageView) findViewById(R.id.graffiti_preview_image);
		doneLabel = (TextView) findViewById(R.id.graffiti_preview_done_label);

		// Hidden until cropDrawing fades it in; finish checks this visibility.
		rotateLayout.setVisibility(View.INVISIBLE);
		rotateLayout.setBackgroundColor(0x66000000);
		backdrop.setBackgroundColor(0x00000000);
		previewImage.setMaxHeight(Screen.getWidth() - Screen.dp(128));
		previewImage.setMaxWidth(Screen.getWidth() - Screen.dp(32));
		// This empty listener makes the image clickable, so a tap on it is consumed instead of
		// reaching the backdrop, which would close the preview.
		previewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		backdrop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doneLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermissionAndSave();
			}
		});
		headerContainer = (FrameLayout) findViewById(R.id.graffiti_header_container);
		headerLayout = (LinearLayout) findViewById(R.id.graffiti_header_layout);
		avatarView = (ImageView)  headerLayout.findViewById(R.id.graffiti_header_avatar);
		titleView = (TextView)headerLayout.findViewById(R.id.graffiti_header_title);

		// The header is shown only when a title extra was passed. The avatar loads on an IO thread
		// and is set on the main thread, and load errors are ignored.
		if (title != null) {
			VKImageLoader.getBitmap(avatarUrl)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Bitmap>() {
						@Override
						public void accept(Bitmap bitmap) throws Exception {
							avatarView.setImageBitmap(bitmap);
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
						}
					});
			titleView.setText(title);
			// After the header is measured, the drawing area's top margin is set to the header's
			// height, so the canvas starts below it.
			Utils.runAfterLayout(headerContainer, new Runnable() {
				@Override
				public void run() {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) drawingContainer.getLayoutParams();
					lp.topMargin = headerContainer.getMeasuredHeight();
					drawingContainer.requestLayout();
				}
			});
		} else {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) drawingContainer.getLayoutParams();
			lp.topMargin = 0;
			headerContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The orientation listener runs only between onResume and onPause.
		orientationListener.disable();
	}

	@Override
	public void onResume() {
		super.onResume();
		orientationListener.enable();
	}
}
