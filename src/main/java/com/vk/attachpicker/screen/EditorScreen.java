/*
 * Stacks three layers in an AspectFrame: the decoded photo, a finger-drawing layer and a sticker
 * layer on top, with a scrolling bar of buttons below. A touch reaches the sticker layer first and
 * falls through to the drawing layer when it misses every sticker. Crop switches between the
 * photo's own ratio and a centred square, both on screen and in the saved file. Save snapshots
 * strokes, their paints and stickers on the main thread into the Processor and starts
 * EditorBackgroundTask. K turns Processor.result into the host's result.
 */
package com.vk.attachpicker.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.utils.L;
import com.vk.attachpicker.AttachResulter;
import com.vk.attachpicker.drawing.DrawingState;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.EditorStickerView;
import com.vk.attachpicker.stickers.ISticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerDialog;
import com.vk.attachpicker.util.AsyncTask;
import com.vk.attachpicker.widget.WidthSelectorView;
import com.vk.core.util.Screen;
import com.vk.core.simplescreen.BaseScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo editor: shows the picked photo, crops it to a square, draws on it with a chosen brush width and saves the
 * result, with its stickers and texts, as a new JPEG, handed back to the host as the "file" extra.
 */
public class EditorScreen extends BaseScreen {

    private final File file;
    /**
     * When set, the photo is decoded at a quarter size for display, and a saved file goes to
     * AvatarAreaSelectionScreen before the host ends.
     */
    private final boolean forceThumb;
    /**
     * One save's snapshot and output file; the static accessor l also exposes it.
     */
    private final Processor processor = new Processor();
    private AspectFrame frame;
    private ImageLayer image;
    private DrawingLayer drawing;
    private StickersDrawingView stickers;
    private FrameLayout holder;
    private EditorStickerView stickerPicker;
    private TextStickerDialog textDialog;
    /**
     * The sticker held by the current gesture; null when the gesture began off every sticker or
     * has ended.
     */
    private ISticker touched;
    /**
     * Last pointer position, used for the per-move delta.
     */
    private float touchX;
    private float touchY;
    /**
     * Where the gesture went down, used for the slop test that tells a drag from a tap.
     */
    private float downX;
    private float downY;
    private boolean dragged;
    private final EditorScreen$11 textClick = new EditorScreen$11(this);
    private LinearLayout controls;
    /**
     * Non-null while a save is under way; save returns early while it is set.
     */
    private AsyncTask task;
    /**
     * Set through h; save does nothing until it is true.
     */
    private boolean imageLoaded;
    private boolean cropped;
    /**
     * An index into DrawingState.WIDTHS. Index 1 matches the width DrawingLayer starts with, and
     * the width popup opens on this index.
     */
    private int widthIndex = 1;

    public EditorScreen(File file, String title, boolean forceThumb, String source) {
        this.file = file;
        this.forceThumb = forceThumb;
    }

