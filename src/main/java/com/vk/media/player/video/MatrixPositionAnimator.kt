/*
 * Animates a matrix-backed view between a source rectangle and a target rectangle by interpolating
 * the view's scale, translation and clip bounds. The constructor computes three sets of matrix
 * values through VideoResizer: the source fit, the target fit, and a FIT layout of the target
 * rectangle that serves as the reference for the view scale and translation. Each frame,
 * MatrixPositionUpdateListener first asks ClipUpdater for the clip and then applies the transform.
 * At the end, the view is hidden and reset.
 */
package com.vk.media.player.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import com.vk.media.player.video.VideoResizer.MatrixType
import com.vk.media.player.video.VideoResizer.VideoFitType
import kotlin.math.abs

class MatrixPositionAnimator(
        fromRect: Rect,
        fromVisibleRect: Rect?,
        fromScaleType: VideoFitType,
        toRect: Rect,
        toScaleType: VideoFitType,
        fadeIn: Boolean,
        matrixView: MatrixProvider): ValueAnimator() {

    private val clipRect = Rect()
    /**
     * An ImageView switches to the image-matrix variant when matrix values are computed; any other
     * view keeps the texture variant.
     */
    private var matrixType = MatrixType.TEXTURE_MATRIX

    /**
     * Computes the clip in the view's unscaled coordinates for progress p1, where 0 is the source
     * and 1 is the target. The parameters named realScale* receive the view scale ratios, not the
     * raw matrix scales, so each offset is divided by the scale the view will apply. The FIT
     * translation is added to the source offset only when it is greater than 1.
     */
    private inner class ClipUpdater constructor(
            private val translateY2: Float,
            private val realScaleFitY: Float,
            private val translateY1: Float,
            private val realScaleSmallY: Float,
            private val translateYFit2: Float,

            private val translateX2: Float,
            private val realScaleFitX: Float,
            private val translateX1: Float,
            private val realScaleSmallX: Float,
            private val translateXFit2: Float,

            private val fromVisibleRect: Rect?,
            private val tvTop: Int,
            private val tvBottom: Int,
            private val tvLeft: Int,
            private val tvRight: Int,

            private val matrixView: MatrixProvider,
            private val tvWidth2: Int,
            private val tvHeight2: Int
    ): (Float) -> Unit {
        override fun invoke(p1: Float) = updateClip(p1)

        fun updateClip(p1: Float) {
            val targetTranslateY = -translateY2 / realScaleFitY
            val smallVideoTranslateY = (-translateY1 / realScaleSmallY)
                    .plus(if (translateYFit2 > 1f) translateYFit2 else 0f)
            val smallVideoTranslateX = (-translateX1 / realScaleSmallX)
                    .plus(if (translateXFit2 > 1f) translateXFit2 else 0f)
            val targetTranslateX = -translateX2 / realScaleFitX

            var clipRectVerticalOffsetDiff = 0f
            var clipRectHorizontalOffsetDiff = 0f
            var clipRectBottomOffsetDiff = 0f
            var clipRectRightOffsetDiff = 0f

            // Source edges that lay outside the visible rectangle are clipped as well, by an
            // amount that shrinks linearly to zero at p1 = 1. For example, a source top of 100
            // against a visible top of 160 at scale 0.5 gives 60 / 0.5 = 120 at p1 = 0 and 60 at
            // p1 = 0.5.
            if (fromVisibleRect != null) {
                if (tvTop - fromVisibleRect.top < 0) {
                    clipRectVerticalOffsetDiff =
                            abs(tvTop - fromVisibleRect.top) / realScaleSmallY * (1f - p1)
                }
                if (tvBottom - fromVisibleRect.bottom > 0) {
                    clipRectBottomOffsetDiff =
                            abs(tvBottom - fromVisibleRect.bottom) / realScaleSmallY * (1f - p1)
                }
                if (tvLeft - fromVisibleRect.left < 0) {
                    clipRectHorizontalOffsetDiff =
                            abs(tvLeft - fromVisibleRect.left) / realScaleSmallX * (1f - p1)
                }
                if (tvRight - fromVisibleRect.right > 0) {
                    clipRectRightOffsetDiff =
                            abs(tvRight - fromVisibleRect.right) / realScaleSmallX * (1f - p1)
                }
            }

            val animatedView = matrixView as View
            val clipRect = clipRect

            // Left and top are truncated to int. The same insets are subtracted from the target
            // width and height to give right and bottom, so the clip is symmetric apart from the
            // visibility offsets.
            val left = ((targetTranslateX - smallVideoTranslateX) * p1 + smallVideoTranslateX).toInt()
            clipRect.left = clipRectHorizontalOffsetDiff.toInt() + left

            val top = ((targetTranslateY - smallVideoTranslateY) * p1 + smallVideoTranslateY).toInt()
            clipRect.top = clipRectVerticalOffsetDiff.toInt() + top

            clipRect.right = tvWidth2 - left - clipRectRightOffsetDiff.toInt()
            clipRect.bottom = tvHeight2 - top - clipRectBottomOffsetDiff.toInt()

            animatedView.clipBounds = clipRect
        }
    }

    /**
     * Reads the animated fraction, updates the clip first, then interpolates scale and translation
     * linearly from the source values to the target values.
     */
    private class MatrixPositionUpdateListener constructor(
            private val updateClip: (Float) -> Unit,
            private val targetScaleX: Float,
            private val smallVideoScaleX: Float,
            private val targetScaleY: Float,
            private val smallVideoScaleY: Float,
            private val matrixView: MatrixProvider,
            private val targetTranslateX: Float,
            private val smallVideoTranslateX: Float,
            private val targetTranslateY: Float,
            private val smallVideoTranslateY: Float): ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val p1 = animation.animatedValue as Float
            updateClip(p1)
            val animatedView = matrixView as View
            animatedView.scaleX = (targetScaleX - smallVideoScaleX) * p1 + smallVideoScaleX
            animatedView.scaleY = (targetScaleY - smallVideoScaleY) * p1 + smallVideoScaleY
            animatedView.translationX = (targetTranslateX - smallVideoTranslateX) * p1 + smallVideoTranslateX
            animatedView.translationY = (targetTranslateY - smallVideoTranslateY) * p1 + smallVideoTranslateY
        }
    }

    init {
        if (matrixView is ImageView) {
            matrixType = MatrixType.IMAGE_MATRIX
        }
        if (fadeIn) {
            // fadeIn runs the progress from 1 down to 0, so the same interpolation plays from the
            // target back to the source.
            setFloatValues(1f, 0f)
        } else {
            setFloatValues(0f, 1f)
        }

        // matrixView is cast to View here and in the listeners, so it must be a View subclass.
        val animatedView = matrixView as View

        val fromCoords = FloatArray(8)
        VideoResizer.calculateMatrixValues(fromCoords, fromScaleType, matrixType, fromRect.width(), fromRect.height(),
                matrixView.getContentWidth(), matrixView.getContentHeight())
        val realScaleSmallX = fromCoords[4]
        val realScaleSmallY = fromCoords[5]
        val translateX1 = fromCoords[6]
        val translateY1 = fromCoords[7]

        val tvLeft = fromRect.left
        val tvRight = fromRect.right
        val tvTop = fromRect.top
        val tvBottom = fromRect.bottom

        val videoCoords = FloatArray(8)
        VideoResizer.calculateMatrixValues(videoCoords, toScaleType, matrixType, toRect.width(), toRect.height(),
                matrixView.getContentWidth(), matrixView.getContentHeight())
        val realScaleFitX = videoCoords[4]
        val realScaleFitY = videoCoords[5]
        val translateX2 = videoCoords[6]
        val translateY2 = videoCoords[7]

        val tvWidth2 = toRect.width()
        val tvHeight2 = toRect.height()
        val tvLeft2 = toRect.left
        val tvTop2 = toRect.top

        matrixView.setVisible(true)
        val fitCoords = FloatArray(8)
        VideoResizer.calculateMatrixValues(fitCoords, VideoFitType.FIT, matrixType, toRect.width(), toRect.height(),
                matrixView.getContentWidth(), matrixView.getContentHeight())
        val scaleX2 = fitCoords[4]
        val scaleY2 = fitCoords[5]
        val translateXFit2 = fitCoords[6]
        val translateYFit2 = fitCoords[7]
        // The scale origin equals the target origin, so the first term of each target translation
        // is zero.
        val scaleLeft2 = toRect.left
        val scaleTop2 = toRect.top

        // big video animated position

        val targetScaleX = realScaleFitX / scaleX2
        val targetScaleY = realScaleFitY / scaleY2
        // The view scale is the requested fit scale divided by the FIT reference scale; for
        // example, 2.0 over 1.0 gives 2. The source scale below is derived the same way.
        animatedView.scaleX = targetScaleX
        animatedView.scaleY = targetScaleY

        val targetTranslateX = (tvLeft2 - scaleLeft2.toFloat()) +
                (translateX2 - translateXFit2 * targetScaleX)
        val targetTranslateY = (tvTop2 - scaleTop2.toFloat()) +
                (translateY2 - translateYFit2 * targetScaleY)
        animatedView.translationX = targetTranslateX
        animatedView.translationY = targetTranslateY

        // small video animating position
        val smallVideoScaleX = realScaleSmallX / scaleX2
        val smallVideoScaleY = realScaleSmallY / scaleY2
        // These assignments replace the target values just set, so the view starts at the source
        // position.
        animatedView.scaleX = smallVideoScaleX
        animatedView.scaleY = smallVideoScaleY

        // The source origin relative to the target origin, plus the source matrix translation
        // minus the scaled FIT translation. For example, with both lefts 0, translateX1 10,
        // translateXFit2 20 and scale 0.5, the result is 10 - 10 = 0.
        val smallVideoTranslateX = (tvLeft - scaleLeft2.toFloat()) +
                (translateX1 - translateXFit2 * smallVideoScaleX)
        val smallVideoTranslateY = (tvTop - scaleTop2.toFloat()) +
                (translateY1 - translateYFit2 * smallVideoScaleY)
        animatedView.translationX = smallVideoTranslateX
        animatedView.translationY = smallVideoTranslateY

        val clipUpdater = ClipUpdater(
                translateY2,
                targetScaleY,
                translateY1,
                smallVideoScaleY,
                translateYFit2,
                translateX2,
                targetScaleX,
                translateX1,
                smallVideoScaleX,
                translateXFit2,
                fromVisibleRect,
                tvTop,
                tvBottom,
                tvLeft,
                tvRight,
                matrixView,
                tvWidth2,
                tvHeight2)
        // Applies the clip for progress 0 to match the source transform just set on the view.
        clipUpdater.updateClip(0f)

        addUpdateListener(MatrixPositionUpdateListener(
                clipUpdater,
                targetScaleX,
                smallVideoScaleX,
                targetScaleY,
                smallVideoScaleY,
                matrixView,
                targetTranslateX,
                smallVideoTranslateX,
                targetTranslateY,
                smallVideoTranslateY
        ))

        addListener(object : AnimatorListenerAdapter() {
            // Runs at the end of either direction: the view is hidden, and its scale, translation
            // and clip bounds return to identity.
            override fun onAnimationEnd(animation: Animator) {
                matrixView.setVisible(false)
                animatedView.scaleX = 1f
                animatedView.scaleY = 1f
                animatedView.translationX = 0f
                animatedView.translationY = 0f
                animatedView.clipBounds = null
            }
        })
    }
}
