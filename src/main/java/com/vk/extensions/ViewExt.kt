package com.vk.extensions

import android.animation.Animator
import android.support.v7.widget.RecyclerView
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.photoviewer.AnimationCalculator
import com.vk.photoviewer.AnimationCalculator1

/**
 * View helpers for Java callers and for Kotlin code that calls them by the object's name.
 */
object ViewExt {
    /** Runs action now if the view is laid out, else after its next layout. */
    @JvmStatic
    fun runOnLayout(view: View, action: () -> Unit) {
        if (view.isLaidOut) return action()
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                action()
            }
        })
    }

    @JvmStatic
    fun isVisible(view: View) = view.visibility == View.VISIBLE

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    @JvmOverloads
    fun <T : View> findView(view: View, @IdRes id: Int, onClick: ((View) -> Unit)? = null): T? {
        val found = view.findViewById<T>(id)
        if (onClick != null) found?.onClick(onClick)
        return found
    }

    @JvmStatic
    fun onClick(view: View, action: (View) -> Unit) = view.onClick(action)

    @JvmStatic
    fun attachAction(view: View, action: View.OnClickListener) = view.setOnClickListener(action)

    /** Shrinks the view into the calculator's source rect (fades it out when there is none), then tells the listener. */
    @JvmStatic
    @JvmOverloads
    fun animateOut(view: View, calculator: AnimationCalculator, duration: Long = 250L, listener: Animator.AnimatorListener? = null) {
        val to = calculator.source()
        val from = AnimationCalculator1.getViewRect(view)
        val animation = view.animate().setDuration(duration).setListener(listener)
        if (to == null || from.isEmpty) {
            animation.alpha(0f)
        } else {
            view.pivotX = 0f
            view.pivotY = 0f
            animation.scaleX(to.width().toFloat() / view.width).scaleY(to.height().toFloat() / view.height)
                .translationX(view.translationX + to.left - from.left).translationY(view.translationY + to.top - from.top)
        }
        animation.start()
    }
}

/** Sets the paddings given, keeping the others. */
fun View.setPaddings(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPadding(left, top, right, bottom)

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun <T : View> View.findView(@IdRes id: Int): T = findViewById(id)

fun <T : View> View.find(@IdRes id: Int): T = findViewById(id)

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun ViewGroup.inflate(@LayoutRes layout: Int, attach: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attach)

/** Measures the view to exactly this size. */
fun View.measureExactly(width: Int, height: Int) = measure(
    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
)

/** Sets the text colour to the colour of the theme attribute. */
fun TextView.setTextColorAttr(attr: Int) {
    val value = TypedValue()
    if (context.theme.resolveAttribute(attr, value, true)) {
        if (value.resourceId != 0) setTextColor(resources.getColorStateList(value.resourceId, context.theme))
        else setTextColor(value.data)
    }
}

/** Pixels for dp on these resources' screen, rounded to the nearest. */
fun Resources.dpToPx(dp: Float): Int = Math.round(dp * displayMetrics.density)

/** Shows the drawable tinted with the colour the theme gives tintAttr (untinted when it gives none). */
fun ImageView.glide(drawableRes: Int, tintAttr: Int) {
    setImageResource(drawableRes)
    val value = TypedValue()
    if (context.theme.resolveAttribute(tintAttr, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) setColorFilter(value.data)
}

private var lastClickTime = -1000L

/** Whether this tap comes within 400 ms of the last one counted (then it is not counted). */
fun RecyclerView.ViewHolder.isFastClick(): Boolean {
    val now = android.os.SystemClock.elapsedRealtime()
    if (now - lastClickTime < 400) return true
    lastClickTime = now
    return false
}
