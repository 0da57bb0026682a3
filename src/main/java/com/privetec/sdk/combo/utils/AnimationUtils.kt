/*
 * Runs decelerating slide animations on a view's translation. A view moves in from, or out to, a
 * distance of one view width on X or one view height on Y. Each public function builds an
 * ObjectAnimator, passes it to setupAnimator for timing, and starts it at once.
 */
package com.privetec.sdk.combo.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object AnimationUtils {
    /**
     * In milliseconds, the unit ObjectAnimator durations use.
     */
    private const val DEFAULT_ANIMATION_DURATION = 800L

    /**
     * x轴平移展示动画
     * @param view 需要设置动画的view
     * @param duration 动画时长
     */
    fun translationXFadeIn(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Starts offset by the full width, so a 300 px wide view goes from 300 to 0 and slides in
        // from the right; a view not yet laid out has width 0 and does not move.
        val animator =
            ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        setupAnimator(animator, duration).start()
    }

    /**
     * x轴平移消失动画
     * @param view 需要设置动画的view
     * @param duration 动画时长
     */
    fun translationXFadeOut(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Mirror of the fade-in: a 300 px view ends 300 px to the right.
        val animator =
            ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
        setupAnimator(animator, duration).start()
    }

    /**
     * Y轴平移展示动画
     * @param view 需要设置动画的view
     * @param duration 动画时长
     */
    fun translationYFadeIn(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        // Uses height instead, so the view rises from one view height below its place.
        val animator =
            ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
        setupAnimator(animator, duration).start()
    }

    /**
     * Y轴平移消失动画
     * @param view 需要设置动画的view
     * @param duration 动画时长
     */
    fun translationYFadeOut(view: View, duration: Long = DEFAULT_ANIMATION_DURATION) {
        val animator =
            ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
        setupAnimator(animator, duration).start()
    }

    /**
     * Shared by all four functions; it returns the same animator so callers can chain start().
     */
    private fun setupAnimator(animator: ObjectAnimator, duration: Long): ObjectAnimator {
        animator.duration = duration
        animator.interpolator = DecelerateInterpolator()
        return animator
    }
}
