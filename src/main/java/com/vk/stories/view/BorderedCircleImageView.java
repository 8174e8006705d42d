/*
 * Draws a circular image with an animated selection arc. A subclass supplies the bitmap.
 * updateShader scales that bitmap to fit the view and stores its scaled bounds in arcRect.
 * drawSelection then fills a wedge with the bitmap, starting at the top and sweeping clockwise by
 * selectionAmount of a full turn. startSelectionAnimation drives selectionAmount from 0 to 1
 * through the BORDER_DEGREES property, and each change redraws the view, while the padding helpers
 * reserve room for the border around the image.
 */
package com.vk.stories.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Property;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.vk.core.util.AnimationUtils;
import com.vk.core.util.Screen;
import com.vk.imageloader.view.VKCircleImageView;

public abstract class BorderedCircleImageView extends VKCircleImageView
{
    /**
     * Animation property that reads and writes the selection fraction, from 0 to 1, not degrees;
     * startSelectionAnimation hands it to ObjectAnimator.
     */
    public static final Property<BorderedCircleImageView, Float> BORDER_DEGREES = new Property<BorderedCircleImageView, Float>(Float.class, "borderDegrees")
    {
        @Override
        public Float get(BorderedCircleImageView object)
        {
            return object.getSelectionAmount();
        }

        @Override
        public void set(BorderedCircleImageView object, Float value)
        {
            object.setSelectionAmount(value);
        }
    };

    /**
     * Border thickness in pixels, from two density-independent units; applyBorderPadding reserves
     * twice this on every side.
     */
    protected static final int borderWidth = Screen.dp(2);

    /**
     * Must be set before the first size change, because updateShader reads its width and height.
     */
    protected Bitmap bitmap;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;
    private final Matrix matrix = new Matrix();
    private final RectF sourceRect = new RectF();
    private final RectF targetRect = new RectF();
    private final RectF arcRect = new RectF();
    /**
     * Fraction of the full circle the arc covers; it starts at 1, so the arc is complete until an
     * animation resets it.
     */
    private float selectionAmount = 1;

    public BorderedCircleImageView(Context context)
    {
        super(context);
    }

    public BorderedCircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BorderedCircleImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    protected void drawSelection(Canvas canvas)
    {
        // The sweep starts at -90 degrees, the top of the circle, and useCenter true fills the
        // wedge; for example, 0.25 draws a quarter pie ending at the three o'clock position.
        canvas.drawArc(arcRect, -90, 360 * selectionAmount, true, paint);
    }

    @Override
    protected void configureHierarchy(GenericDraweeHierarchyBuilder builder)
    {
        super.configureHierarchy(builder);

        // A square aspect ratio keeps the image circular.
        builder.setDesiredAspectRatio(1f);
    }

    protected void updateShader(int width, int height)
    {
        sourceRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        targetRect.set(0, 0, width, height);
        // CENTER scales uniformly and centres the result; for example, a 200x100 bitmap in a
        // 100x100 view becomes 100x50, shifted down by 25.
        matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);

        // arcRect receives the bitmap's bounds after scaling, so the wedge matches the drawn image
        // rather than the whole view.
        matrix.mapRect(arcRect, sourceRect);
    }

    protected float getSelectionAmount()
    {
        return selectionAmount;
    }

    protected void startSelectionAnimation()
    {
        // Resetting to 0 first keeps the arc empty during the 800 ms start delay instead of
        // leaving it full.
        setSelectionAmount(0f);

        // The animator is kept in the field so that stopSelectionAnimation can cancel it later.
        animator = ObjectAnimator.ofFloat(this, BORDER_DEGREES, 0f, 1f);
        animator.setInterpolator(AnimationUtils.defaultInterpolator);
        animator.setDuration(600);
        animator.setStartDelay(800);
        animator.start();
    }

    protected void stopSelectionAnimation()
    {
        // The null check makes repeated stops harmless; clearing the field means a later stop does
        // nothing.
        if (animator != null)
        {
            animator.cancel();
            animator = null;
        }
    }

    protected void applyBorderPadding()
    {
        int padding = borderWidth * 2;

        setPadding(padding, padding, padding, padding);
    }

    protected void resetPadding()
    {
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the shader and the arc bounds for the new view size.
        updateShader(w, h);
    }

    public void setBorderColorFilter(ColorFilter filter)
    {
        paint.setColorFilter(filter);
    }

    protected void setSelectionAmount(float value)
    {
        selectionAmount = value;
        // Invalidating on every change lets each animation frame redraw the arc at its new amount.
        invalidate();
    }
}
