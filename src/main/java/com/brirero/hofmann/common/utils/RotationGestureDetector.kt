package com.brirero.hofmann.common.utils

import android.view.MotionEvent

/**
 * Tracks two pointers and reports the rotation of the line between them relative to where it was
 * when the second finger went down.
 */
class RotationGestureDetector(val mListener: OnRotationGestureListener) {
    private var fX: Float = 0.toFloat()
    private var sX: Float = 0.toFloat()
    private var fY: Float = 0.toFloat()
    private var sY: Float = 0.toFloat()
    /**
     * Return the current rotation angle (in degrees) from the view's original
     * position.
     *
     * @return the current rotation angle (in degrees) from the view's original
     * position.
     */
    var mAngle: Float = 0.toFloat()
        private set
    private var ptrID1: Int = 0
    private var ptrID2: Int = 0
    private var initialAngle: Float = 0.toFloat()

    /**
     * The listener interface for receiving rotation gesture events.
     */
    interface OnRotationGestureListener {

        /**
         * Called when a rotation is detected.
         *
         * @param rotationDetector The rotation detector sending the event.
         */
        fun onRotation(rotationDetector: RotationGestureDetector)
    }

    init {
        this.ptrID1 = INVALID_POINTER_ID
        this.ptrID2 = INVALID_POINTER_ID
    }

    /**
     * @param event The motion event.
     * @return True if the event was handled, false otherwise.
     * @see View.OnTouchListener.onTouch
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The first finger down becomes ptrID1; rotation needs a second finger before anything
            // is reported.
            MotionEvent.ACTION_DOWN -> ptrID1 = event.getPointerId(event.actionIndex)
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A new second finger is used as the second contact
                this.ptrID2 = event.getPointerId(event.actionIndex)
                // If ptrID1 can no longer be resolved in this event, the pair is dropped and
                // ACTION_MOVE stays inert until a fresh ACTION_DOWN.
                try {
                    sX = event.getX(event.findPointerIndex(this.ptrID1))
                    sY = event.getY(event.findPointerIndex(this.ptrID1))
                } catch (anException: IllegalArgumentException) {
                    this.ptrID1 = INVALID_POINTER_ID
                    return true
                }

                try {
                    // The fX/fY pair always holds the second pointer and sX/sY the first, matching
                    // the order used in ACTION_MOVE.
                    fX = event.getX(event.findPointerIndex(this.ptrID2))
                    fY = event.getY(event.findPointerIndex(this.ptrID2))
                } catch (anException: IllegalArgumentException) {
                    this.ptrID2 = INVALID_POINTER_ID
                    return true
                }

                // Each new two-finger gesture continues from the angle already reached instead of
                // snapping back to zero.
                this.initialAngle = this.mAngle
            }

            // Rotation is only reported while both pointer IDs are valid.
            MotionEvent.ACTION_MOVE -> if (this.ptrID1 != INVALID_POINTER_ID && this.ptrID2 != INVALID_POINTER_ID) {
                val nfX: Float
                val nfY: Float
                val nsX: Float
                val nsY: Float
                nfX = event.getX(event.findPointerIndex(this.ptrID2))
                nfY = event.getY(event.findPointerIndex(this.ptrID2))
                nsX = event.getX(event.findPointerIndex(this.ptrID1))
                nsY = event.getY(event.findPointerIndex(this.ptrID1))
                // The reference line is the one captured at ACTION_POINTER_DOWN, so the delta is
                // the total turn since then, not since the last move.
                this.mAngle = this.initialAngle + angleBetweenLines(this.fX, this.fY, this.sX, this.sY, nfX, nfY, nsX, nsY)
                mListener.onRotation(this)
            }

            MotionEvent.ACTION_UP -> this.ptrID1 = INVALID_POINTER_ID
            // Any non-primary finger lifting ends rotation until another finger goes down.
            MotionEvent.ACTION_POINTER_UP -> this.ptrID2 = INVALID_POINTER_ID
            MotionEvent.ACTION_CANCEL -> {
                this.ptrID1 = INVALID_POINTER_ID
                this.ptrID2 = INVALID_POINTER_ID
            }
        }

        // Always claims the event so the rest of the gesture keeps arriving here.
        return true
    }

    /**
     * Return the angle (in degrees) between line1 (defined by the two
     * specified points) and line 2 (defined by the next two points).
     *
     * @param fX line 1, point 1 x.
     * @param fY line 1, point 1 y.
     * @param sX line 1, point 2 x.
     * @param sY line 1, point 2 y.
     * @param nfX line 2, point 1 x.
     * @param nfY line 2, point 1 y.
     * @param nsX line 2, point 2 x.
     * @param nsY line 2, point 2 y.
     * @return the angle (in degrees) between the two lines.
     */
    private fun angleBetweenLines(fX: Float, fY: Float, sX: Float, sY: Float, nfX: Float, nfY: Float, nsX: Float, nsY: Float): Float {
        // Direction of the line from the first pointer to the second, in radians.
        val angle1 = Math.atan2((fY - sY).toDouble(), (fX - sX).toDouble()).toFloat()
        val angle2 = Math.atan2((nfY - nsY).toDouble(), (nfX - nsX).toDouble()).toFloat()

        // Normalised to the range -180..180; for example, 170° minus -170° gives 340, which
        // becomes -20.
        var angle = ((Math.toDegrees((angle1 - angle2).toDouble()) % 360).toFloat())
        if (angle < -180f) angle += 360.0f
        if (angle > 180f) angle -= 360.0f
        return angle
    }

    companion object {

        private val INVALID_POINTER_ID = -1
    }
}