    @Override
    public View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        frame = new AspectFrame(context);
        image = new ImageLayer(context);
        drawing = new DrawingLayer(context);
        frame.addView(image, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(drawing, new FrameLayout.LayoutParams(-1, -1));
        stickers = new StickersDrawingView(context);
        // The sticker layer sits above the drawing layer, so it gets each touch first.
        stickers.setOnTouchListener((v, event) -> onStickersTouch(event));
        frame.addView(stickers, new FrameLayout.LayoutParams(-1, -1));
        holder = new FrameLayout(context);
        holder.addView(frame, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        root.addView(holder, new LinearLayout.LayoutParams(-1, 0, 1f));
        controls = new LinearLayout(context);
        // The controls start hidden; d shows them.
        controls.setVisibility(View.INVISIBLE);
        addButton(context, R.string.photo_editor_cancel, this::dismiss);
        addButton(context, R.string.photo_editor_crop, this::toggleCrop);
        // Passes the opposite of drawing.active to EditorFlagRunnable.
        addButton(context, R.string.photo_editor_draw, () -> new EditorFlagRunnable(this, !drawing.active).run());
        addButton(context, R.string.photo_editor_width, () -> WidthSelectorView.showPopup(controls, Color.RED, widthIndex, this::setBrushWidth));
        // A new text sticker starts empty in the dialog and is placed at the centre of the sticker
        // layer.
        addButton(context, R.string.photo_editor_text, () -> new TextStickerDialog(context, "", text ->
                stickers.addSticker(new TextSticker(text, stickers.getWidth() / 2f, stickers.getHeight() / 2f))).show());
        addButton(context, R.string.photo_editor_stickers, this::showStickerPicker);
        addButton(context, R.string.photo_editor_save, this::save);
        // The buttons keep their labels on one line: they fill the width, or scroll where they don't fit.
        HorizontalScrollView bar = new HorizontalScrollView(context);
        bar.setFillViewport(true);
        bar.addView(controls);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        // Decoded synchronously on the main thread with options(); a null bitmap, from an
        // unreadable file or one that is no image, goes to onFailure.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options());
        EditorImageLoadCallback callback = new EditorImageLoadCallback(this);
        if (bitmap == null) {
            callback.onFailure();
        } else {
            image.setImageBitmap(bitmap);
            callback.onLoaded(bitmap.getWidth(), bitmap.getHeight());
        }
        // EditorPreDrawListener waits on the frame's first pre-draw.
        frame.getViewTreeObserver().addOnPreDrawListener(new EditorPreDrawListener(this));
        return root;
    }

    /**
     * A sticker follows the finger; one dropped off the picture is removed. A tap on a text sticker
     * opens its text for editing; touches off the stickers pass on to the drawing.
     */
    private boolean onStickersTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false when nothing is hit means this view gets no more events for the
            // gesture, so they go to the drawing layer below.
            touched = stickers.findSticker(event.getX(), event.getY());
            touchX = downX = event.getX();
            touchY = downY = event.getY();
            dragged = false;
            return touched != null;
        }
        // Events arriving with no sticker held, such as after an ACTION_UP, are consumed and
        // ignored.
        if (touched == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The sticker moves by the change since the last event: from (100, 100) to (130, 90)
            // it moves by (30, -10). It moves even before the slop is passed.
            touched.moveBy(event.getX() - touchX, event.getY() - touchY);
            // Measured from the down point, not the last event. Once past the touch slop, dragged
            // stays true even if the finger comes back.
            dragged |= Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            touchX = event.getX();
            touchY = event.getY();
            stickers.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a drag whose last MOVE position lies outside the layer, such as touchX -5,
            // removes the sticker; the UP position itself is not read.
            if (dragged && (touchX < 0 || touchY < 0 || touchX > stickers.getWidth() || touchY > stickers.getHeight())) {
                stickers.removeSticker(touched);
            } else if (!dragged && touched instanceof TextSticker) {
                textClick.onTextStickerClick((TextSticker) touched);
            }
            touched = null;
        }
        return true;
    }

    private void showStickerPicker() {
        // Only one picker exists at a time, so a repeated tap while it shows does nothing; M
        // removes it.
        if (stickerPicker == null) {
            stickerPicker = new EditorStickerView(getContext(), new EditorStickerListener(this, (Activity) getContext()));
            holder.addView(stickerPicker, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open sticker picker and is consumed; otherwise BaseScreen handles it.
        if (stickerPicker != null) {
            M(this);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * A sample size of 4 decodes a 4000×3000 photo as 1000×750. Only the display uses these
     * options; Processor decodes the full file again.
     */
    private BitmapFactory.Options options() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A thumbnail is enough where the host asks for one.
        options.inSampleSize = forceThumb ? 4 : 1;
        return options;
    }

    private void addButton(Context context, int text, Runnable action) {
        Button button = new Button(context);
        button.setText(text);
        // Every button's action runs through EditorClickListener.
        button.setOnClickListener(new EditorClickListener(this, action));
        // Wrap width with weight 1 lets the buttons share any spare width evenly.
        controls.addView(button, new LinearLayout.LayoutParams(-2, -2, 1f));
    }

    private void setBrushWidth(int index) {
        widthIndex = index;
        // Only strokes started afterwards get the new width, because each existing stroke keeps
        // the paint copy it took on ACTION_DOWN.
        drawing.paint.setStrokeWidth(Screen.dp(DrawingState.WIDTHS[index]));
    }

    private void toggleCrop() {
        cropped = !cropped;
        // Uncropped, FIT_XY stretches the photo to the frame, and the frame takes the photo's own
        // ratio so nothing distorts. Cropped, the frame is square and CENTER_CROP shows the middle
        // square, the same area Processor cuts.
        image.setScaleType(cropped ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
        frame.setAspectRatio(cropped ? 1f : image.getImageAspectRatio());
    }

    private void save() {
        // Ignores taps while a save runs or before the photo has loaded.
        if (task != null || !imageLoaded) {
            return;
        }
        // Strokes and stickers are copied into new lists here on the main thread, so edits made
        // during the save do not reach it. The view size lets Processor scale view coordinates to
        // image pixels.
        processor.prepare(cropped, new ArrayList<>(drawing.paths), new ArrayList<>(stickers.getState().getStickers()), drawing.getWidth(), drawing.getHeight());
        task = new EditorBackgroundTask(this).execute();
    }

    /** The sticker picker closes. */
    static void M(EditorScreen screen) {
        // Removes the picker and clears the field, so showStickerPicker builds a new one next time
        // and back stops being consumed here.
        screen.holder.removeView(screen.stickerPicker);
        screen.stickerPicker = null;
    }

    /** A picked sticker's picture goes onto the middle of the photo. */
    static void a(EditorScreen screen, Bitmap bitmap) {
        StickersDrawingView view = screen.stickers;
        // Centres by offsets of half the spare space: a 200×200 bitmap on a 1080×1080 layer goes
        // at 440, 440.
        view.addSticker(new BitmapSticker(bitmap, (view.getWidth() - bitmap.getWidth()) / 2f, (view.getHeight() - bitmap.getHeight()) / 2f));
    }

    static void a(EditorScreen screen, TextStickerDialog dialog) {
        screen.textDialog = dialog;
    }

    static TextStickerDialog v(EditorScreen screen) {
        return screen.textDialog;
    }

    static StickersDrawingView w(EditorScreen screen) {
        return screen.stickers;
    }

    static View b(EditorScreen screen) {
        return screen.controls;
    }

    static Processor l(EditorScreen screen) {
        return screen.processor;
    }

    static void a(EditorScreen screen, AsyncTask task) {
        screen.task = task;
    }

    /**
     * Saving done: the host ends with the new file, or cancelled when it couldn't be written. A host that
     * asks for a thumbnail gets its square area chosen first.
     */
    static void K(EditorScreen screen) {
        AttachResulter resulter = (AttachResulter) screen.getContext();
        File result = screen.processor.result;
        // With forceThumb, a written file goes to AvatarAreaSelectionScreen, which ends the host
        // itself; a failed write ends the host with null in either mode.
        if (screen.forceThumb && result != null) {
            screen.getContainer().show(new AvatarAreaSelectionScreen(result));
            return;
        }
        resulter.setResultAndFinish(result == null ? null : new Intent().putExtra("file", result));
    }

    /** The photo is laid out: the controls show. */
    static void d(EditorScreen screen) {
        screen.controls.setVisibility(View.VISIBLE);
    }

    static DrawingLayer af(EditorScreen screen) {
        return screen.drawing;
    }

    static AspectFrame D(EditorScreen screen) {
        return screen.frame;
    }

    static ImageLayer C(EditorScreen screen) {
        return screen.image;
    }

    static void h(EditorScreen screen, boolean loaded) {
        screen.imageLoaded = loaded;
    }

    /** First draw of the photo: it fades in, then the controls show. */
    static void H(EditorScreen screen) {
        // Hidden first, then faded to full over 200 ms.
        screen.frame.setAlpha(0f);
        screen.frame.animate().alpha(1f).setDuration(200).start();
        screen.frame.post(new EditorDelayedRunnable(screen));
    }

    /** Keeps the width to height ratio it is given, inside its parent. */
    static class AspectFrame extends FrameLayout {
        private float aspectRatio;

        AspectFrame(Context context) {
            super(context);
        }

        void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int width = MeasureSpec.getSize(widthSpec);
            int height = MeasureSpec.getSize(heightSpec);
            // Without a ratio or a known size, the parent's specs pass through unchanged.
            if (aspectRatio > 0 && width > 0 && height > 0) {
                // A box wider than the ratio keeps its height and narrows; otherwise it keeps its
                // width and shortens. For 1080×1500, ratio 1 gives 1080×1080 and ratio 4/3 gives
                // 1080×810.
                if (width / (float) height > aspectRatio) {
                    width = Math.round(height * aspectRatio);
                } else {
                    height = Math.round(width / aspectRatio);
                }
                // Exact specs make the stacked layers all take the fitted size.
                widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * Remembers its bitmap so the frame can return to the photo's ratio when crop is turned off.
     */
    static class ImageLayer extends ImageView {
        private Bitmap bitmap;

        ImageLayer(Context context) {
            super(context);
            // FIT_XY is the uncropped mode that toggleCrop returns to.
            setScaleType(ScaleType.FIT_XY);
        }

        @Override
        public void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            super.setImageBitmap(bitmap);
        }

        float getImageAspectRatio() {
            // Falls back to 1, a square, when there is no bitmap or its height is zero, so no
            // division by zero happens.
            return bitmap == null || bitmap.getHeight() == 0 ? 1f : bitmap.getWidth() / (float) bitmap.getHeight();
        }
    }

    /** The strokes drawn with a finger while drawing is on. */
    static class DrawingLayer extends View {
        /**
         * The current brush, a red stroke whose width setBrushWidth changes.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Each stroke's own paint copy, keyed by its Path object.
         */
        private final Map<Path, Paint> paints = new HashMap<>();
        /**
         * Strokes in the order they were begun; Processor reads this list when saving.
         */
        final List<Path> paths = new ArrayList<>();
        boolean active;

        DrawingLayer(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Screen.dp(DrawingState.WIDTHS[1]));
        }

        void setActive(boolean active) {
            this.active = active;
        }

        /**
         * A path without its own copy falls back to the current brush.
         */
        private Paint paintFor(Path path) {
            Paint own = paints.get(path);
            return own != null ? own : paint;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // While inactive, it returns false, so the touch is not taken.
            if (!active) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                // Copying the paint fixes this stroke's width and colour at its start.
                paints.put(path, new Paint(paint));
                paths.add(path);
            } else if (!paths.isEmpty()) {
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawn in order, so later strokes cover earlier ones.
            for (Path path : paths) {
                canvas.drawPath(path, paintFor(path));
            }
        }
    }

    /** Writes the photo, cropped and drawn on as the screen shows it, to a new file. */
    class Processor {
        private boolean crop;
        private List<Path> paths;
        private List<Paint> paints;
        private List<ISticker> stickers;
        private int viewWidth;
        private int viewHeight;
        File result;

        /**
         * Each stroke's paint is copied now, so the saved stroke keeps the width it was drawn
         * with.
         */
        void prepare(boolean crop, List<Path> paths, List<ISticker> stickers, int viewWidth, int viewHeight) {
            this.crop = crop;
            this.paths = paths;
            this.paints = new ArrayList<>();
            for (Path path : paths) {
                this.paints.add(new Paint(drawing.paintFor(path)));
            }
            this.stickers = stickers;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
        }

        void process() {
            // Cleared first, so a failed run never leaves an earlier file as the result.
            result = null;
            // The full-size file, without the display's sample size.
            Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (source == null) {
                return;
            }
            Rect area = new Rect(0, 0, source.getWidth(), source.getHeight());
            // A centred square of the shorter side; width() and height() are read before set
            // changes the rect. A 4000×3000 photo gives left 500, top 0, right 3500, bottom 3000.
            if (crop) {
                int side = Math.min(area.width(), area.height());
                area.set((area.width() - side) / 2, (area.height() - side) / 2, 0, 0);
                area.right = area.left + side;
                area.bottom = area.top + side;
            }
            Bitmap out = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Copies just the chosen area into the output at one-to-one size.
            canvas.drawBitmap(source, area, new Rect(0, 0, area.width(), area.height()), null);
            // With no laid-out view size, strokes and stickers are skipped and only the photo is
            // saved.
            if (viewWidth > 0 && viewHeight > 0) {
                Matrix matrix = new Matrix();
                // Scales view coordinates to output pixels: a 3000×3000 area under a 1080×1080
                // view scales by about 2.78 each way.
                matrix.setScale(area.width() / (float) viewWidth, area.height() / (float) viewHeight);
                canvas.setMatrix(matrix);
                for (int i = 0; i < paths.size(); i++) {
                    canvas.drawPath(paths.get(i), paints.get(i));
                }
                for (ISticker sticker : stickers) {
                    sticker.draw(canvas);
                }
            }
            // The current time keeps the cache file names of successive saves apart.
            File target = new File(getContext().getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(target)) {
                // If compress returns false, result stays null and the host gets no file.
                if (out.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                    result = target;
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }
}
