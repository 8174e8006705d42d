/*
 * Draws a spinning circular progress indicator that fades in. It shows a translucent dark disk, a
 * faint ring and a white arc whose length follows the Drawable level. A looping spin animator sets
 * the rotation and fade and redraws the drawable on each frame. A short sweep animator eases the
 * arc toward each new level, and it only shows up on screen through those spin redraws. start and
 * stop pause and resume both animators together.
 */
package com.vk.photoviewer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.support.v4.graphics.ColorUtils
import android.view.animation.LinearInterpolator

class PhotoProgress(private val context: Context) : Drawable(), Animatable {

    /**
     * Fraction of the full circle the bright arc covers, never allowed below 0.05 by
     * onLevelChange.
     */
    private var sweepFraction = 0.05f
    private var level = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val spinAnimator: ValueAnimator
    private val sweepAnimator: ValueAnimator
    /**
     * The fade-in is timed from 300 ms after this drawable is created, not from start().
     */
    private val startTime: Long = SystemClock.uptimeMillis() + 300
    private val duration = 1332
    private var fadeProgress = 1f
    private var spinFraction = 0f
    /**
     * Indicator size in pixels, 40 dp, independent of the drawable bounds, which only set where it
     * is centered.
     */
    private var diameter = dpToPx(40f)
    private var arcBounds = RectF(0f, 0f, diameter, diameter)
    private val arcInset = dpToPx(4f)

    init {
        spinAnimator = ValueAnimator.ofFloat(0f, 1f)
        spinAnimator.duration = 1332L
        spinAnimator.repeatCount = ValueAnimator.INFINITE
        spinAnimator.repeatMode = ValueAnimator.RESTART
        spinAnimator.interpolator = LinearInterpolator()
        spinAnimator.addUpdateListener { animation ->
            spinFraction = animation.animatedValue as Float
            // Fade in over one spin period after the start delay
            fadeProgress = Math.min(Math.max(SystemClock.uptimeMillis() - startTime, 0L).toFloat() / duration, 1f)
            invalidateSelf()
        }
        // Starting and ending at the same value makes this a no-op until onLevelChange sets a real
        // target.
        sweepAnimator = ValueAnimator.ofFloat(sweepFraction, sweepFraction)
        sweepAnimator.duration = 150L
        // This listener does not invalidate. The new sweep is drawn on the next spin frame, which
        // comes at least once per display frame while spinning.
        sweepAnimator.addUpdateListener { animation ->
            sweepFraction = animation.animatedValue as Float
        }

        paint.color = Color.WHITE

        paint.strokeWidth = dpToPx(2.5f)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Rotating the whole canvas turns the arc, which always starts at angle 0.
        canvas.rotate(360f * spinFraction, getBounds().exactCenterX(), getBounds().exactCenterY())
        // Shifts the origin so the diameter-sized square is centered in the bounds.
        canvas.translate(getBounds().centerX().toFloat() - diameter / 2, getBounds().centerY().toFloat() - diameter / 2)
        paint.color = ColorUtils.setAlphaComponent(Color.BLACK, (fadeProgress * 76.5).toInt())
        paint.style = Paint.Style.FILL
        arcBounds.set(0f, 0f, diameter, diameter)
        canvas.drawOval(arcBounds, paint)
        paint.style = Paint.Style.STROKE
        paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (fadeProgress * 76.5).toInt())
        // The ring is inset by 4 dp so the stroke sits inside the disk edge.
        arcBounds.set(arcInset, arcInset, diameter - arcInset, diameter - arcInset)
        canvas.drawArc(arcBounds, 0f, 360f, false, paint)
        paint.color = ColorUtils.setAlphaComponent(Color.WHITE, (fadeProgress * 255).toInt())
        // The arc shares the ring's bounds but is fully opaque at full fade, so it stands out over
        // the ring, which is at 30% alpha.
        canvas.drawArc(arcBounds, 0f, 360f * sweepFraction, false, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(cf: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onLevelChange(newLevel: Int): Boolean {
        // The level range 0..10000 maps to 0..1, so 5000 gives 0.5. Level 0 is raised to 0.05 so a
        // short arc stays visible.
        level = Math.max(newLevel / 10000f, 0.05f)
        sweepFraction = Math.max(sweepFraction, 0.05f)
        sweepAnimator.setFloatValues(sweepFraction, level)
        if (isRunning) {
            sweepAnimator.start()
        }
        // Returning false asks for no redraw here; the spin animator's updates handle drawing.
        return false
    }

    override fun isRunning(): Boolean {
        return spinAnimator.isRunning
    }

    override fun start() {
        // stop() pauses rather than cancels, so a later start() resumes from the same rotation and
        // sweep.
        if (spinAnimator.isPaused) {
            spinAnimator.resume()
            sweepAnimator.resume()
        } else if (!spinAnimator.isRunning) {
            spinAnimator.start()
            sweepAnimator.start()
        }
    }

    override fun stop() {
        spinAnimator.pause()
        sweepAnimator.pause()
    }

    private fun dpToPx(dp: Float): Float {
        return dp * context.getResources().getDisplayMetrics().density
    }

}
