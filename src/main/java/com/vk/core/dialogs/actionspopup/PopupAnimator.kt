/*
 * Animates showing and hiding a popup made of a background view and a content view placed near an
 * anchor view. show and hide first check isAnimating, then either apply the final state at once or
 * measure content through ViewMeasurer and build an AnimatorSet. With useScale set and isCompact
 * unset, content scales from a pivot near the anchor; otherwise content height grows from or
 * shrinks to zero while the background fades. showAnimator and hideAnimator hold the running set
 * and are cleared by cancelAnimations or by the end listeners, which also apply the final
 * visibility and call onShown or onHidden.
 */
package com.vk.core.dialogs.actionspopup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View
import android.widget.FrameLayout
import com.vk.core.extensions.screenBounds
import com.vk.core.util.Screen
import com.vk.core.util.ViewMeasurer
import com.vk.extensions.ViewExt

class PopupAnimator(
        private val anchorView: View,
        private val background: View,
        private val content: View,
        private val useScale: Boolean,
        private val isCompact: Boolean
) {

    /**
     * Shared by all instances; pivotMargin is 16dp, keeping the scale pivot that far inside the
     * content's horizontal edge.
     */
    private companion object {
        private val linearOutSlowInInterpolator = LinearOutSlowInInterpolator()
        private val fastOutLinearInInterpolator = FastOutLinearInInterpolator()
        private val pivotMargin = Screen.dp(16)
    }

    /**
     * Non-null only from build until the set ends or is cancelled; isShowAnimating and
     * isHideAnimating test exactly this.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null

    /**
     * Captured when an animation is built, so assigning a new callback while a set is running does
     * not affect that set.
     */
    var onShown: (() -> Unit)? = null

    var onHidden: (() -> Unit)? = null

    private val isShowAnimating: Boolean
        get() = showAnimator != null

    private val isHideAnimating: Boolean
        get() = hideAnimator != null

    /** Готовится к мгновенному показу элемента. */
    private fun showImmediately() {
        // Cancelling first matters: a cancelled hide's end listeners set INVISIBLE, and the lines
        // below then override it.
        cancelAnimations()
        background.visibility = View.VISIBLE
        content.visibility = View.VISIBLE
        content.alpha = 1f
        background.alpha = 1f
        onShown?.invoke()
    }

    /** Готовится к отложенному показу элемента, после получения размеров. */
    private fun showAfterMeasure() {
        cancelAnimations()
        // buildShowAnimation reads measuredWidth and measuredHeight, so it must wait for this
        // callback.
        ViewMeasurer.measure(content, object : ViewMeasurer.OnMeasuredListener{
            override fun onMeasured(width: Int, height: Int) {
                buildShowAnimation()
            }
        })
    }

    /** Строит анимацию для показа элемента. */
    private fun buildShowAnimation() {
        showAnimator = AnimatorSet()
        // Listeners run in the order added, so visibility and both animator fields are reset
        // before onShown runs.
        showAnimator!!.addListener(VisibilityEndListener(View.VISIBLE))
        showAnimator!!.addListener(OnEndListener(onShown))
        showAnimator!!.duration = 225
        showAnimator!!.interpolator = linearOutSlowInInterpolator
        content.alpha = 1f
        background.alpha = 1f

        if (useScale && !isCompact) {
            val anchorRect = anchorView.screenBounds
            val contentRect = content.screenBounds

            // Начальный масштаб.
            content.scaleX = 0f
            content.scaleY = 0f

            // Горизонтальная ведущая точка.
            content.pivotX = if (anchorRect.exactCenterX() > Screen.width() / 2) {
                // Anchor centre right of Screen.width() / 2 (e.g. 900 on a 1080px screen, half
                // 540): the pivot sits pivotMargin inside the right edge; otherwise pivotMargin
                // from the left edge.
                content.measuredWidth.toFloat() - pivotMargin
            } else {
                0f + pivotMargin
            }

            // Вертикальная ведущая точка.
            content.pivotY = when {
                // Content starting below the anchor's top grows from its top edge, content ending
                // above the anchor's bottom grows from its bottom edge; otherwise the pivot is the
                // anchor's top inside content, e.g. anchor top 500 and content top 300 give 200.
                anchorRect.top < contentRect.top ->
                    0f
                anchorRect.bottom > contentRect.bottom ->
                    content.measuredHeight.toFloat()
                else ->
                    (anchorRect.top - contentRect.top).toFloat()
            }

            // Меняем видимость.
            content.visibility = View.VISIBLE

            val scale = ObjectAnimator.ofPropertyValuesHolder(content,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f))
            showAnimator!!.play(scale)
        } else {
            // Read before the layout height is forced to 0, so it is the full measured height the
            // animator grows to.
            val height = content.measuredHeight

            // Начальная прозрачность фона
            background.alpha = 0f
            background.visibility = View.VISIBLE

            // Меняем видимость
            content.visibility = View.VISIBLE

            // Убираем высоту.
            val contentParams = content.layoutParams as FrameLayout.LayoutParams
            // The cast above requires FrameLayout.LayoutParams; starting at 0 makes the popup grow
            // from collapsed.
            contentParams.height = 0
            content.layoutParams = contentParams

            // Анимация фона.
            val alpha = ObjectAnimator.ofFloat(background, View.ALPHA, 0f, 1f)

            // По изменению высоты, подгоняем элемент.
            val scale = ValueAnimator.ofInt(0, height)
            // Each frame writes the animated height back through layoutParams, which requests a
            // new layout.
            scale.addUpdateListener { animator ->
                val params = content.layoutParams
                params.height = animator.animatedValue as Int
                content.layoutParams = params
            }
            showAnimator!!.playTogether(alpha, scale)
        }

        // Стартуем анимацию.
        showAnimator!!.start()
    }

    /** Готовится к мгновенному скрытию элемнета. */
    private fun hideImmediately() {
        cancelAnimations()
        // INVISIBLE keeps content in layout; scale is reset to 1 so a later show without scaling
        // does not stay shrunk.
        background.visibility = View.INVISIBLE
        content.visibility = View.INVISIBLE
        content.scaleX = 1f
        content.scaleY = 1f
        onHidden?.invoke()
    }

    /** Готовится к отложенному скрытию элемента, после получения размеров. */
    private fun hideAfterMeasure() {
        cancelAnimations()
        ViewMeasurer.measure(content, object : ViewMeasurer.OnMeasuredListener{
            override fun onMeasured(width: Int, height: Int) {
                buildHideAnimation()
            }
        })
    }

    /** Строит анимацию для скрытия элемента. */
    private fun buildHideAnimation() {
        hideAnimator = AnimatorSet()
        hideAnimator!!.addListener(VisibilityEndListener(View.INVISIBLE))
        hideAnimator!!.addListener(OnEndListener(onHidden))
        hideAnimator!!.duration = 150
        hideAnimator!!.interpolator = fastOutLinearInInterpolator

        // Начальное состояние фона.
        background.alpha = 1f
        // Forced back to full alpha and visible so the fade starts from 1 even if a show was
        // cancelled part-way.
        background.visibility = View.VISIBLE

        // Начальное состояние контента.
        content.alpha = 1f
        content.visibility = View.VISIBLE

        // Анимация фона.
        val backgroundAlpha = ObjectAnimator.ofFloat(background, View.ALPHA, 1f, 0f)

        // Анимация контента.
        val contentAlpha = ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 0f)

        if (useScale && !isCompact) {
            // Starting from the current scale lets a hide after an interrupted show shrink from
            // wherever it stopped.
            val contentScale = ObjectAnimator.ofPropertyValuesHolder(content,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, content.scaleX, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, content.scaleY, 0f))

            hideAnimator!!.playTogether(backgroundAlpha, contentAlpha, contentScale)
        } else {
            // The laid-out height, unlike the measuredHeight used on the show path; it is also
            // restored when the hide ends.
            val contentHeight = content.height

            // Анимация высоты
            val contentHeightAnimator = ValueAnimator.ofInt(contentHeight, 0)
            contentHeightAnimator.addUpdateListener { animator ->
                val params = content.layoutParams
                params.height = animator.animatedValue as Int
                content.layoutParams = params
            }

            // Restores the layout height once hidden, so a later show without animation has it.
            hideAnimator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val params = content.layoutParams
                    params.height = contentHeight
                    content.layoutParams = params
                }
            })
            hideAnimator!!.playTogether(backgroundAlpha, contentAlpha, contentHeightAnimator)
        }

        hideAnimator!!.start()
    }

    /** Отменяет все анимации. */
    private fun cancelAnimations() {
        // cancel on a running set also fires its end listeners, which null both fields and apply
        // that set's final visibility and callback.
        if (showAnimator != null) {
            showAnimator!!.cancel()
            showAnimator = null
        }

        if (hideAnimator != null) {
            hideAnimator!!.cancel()
            hideAnimator = null
        }
    }

    /**
     * True while a show runs, or while content is visible and no hide runs. So show during show
     * and hide during hide do nothing, a show can interrupt a running hide, and a hide can
     * interrupt a running show.
     */
    fun isAnimating() = isShowAnimating || (ViewExt.isVisible(content) && !isHideAnimating)

    /** Показывает элемент. */
    fun show(animated: Boolean) {
        if (isAnimating()) return

        if (animated) {
            showAfterMeasure()
        } else {
            showImmediately()
        }
    }

    /** Скрывает элемент. */
    fun hide(animated: Boolean) {
        if (!isAnimating()) return

        if (animated) {
            hideAfterMeasure()
        } else {
            hideImmediately()
        }
    }

    /**
     * Листнер окончания анимации.
     */
    inner class OnEndListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {

        /**
         * Clearing both fields before the callback lets isAnimating report the finished state
         * inside onShown or onHidden.
         */
        override fun onAnimationEnd(animation: Animator) {
            showAnimator = null
            hideAnimator = null
            onEnd?.invoke()
        }
    }

    inner class VisibilityEndListener(private val visibility: Int) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            showAnimator = null
            hideAnimator = null

            // After a hide this is INVISIBLE, so isAnimating turns false and the next show is
            // allowed.
            background.visibility = visibility
            content.visibility = visibility
        }
    }
}
