/*
 * When an animation ends, sets the given view's background back to colorFrom, the colour passed in
 * at construction.
 */
package com.brirero.hofmann.modules.text_editor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CollisionAnimatorListener(
    private val viewColorCollision: View,
    private val colorFrom: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        viewColorCollision.setBackgroundColor(colorFrom)
    }

}
