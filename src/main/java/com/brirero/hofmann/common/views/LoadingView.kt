/*
 * An overlay that centres an indeterminate spinner and consumes touches while shown. Every
 * constructor builds the spinner through init. Those given an AttributeSet then apply the
 * loading_view attributes for background, initial visibility and light style. Callers show or hide
 * it with setLoading.
 */
package com.brirero.hofmann.common.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.brirero.hofmann.R

class LoadingView : RelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init()
        readAttributes(attrs)
    }

    private fun init() {
        // Returning true consumes every touch that reaches this view, so it does not pass through
        // to views underneath.
        setOnTouchListener { _, _ -> true }

        progressBar =
            ProgressBar(context).apply {
                isIndeterminate = true
            }

        val layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // -1 is the value RelativeLayout treats as true, which enables the centring rule.
                addRule(CENTER_IN_PARENT, -1)
            }

        progressBar?.layoutParams = layoutParams
        addView(progressBar)
    }

    private fun readAttributes(it: AttributeSet) {
        // In layout preview the attributes are skipped, so the view stays visible with no
        // background set.
        if (isInEditMode) return

        // The indices passed to getBoolean are positions within R.styleable.loading_view.
        // Reordering that declaration changes which attribute each call reads.
        val styledAttributes =
            context.theme.obtainStyledAttributes(
                it,
                R.styleable.loading_view,
                0,
                0
            )
        try {
            // With no attributes given, the background defaults to full-screen, the view to
            // hidden, and the style to STANDARD.
            setFullScreen(styledAttributes.getBoolean(0, true))
            setLoading(styledAttributes.getBoolean(2, false))
            setStyle(
                if (styledAttributes.getBoolean(1, false)) {
                    Style.LIGHT
                } else {
                    Style.STANDARD
                }
            )
        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters throws.
            styledAttributes.recycle()
        }
    }

    private fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            setBackgroundColor(Color.parseColor("#7f000000"))
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setLoading(isLoading: Boolean) {
        // INVISIBLE, unlike GONE, keeps the overlay's layout space.
        visibility = if (isLoading) VISIBLE else INVISIBLE
    }

    fun setStyle(style: Style) {
        // Only LIGHT changes the tint, and STANDARD leaves the spinner's current tint as it is.
        if (style == Style.LIGHT) {
            progressBar?.indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
        }
    }

    /**
     * The null initializer runs before the constructor bodies, so init's assignment is not
     * overwritten.
     */
    private var progressBar: ProgressBar? = null

    enum class Style {
        STANDARD,
        LIGHT
    }
}
