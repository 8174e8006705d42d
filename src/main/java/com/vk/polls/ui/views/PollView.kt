package com.vk.polls.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.dto.polls.PollGradient

/**
 * A poll card: the question, then an answer row each, over the poll's background (the default
 * card, a gradient, with rounded corners, or a photo).
 */
class PollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val question = TextView(context)
    private val options = ArrayList<PollOptionView>()
    private val defaultBackground: () -> Drawable? = DefaultBackgroundLambda(context)
    private val cornerRadius = (CORNER_DP * resources.displayMetrics.density).toInt()

    /** Told the index of a tapped answer. */
    var onAnswerClick: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        question.setTextColor(TEXT_COLOR)
        addView(question)
        setDefaultBackground()
    }

    fun setPoll(text: CharSequence, answers: List<CharSequence>) {
        question.text = text
        options.forEach { removeView(it) }
        options.clear()
        answers.forEachIndexed { i, answer ->
            options.add(PollOptionView(context).apply {
                this.text = answer
                setTextColor(TEXT_COLOR)
                setOnClickListener { onAnswerClick?.invoke(i) }
            })
        }
        options.forEach { addView(it) }
    }

    /** Answers take taps only while voting is open. */
    fun setOptionsEnabled(enable: Boolean) = forEachOption(ApplyEnabledLambda(enable))

    fun setDefaultBackground() {
        background = defaultBackground()
    }

    fun setGradientBackground(gradient: PollGradient) {
        background = PollBackgroundDrawables1(gradient, cornerRadius)
    }

    /** A photo of the poll's own (PollCustomBackground) as its background. */
    fun setPhotoBackground(photo: Bitmap) {
        background = BitmapDrawable(resources, photo)
    }

    private fun forEachOption(action: (PollOptionView, Int) -> Unit) = options.forEachIndexed { i, option -> action(option, i) }

    private companion object {
        const val CORNER_DP = 8
        const val TEXT_COLOR = -0x1
    }
}
