/*
 * An image view that positions its bitmap only through the ImageView image matrix; scale, rotation
 * and translation are all read back from that matrix rather than kept in separate fields. Setting
 * a bitmap records its size. On the next pre-draw pass, resetPhoto centers the bitmap at 1:1. If a
 * center area has been set, the image is then kept covering that area. Otherwise it is kept inside
 * the view. Keeping the area covered relies on getInnerLimits, which gives translation bounds for
 * the current rotation, and on getCommonPoint, which gives the translation for the corner where
 * two bounds meet. applyCropOffset builds a separate center-crop matrix from the stored offsets
 * whenever the size changes, and applyEditionData replays a stored scale, rotation and translation
 * onto the current matrix.
 */
package com.brirero.hofmann.common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.brirero.hofmann.model.Rect
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * The View rotation and translation accessors are overridden to act on the image matrix, so the
 * Kotlin properties rotation, translationX and translationY on this class describe the picture,
 * not the view's own frame.
 */
open class PhotoView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Size of the last non-null bitmap given to setImageBitmap, in bitmap pixels. Both stay 0
     * until then, so every scaled image size derived from them is 0 too.
     */
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f

    /**
     * Size of the area the image must keep covering. A value of -1 in either field means unset,
     * and resetPhoto then falls back to keeping the image inside the view. Only setCenterAreaSize
     * writes these here.
     */
    protected var centerAreaWidth = -1
    protected var centerAreaHeight = -1

    private val DEFAULT_HORIZONTAL_OFFSET = 0.5f
    private val DEFAULT_VERTICAL_OFFSET = 0.5f

    /**
     * Left and top of the source rectangle that applyCropOffset maps onto the view, in drawable
     * pixels. They are compared against the drawable size minus the visible size, so they are not
     * fractions of the image.
     */
    private var mHorizontalOffset = DEFAULT_HORIZONTAL_OFFSET
    private var mVerticalOffset = DEFAULT_VERTICAL_OFFSET

    /**
     * Replacing the bitmap does not touch the matrix at once. The size is recorded, and a one-shot
     * pre-draw listener calls resetPhoto once the view has its laid-out width and height, which
     * resetPhoto needs for centering.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // a failed decode hands in null: the view stays empty
        bm ?: return
        bitmapWidth = bm.width.toFloat()
        bitmapHeight = bm.height.toFloat()
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                resetPhoto()
                // Each setImageBitmap call adds its own listener. Removing it here makes every
                // call reset exactly once. Returning false cancels this draw pass, so the next
                // pass draws with the matrix resetPhoto has just set.
                viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    /**
     * Multiplies the current scale instead of setting it, and scales about the view origin, so the
     * translation is scaled too. A matrix at scale 2 with translation 100 becomes scale 3 with
     * translation 150 after setScale(1.5f).
     */
    fun setScale(scale: Float) {
        val matrix = imageMatrix
        matrix.postScale(scale, scale)
        // The changed matrix is assigned back through imageMatrix so the view applies it;
        // invalidate then schedules the redraw.
        imageMatrix = matrix
        invalidate()
    }

    /**
     * Length of the matrix's first column, which equals the uniform scale whatever the rotation.
     * At scale 2 and 30°, the column holds about 1.732 and 1 in magnitude, and sqrt(1.732² + 1²) =
     * 2.
     */
    private fun getScale(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val skewX = values[Matrix.MSKEW_Y]
        return sqrt(scaleX * scaleX + skewX * skewX)
    }

    /**
     * Rotates about the view origin by the negated angle, adding to any earlier rotation and
     * turning the translation with it. The negation lets matrixRotation read the same sign back:
     * setRotation(30f) on an unrotated matrix gives MSKEW_X = 0.5 and MSCALE_X ≈ 0.866, and atan2
     * of those is 30°. The view's own rotation is untouched because super is not called.
     */
    override fun setRotation(rotate: Float) {
        val matrix = imageMatrix
        matrix.postRotate(-rotate)
        imageMatrix = matrix
        invalidate()
    }

    /**
     * Because atan2 is used, the result wraps into [-180, 180], so two setRotation(100f) calls
     * read back as -160.
     */
    override fun getRotation(): Float {
        return (Math.toDegrees(matrixRotation)).toFloat()
    }

    override fun setScaleType(scaleType: ImageView.ScaleType?) {
        super.setScaleType(scaleType)
    }

    /**
     * Every size change rebuilds the matrix from the stored crop offsets, discarding any scale,
     * rotation or translation set before.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyCropOffset()
    }

    /**
     * Stores the offsets and applies them at once. imageDrawable supplies the size only while the
     * view has no drawable of its own, because the current drawable is preferred when both exist.
     */
    open fun setCropOffset(
        horizontalOffset: Float, verticalOffset: Float, imageDrawable: Drawable? = null
    ) {
        mHorizontalOffset = horizontalOffset
        mVerticalOffset = verticalOffset
        applyCropOffset(imageDrawable)
    }

    /**
     * Builds a center-crop matrix. It takes the scale at which the drawable just covers the
     * content area, turns the stored offsets into a source rectangle of the visible size, and maps
     * that rectangle onto the area.
     */
    private fun applyCropOffset(imageDrawable: Drawable? = null) {
        val matrix = imageMatrix

        // Content size excludes padding. The destination rectangle below still starts at 0,0
        // because ImageView itself offsets its drawing by the left and top padding.
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        // Without either drawable, both sizes fall back to 0.
        val drawableWidth = (drawable ?: imageDrawable)?.intrinsicWidth ?: 0
        val drawableHeight = (drawable ?: imageDrawable)?.intrinsicHeight ?: 0

        val cropScaleY: Float
        val cropScaleX: Float
        // A cross-multiplied aspect test, true when the drawable is relatively wider than the
        // content area; height then decides the scale, otherwise width does. For a 2000x1000
        // drawable in a 500x500 area, 2000*500 > 1000*500, so scale = 500 / 1000 = 0.5.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            cropScaleY = viewHeight.toFloat()
            cropScaleX = drawableHeight.toFloat()
        } else {
            cropScaleY = viewWidth.toFloat()
            cropScaleX = drawableWidth.toFloat()
        }
        val scale: Float = cropScaleY / cropScaleX

        val offsets = RectF()
        offsets.left = mHorizontalOffset
        offsets.top = mVerticalOffset
        // The visible part of the drawable in drawable pixels. In the example it is 500 / 0.5 =
        // 1000 by 1000.
        val offsetsWidth = viewWidth.toFloat() / scale
        val offsetsHeight = viewHeight.toFloat() / scale

        // Offsets beyond the room left are pulled back so the source rectangle ends at the
        // drawable's right or bottom edge. In the example, maxLeft = 2000 - 1000 = 1000 and maxTop
        // = 1000 - 1000 = 0, so the default top of 0.5 becomes 0.
        val maxLeft = drawableWidth - offsetsWidth
        if (offsets.left > maxLeft) {
            offsets.left = maxLeft
        }
        val maxTop = drawableHeight - offsetsHeight
        if (offsets.top > maxTop) {
            offsets.top = maxTop
        }
        offsets.right = offsetsWidth + offsets.left
        offsets.bottom = offsetsHeight + offsets.top
        val dst = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // FILL maps the source rectangle exactly onto the content rectangle. Both sizes came from
        // the same scale, so the aspect matches, and the result is a uniform scale plus a shift of
        // -left*scale and -top*scale. setRectToRect overwrites the whole matrix.
        matrix.setRectToRect(offsets, dst, Matrix.ScaleToFit.FILL)
        imageMatrix = matrix
    }

    /**
     * Sets an absolute translation by posting the difference from the current one, keeping scale
     * and rotation. With a current x of 30 and x = 100, it posts 70 and leaves 100.
     */
    fun setTranslation(
        x: Float, y: Float
    ) {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        val xTranslation = x - values[Matrix.MTRANS_X]
        val yTranslation = y - values[Matrix.MTRANS_Y]
        val matrix = imageMatrix
        matrix.postTranslate(xTranslation, yTranslation)
        imageMatrix = matrix
        invalidate()
    }

    /**
     * Reports the image matrix translation, not the view's own offset, so it pairs with
     * setTranslation.
     */
    override fun getTranslationX(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        return values[Matrix.MTRANS_X]
    }

    override fun getTranslationY(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        return values[Matrix.MTRANS_Y]
    }

    /**
     * Only stores the sizes; nothing moves until resetPhoto or adjustInnerPositionIfNeeded runs.
     * Once both are non-negative, resetPhoto switches to the inner adjustment.
     */
    fun setCenterAreaSize(centerAreaWidth: Int, centerAreaHeight: Int) {
        this.centerAreaWidth = centerAreaWidth
        this.centerAreaHeight = centerAreaHeight
    }

    /**
     * Scaled bitmap size along the bitmap's own axes, independent of rotation. The inner-limit
     * code uses it as the side lengths of the rotated image.
     */
    private fun getCurrentImageWidth(): Float {
        val scale = getScale()
        return bitmapWidth * scale
    }

    private fun getCurrentImageHeight(): Float {
        val scale = getScale()
        return bitmapHeight * scale
    }

    /**
     * Left inset of a center area centered in the view: a width of 1080 and an area of 800 give
     * 140. Dividing by a float keeps half pixels, so a width of 1081 gives 140.5.
     */
    private fun getHorizontalMargin(): Float {
        return (width - centerAreaWidth) / 2.toFloat()
    }

    private fun getVerticalMargin(): Float {
        return (height - centerAreaHeight) / 2.toFloat()
    }

    /**
     * Rotation in radians from atan2, so it lies in [-π, π] and has the same sign as the arguments
     * given to setRotation.
     */
    private val matrixRotation: Double
        get() {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            return atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())
        }

    // Edges are passed as the flags 1, 2, 4 and 8; the order of the pair does not matter.
    private fun getCommonPoint(firstEdge: Int, secondEdge: Int): PointF {
        // The angle is split into eight 45° sectors, each with its own trigonometry for four edge
        // pairs. Every finite atan2 result falls into one sector, so the outer else is reached
        // only for NaN. The inner elses catch pairs such as 4 with 8 and return (0, 0). The caller
        // uses the returned point as the new matrix translation.
        val angle = matrixRotation
        // Length of the scaled image's diagonal, and its angle from the height side. Since
        // sin(diagAngle) = W/diag and cos(diagAngle) = H/diag, diag*sin and diag*cos of that angle
        // give back the width and height.
        val diag =
            sqrt(
                (getCurrentImageWidth() * getCurrentImageWidth() + getCurrentImageHeight() * getCurrentImageHeight()).toDouble()
            )
        val diagAngle = asin(getCurrentImageWidth() / diag)

        return when {
            // In adjustInnerPositionIfNeeded, flag 4 goes with the left limit, 8 with the right, 1
            // with the top and 2 with the bottom. Each pair is therefore one corner of the allowed
            // translation range.
            0.0 < angle && angle <= Math.PI / 4 -> when {
                firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                    val h2 = centerAreaHeight * cos(angle)
                    val x = ((getHorizontalMargin() - h2 * sin(angle)).toFloat())
                    val y = ((getVerticalMargin() + centerAreaHeight - h2 * cos(angle)).toFloat())
                    PointF(x, y)
                }
                firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                    val h2 = getCurrentImageHeight() - centerAreaWidth * sin(angle)
                    val x = (getHorizontalMargin() - h2 * sin(angle)).toFloat()
                    val y = (getVerticalMargin() + centerAreaHeight - h2 * cos(angle)).toFloat()
                    PointF(x, y)
                }
                firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                    val w2 = getCurrentImageWidth() - centerAreaWidth * cos(angle)
                    val x = ((getHorizontalMargin() - w2 * cos(angle)).toFloat())
                    val y = ((getVerticalMargin() + w2 * sin(angle)).toFloat())
                    PointF(x, y)
                }
                firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                    val aa = diagAngle + angle
                    val h2 = centerAreaHeight * cos(angle)
                    val x =
                        (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * sin(angle) - diag * sin(aa)).toFloat()
                    val y =
                        (getVerticalMargin() + h2 * cos(angle) - diag * cos(aa)).toFloat()
                    PointF(x, y)
                }
                else -> PointF(0f, 0f)
            }
            // At exactly π/2, diagAngleOffset is 0 and the bitmap origin is drawn at the image's
            // bottom-left corner. The left-bottom pair therefore yields (hm, vm + ch): the image's
            // left edge sits on the area's left and its bottom on the area's bottom.
            Math.PI / 4 < angle && angle <= Math.PI / 2 -> {
                val diagAngleOffset = Math.PI / 2 - angle
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val h2 = getCurrentImageWidth() - centerAreaWidth * sin(diagAngleOffset)
                        val x = ((getHorizontalMargin() - h2 * sin(diagAngleOffset)).toFloat())
                        val y = ((getVerticalMargin() + h2 * cos(diagAngleOffset)).toFloat())
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val h2 = centerAreaHeight * cos(diagAngleOffset)
                        val x = ((getHorizontalMargin() - h2 * sin(diagAngleOffset)).toFloat())
                        val y = ((getVerticalMargin() + h2 * cos(diagAngleOffset)).toFloat())
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val aa = diagAngle - diagAngleOffset
                        val w2 = centerAreaHeight * cos(diagAngleOffset)
                        val x =
                            getHorizontalMargin().toDouble() + centerAreaWidth + w2 * sin(diagAngleOffset) - diag * cos(
                                aa
                            )
                        val y =
                            sin(aa) * diag + (getVerticalMargin() + centerAreaHeight - w2 * cos(diagAngleOffset))
                        PointF(x.toFloat(), y.toFloat())
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val w2 = getCurrentImageHeight() - centerAreaWidth * cos(diagAngleOffset)
                        val x = ((getHorizontalMargin() - w2 * cos(diagAngleOffset)).toFloat())
                        val y =
                            (getVerticalMargin() + centerAreaHeight - w2 * sin(diagAngleOffset)).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            Math.PI / 2 < angle && angle <= Math.PI * 0.75 -> {
                val angleOffset = angle - Math.PI / 2
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val w2 = getCurrentImageWidth() - centerAreaHeight * cos(angleOffset)
                        val x = (getHorizontalMargin() + w2 * sin(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + w2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val w2 = centerAreaWidth * cos(angleOffset)
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - w2 * cos(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + w2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val aa = diagAngle + angleOffset
                        val w2 = centerAreaWidth * cos(angleOffset)
                        val x =
                            (getHorizontalMargin() + w2 * cos(angleOffset) - diag * cos(aa)).toFloat()
                        val y =
                            (sin(aa) * diag + (getVerticalMargin() - w2 * sin(angleOffset))).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val w2 = getCurrentImageHeight() - centerAreaHeight * sin(angleOffset)
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - w2 * cos(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + w2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            Math.PI * 0.75 < angle && angle <= Math.PI -> {
                // The offset passes through Float on the way, so in this sector it carries only
                // single precision.
                val angleOffset = (Math.PI - angle).toFloat().toDouble()
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val aa = diagAngle - angleOffset
                        val h2 =
                            (centerAreaWidth * cos(angleOffset))
                        val x = (getHorizontalMargin() + centerAreaWidth - h2 * cos(angleOffset) + diag * sin(
                            aa
                        )).toFloat()
                        val y =
                            (getVerticalMargin() - h2 * sin(angleOffset) + diag * cos(aa)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val h2 = (getCurrentImageWidth() - centerAreaHeight * sin(angleOffset))
                        val x = (getHorizontalMargin() + h2 * cos(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val h2 = (getCurrentImageHeight() - centerAreaHeight * cos(angleOffset))
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - h2 * sin(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + h2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val h2 = (centerAreaWidth * cos(angleOffset))
                        val x = (getHorizontalMargin() + h2 * cos(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            -Math.PI <= angle && angle <= -Math.PI * 0.75 -> {
                // This sector includes -π itself, which atan2 can return, while +π belongs to the
                // sector before.
                val angleOffset = angle + Math.PI
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val aa = diagAngle + angleOffset
                        val h4 = centerAreaHeight * cos(angleOffset)
                        val x =
                            (getHorizontalMargin() - h4 * sin(angleOffset) + diag * sin(aa)).toFloat()
                        val y =
                            (getVerticalMargin() + centerAreaHeight - h4 * cos(angleOffset) + diag * cos(aa)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val h2 = (getCurrentImageWidth() - centerAreaWidth * cos(angleOffset))
                        val x =
                            (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * cos(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin() + centerAreaHeight - h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val h2 = (getCurrentImageHeight() - centerAreaWidth * sin(angleOffset))
                        val x =
                            (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * sin(angleOffset)).toFloat()
                        val y = (getVerticalMargin() + h2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val h2 = (centerAreaHeight * cos(angleOffset))
                        val x =
                            (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * sin(angleOffset)).toFloat()
                        val y = (getVerticalMargin() + h2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            -Math.PI * 0.75 < angle && angle <= -Math.PI / 2 -> {
                // abs makes the in-sector offset positive: an angle of -0.6π gives |-0.1π| = 0.1π.
                val angleOffset = abs(angle + Math.PI / 2)
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val h2 = (getCurrentImageHeight() - centerAreaWidth * cos(angleOffset))
                        val x =
                            (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * cos(angleOffset)).toFloat()
                        val y = (getVerticalMargin() + h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val aa = diagAngle - angleOffset
                        val h2 = (centerAreaHeight * cos(angleOffset))
                        val x =
                            (getHorizontalMargin() - h2 * sin(angleOffset) + diag * cos(aa)).toFloat()
                        val y =
                            (getVerticalMargin() + h2 * cos(angleOffset) - diag * sin(aa)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val h2 = (centerAreaHeight * cos(angleOffset))
                        val x =
                            (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * sin(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin() + centerAreaHeight - h2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val h2 = (getCurrentImageWidth() - centerAreaWidth * sin(angleOffset))
                        val x =
                            (getHorizontalMargin().toDouble() + centerAreaWidth + h2 * sin(angleOffset)).toFloat()
                        val y =
                            (getVerticalMargin() + centerAreaHeight - h2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            -Math.PI / 2 < angle && angle <= -Math.PI / 4 -> {
                val angleOffset = angle + Math.PI / 2
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val h2 = getCurrentImageHeight() - centerAreaHeight * sin(angleOffset)
                        val x = (getHorizontalMargin() + h2 * cos(angleOffset)).toFloat()
                        val y = (getVerticalMargin() - h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val aa = diagAngle + angleOffset
                        val w2 = (centerAreaWidth * cos(angleOffset))
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - w2 * cos(angleOffset) + diag * cos(aa)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + w2 * sin(angleOffset) - diag * sin(
                                aa
                            )).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val h2 = (centerAreaWidth * cos(angleOffset))
                        val x = (getHorizontalMargin() + h2 * cos(angleOffset)).toFloat()
                        val y = (getVerticalMargin() - h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val w2 = getCurrentImageWidth() - centerAreaHeight * cos(angleOffset)
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - w2 * sin(angleOffset)).toFloat()
                        val y = (getVerticalMargin() - w2 * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            -Math.PI / 4 < angle && angle <= 0.0 -> {
                // Angle 0 lands here because the first sector excludes it. With offset 0 and
                // diag*sin(diagAngle) = W, diag*cos(diagAngle) = H, the pairs give these points:
                // (4,1) → (hm, vm), (1,8) → (hm + cw - W, vm), (4,2) → (hm, vm + ch - H), (8,2) →
                // (hm + cw - W, vm + ch - H). These are the four corners of the range
                // getInnerLimits returns at angle 0.
                val angleOffset = abs(angle)
                when {
                    firstEdge == 4 && secondEdge == 1 || firstEdge == 1 && secondEdge == 4 -> {
                        val h2 = (centerAreaWidth * cos(angleOffset))
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - h2 * cos(angleOffset)).toFloat()
                        val y = (getVerticalMargin() - h2 * sin(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 4 && secondEdge == 2 || firstEdge == 2 && secondEdge == 4 -> {
                        val aa = getCurrentImageHeight() - centerAreaHeight * cos(angleOffset)
                        val x = (getHorizontalMargin() + aa * sin(angleOffset)).toFloat()
                        val y = (getVerticalMargin() - aa * cos(angleOffset)).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 1 && secondEdge == 8 || firstEdge == 8 && secondEdge == 1 -> {
                        val aa = getCurrentImageWidth() - centerAreaHeight * sin(angleOffset)
                        val h2 = (aa * sin(angleOffset))
                        val x =
                            (getHorizontalMargin() + centerAreaWidth - aa * cos(angleOffset)).toFloat()
                        val y = (getVerticalMargin() - h2).toFloat()
                        PointF(x, y)
                    }
                    firstEdge == 8 && secondEdge == 2 || firstEdge == 2 && secondEdge == 8 -> {
                        val aa = diagAngle - angleOffset
                        val h2 = (centerAreaWidth * cos(angleOffset))
                        val x =
                            (getHorizontalMargin() + h2 * cos(angleOffset) - diag * sin(aa)).toFloat()
                        val y =
                            (getVerticalMargin().toDouble() + centerAreaHeight + h2 * sin(angleOffset) - diag * cos(
                                aa
                            )).toFloat()
                        PointF(x, y)
                    }
                    else -> PointF(0f, 0f)
                }
            }
            else -> PointF(0f, 0f)
        }
    }

    /**
     * Keeps the whole scaled image inside the view. With a view 1000 wide and an image 600 wide,
     * the translation must lie in [0, 400], so 450 is shifted by -50. When the image is larger
     * than the view the range becomes [view - image, 0], so the image keeps covering the view.
     */
    private fun adjustPositionIfNeeded() {
        val matrix = imageMatrix
        val values = FloatArray(9)
        matrix.getValues(values)
        val translationX = values[Matrix.MTRANS_X]
        val translationY = values[Matrix.MTRANS_Y]
        // The only caller is resetPhoto, which calls this right after setTranslate, so MSCALE_X is
        // 1 there and the image size equals the bitmap size.
        val scale = values[Matrix.MSCALE_X]

        val viewWidth = width.toFloat()
        val currentImageWidth = bitmapWidth * scale
        val viewHeight = height.toFloat()
        val currentImageHeight = bitmapHeight * scale

        val maxTranslationX = viewWidth - currentImageWidth
        val maxTranslationY = viewHeight - currentImageHeight

        val adjustedTranslationX =
            when {
                translationX < min(0f, maxTranslationX) -> min(0f, maxTranslationX) - translationX
                translationX > max(0f, maxTranslationX) -> max(0f, maxTranslationX) - translationX
                else -> 0f
            }
        val adjustedTranslationY =
            when {
                translationY < min(0f, maxTranslationY) -> min(0f, maxTranslationY) - translationY
                translationY > max(0f, maxTranslationY) -> max(0f, maxTranslationY) - translationY
                else -> 0f
            }

        // The matrix is posted and redrawn only when at least one axis needed a shift.
        if (adjustedTranslationX != 0f || adjustedTranslationY != 0f) {
            matrix.postTranslate(adjustedTranslationX, adjustedTranslationY)
            imageMatrix = matrix
            invalidate()
        }
    }

    /**
     * Pulls the image back so it covers the center area. In the limits, left and top are the
     * largest allowed x and y translations, and right and bottom are the smallest. Horizontal
     * violations are handled first. If the horizontal fix leaves y beyond the top or bottom limit
     * both before and after the shift, the translation jumps straight to the corner from
     * getCommonPoint. Both deltas end up in one postTranslate.
     */
    protected fun adjustInnerPositionIfNeeded() {
        val matrix = imageMatrix
        val values = FloatArray(9)
        matrix.getValues(values)
        val translationX = values[Matrix.MTRANS_X]
        val translationY = values[Matrix.MTRANS_Y]
        val innerLimits = getInnerLimits()

        var xTranslation = 0f
        var yTranslation = 0f

        when {
            // Example at angle 0 with a 1000x1000 view, an 800x600 area and a 1200x900 image,
            // where x must lie in [-300, 100] and y in [-100, 200]. With x = 150 and y = 50, only
            // x moves, by -50. With x = 150 and y = 250, y ≥ 200, so corner (4,1) = (100, 200)
            // gives deltas of (-50, -50).
            translationX > innerLimits.left -> {
                xTranslation = innerLimits.left - translationX
                // The limits are recomputed at the shifted x because, once rotated, the top and
                // bottom bounds move with x. Using the stricter of the old and new bound means a
                // corner is taken only when y is out of range at both positions.
                val nextInnerLimits = getInnerLimits(translationX + xTranslation, translationY)
                val a = max(innerLimits.top, nextInnerLimits.top)
                val b = min(innerLimits.bottom, nextInnerLimits.bottom)
                when {
                    translationY >= a -> {
                        val point = getCommonPoint(
                            4, 1
                        )
                        xTranslation = point.x - translationX
                        yTranslation = point.y - translationY
                    }
                    translationY <= b -> {
                        val point = getCommonPoint(
                            4, 2
                        )
                        xTranslation = point.x - translationX
                        yTranslation = point.y - translationY
                    }
                }
            }
            translationX < innerLimits.right -> {
                xTranslation = innerLimits.right - translationX
                val nextInnerLimits = getInnerLimits(translationX + xTranslation, translationY)
                val a = max(innerLimits.top, nextInnerLimits.top)
                val b = min(innerLimits.bottom, nextInnerLimits.bottom)
                when {
                    translationY >= a -> {
                        val point = getCommonPoint(8, 1)
                        xTranslation = point.x - translationX
                        yTranslation = point.y - translationY
                    }
                    translationY <= b -> {
                        val point = getCommonPoint(
                            8, 2
                        )
                        xTranslation = point.x - translationX
                        yTranslation = point.y - translationY
                    }
                }
            }
        }
        // The vertical pass runs only if no corner was chosen, so yTranslation is still 0. It uses
        // the limits taken at the original x. In its own corner cases it overwrites xTranslation
        // as well.
        if (yTranslation == 0f) {
            when {
                translationY > innerLimits.top -> {
                    yTranslation = innerLimits.top - translationY
                    val nextInnerLimits = getInnerLimits(translationX, translationY + yTranslation)
                    val a = max(innerLimits.left, nextInnerLimits.left)
                    val b = min(innerLimits.right, nextInnerLimits.right)
                    when {
                        translationX >= a -> {
                            val point = getCommonPoint(
                                1, 4
                            )
                            xTranslation = point.x - translationX
                            yTranslation = point.y - translationY
                        }
                        translationX <= b -> {
                            val point = getCommonPoint(
                                1, 8
                            )
                            xTranslation = point.x - translationX
                            yTranslation = point.y - translationY
                        }
                    }
                }
                translationY < innerLimits.bottom -> {
                    yTranslation = innerLimits.bottom - translationY
                    val nextInnerLimits = getInnerLimits(translationX, translationY + yTranslation)
                    val a = max(innerLimits.left, nextInnerLimits.left)
                    val b = min(innerLimits.right, nextInnerLimits.right)
                    when {
                        translationX >= a -> {
                            val point = getCommonPoint(
                                2, 4
                            )
                            xTranslation = point.x - translationX
                            yTranslation = point.y - translationY
                        }
                        translationX <= b -> {
                            val point = getCommonPoint(
                                2, 8
                            )
                            xTranslation = point.x - translationX
                            yTranslation = point.y - translationY
                        }
                    }
                }
            }
        }
        if (xTranslation != 0f || yTranslation != 0f) {
            matrix.postTranslate(xTranslation, yTranslation)
            imageMatrix = matrix
            invalidate()
        }
    }

    /**
     * Limits for the translation currently in the matrix.
     */
    private fun getInnerLimits(): RectF {
        val matrix = imageMatrix
        val values = FloatArray(9)
        matrix.getValues(values)
        val translationX = values[Matrix.MTRANS_X]
        val translationY = values[Matrix.MTRANS_Y]
        return getInnerLimits(translationX, translationY)
    }

    /**
     * Returns the allowed translation range as four bounds in a RectF: left and top are upper
     * bounds on x and y, right and bottom are lower bounds. It is not an ordinary rectangle, since
     * left ≥ right whenever the image is wider than the area. Under rotation, each bound depends
     * on the other coordinate, which is why the translation is passed in.
     */
    private fun getInnerLimits(translationX: Float, translationY: Float): RectF {
        val currentImageWidth = getCurrentImageWidth()
        val currentImageHeight = getCurrentImageHeight()
        val flhw = currentImageWidth * currentImageWidth
        val flhh = currentImageHeight * currentImageHeight
        val diag = sqrt((flhw + flhh).toDouble())
        val diagAngle = asin(getCurrentImageWidth() / diag)

        // The starting values describe the centered area's top-left; each sector then overwrites
        // all four. They survive only when no sector matches, which happens for a NaN angle.
        var left = getHorizontalMargin().toDouble()
        val top = getVerticalMargin().toDouble()
        val angle = matrixRotation
        var right = width - centerAreaWidth - left
        var bottom = height - centerAreaHeight - top
        var innerTop = top

        when {
            // In every sector, each bound is a fixed corner term plus the other translation's
            // distance from the area times the tangent of the in-sector angle. Each limit
            // therefore moves linearly with the other coordinate, and at offset 0 the tangent
            // terms vanish.
            0.0 < angle && angle <= Math.PI / 4 -> {
                val h2 = tan(angle) * currentImageWidth
                val w2 = (currentImageHeight - h2) * cos(angle)
                val aa = centerAreaHeight + top
                val h = left - translationX
                val a = sqrt(diag * diag - w2 * w2) - centerAreaWidth - left + translationX
                val b = sqrt(h2 * h2 + flhw)
                val x = width - b - left
                val y = height - w2 - top
                left -= (aa - translationY) * tan(angle)
                innerTop = top + h * tan(angle)
                right = x - tan(angle) * (top - translationY)
                bottom = y - a * tan(angle)
            }
            Math.PI / 4 < angle && angle <= Math.PI / 2 -> {
                // Offset from π/2, in [0, π/4) for this sector.
                val d = Math.PI / 2 - angle
                val aa = diagAngle - d
                val h2 = sin(aa) * diag
                val w2 = diag * cos(aa)
                val h3 = top + cos(d) * currentImageWidth
                val h4 = centerAreaWidth + left - w2 - translationX
                val w4 = centerAreaHeight + top - sin(d) * currentImageHeight - translationY
                val a = left - translationX
                val b = centerAreaWidth + left - currentImageHeight * cos(d)
                val w5 = top + centerAreaHeight
                left -= sin(d) * currentImageWidth - (h3 - translationY) * tan(d)
                innerTop = top + (h2 - tan(d) * h4)
                right = w4 * tan(d) + b
                bottom = w5 - a * tan(d)
            }
            Math.PI / 2 < angle && angle <= Math.PI * 0.75 -> {
                // Offset past π/2, in (0, π/4] for this sector.
                val a = angle - Math.PI / 2
                val hh = (currentImageHeight - tan(a) * currentImageWidth) * cos(a)
                val ww = sqrt(diag * diag - hh * hh)
                val minus = sin(a) * currentImageHeight
                val sizeY = centerAreaHeight + top
                val plus = sin(a) * currentImageWidth + left
                val www = sqrt(flhh - minus * minus) - centerAreaWidth - left + translationX
                val x2 = width - hh - left
                val y = height - top + sin(a) * currentImageHeight
                left -= (sizeY - translationY) * tan(a)
                innerTop = top + (currentImageWidth * cos(a) + (plus - translationX) * tan(a))
                right = x2 - (ww + top - translationY) * tan(a)
                bottom = y - www * tan(a)
            }
            Math.PI * 0.75 < angle && angle <= Math.PI -> {
                // Offset from π, in [0, π/4) for this sector.
                val diagAngleOffset = Math.PI - angle
                val a = diagAngle - diagAngleOffset
                val ww2 = sin(a) * diag
                val h3 = top + diag * cos(a)
                val cross1 = centerAreaWidth + left - sin(diagAngleOffset) * currentImageHeight
                val cross2 = cos(diagAngleOffset) * currentImageWidth + left - translationX
                val sizeX = centerAreaWidth + left
                val cross1y = top + centerAreaHeight + currentImageWidth * sin(diagAngleOffset)
                left += ww2 + (h3 - translationY) * tan(diagAngleOffset)
                innerTop = top + (currentImageHeight * cos(diagAngleOffset) - tan(diagAngleOffset) * (cross1 - translationX))
                right = sizeX + (centerAreaHeight + top - translationY) * tan(diagAngleOffset)
                bottom = cross1y - cross2 * tan(diagAngleOffset)
            }
            -Math.PI <= angle && angle <= -Math.PI * 0.75 -> {
                // Offset from -π, in [0, π/4] for this sector.
                val a = angle + Math.PI
                val hh = (currentImageHeight - tan(a) * currentImageWidth) * cos(a)
                val ww = sqrt(diag * diag - hh * hh)
                val sy = centerAreaHeight + top
                val cross1 = sy - translationY - sin(a) * currentImageWidth
                val cross2 = cos(a) * currentImageHeight + top - translationY
                val cross3 = ww + left - translationX
                val cross4 = translationX - left - centerAreaWidth
                val sx = centerAreaWidth + left + currentImageHeight * sin(a)
                val cy = top + centerAreaHeight
                left += currentImageWidth * cos(a) - cross1 * tan(a)
                innerTop = top + (hh + tan(a) * cross3)
                right = sx - cross2 * tan(a)
                bottom = cy - cross4 * tan(a)
            }
            -Math.PI * 0.75 < angle && angle <= -Math.PI / 2 -> {
                val a = abs(angle + Math.PI / 2)
                val diagAngleOffset = diagAngle - a
                val h2 = sin(diagAngleOffset) * diag
                val w2 = diag * cos(diagAngleOffset)
                val plus = top + sin(a) * currentImageHeight
                val sizeX = centerAreaWidth + left - translationX
                val cross1 = centerAreaHeight + top - cos(a) * currentImageWidth - translationY
                val cross2 = w2 + left - translationX
                val x2 = centerAreaWidth + left + currentImageWidth * sin(a)
                val y = top + centerAreaHeight - h2
                left += cos(a) * currentImageHeight + (plus - translationY) * tan(a)
                innerTop = top - tan(a) * sizeX
                right = x2 + cross1 * tan(a)
                bottom = y - cross2 * tan(a)
            }
            -Math.PI / 2 < angle && angle <= -Math.PI / 4 -> {
                // Offset from -π/2, in (0, π/4] for this sector.
                val a = angle + Math.PI / 2
                val aa = diagAngle + a
                val h3 = sin(aa) * diag
                val w3 = diag * cos(aa)
                val cross1 = h3 + translationY - top - centerAreaHeight
                val plus = cos(a) * currentImageHeight + left
                val cross2 = translationX + sin(a) * currentImageWidth - left
                val x2 = centerAreaWidth + left
                val y2 = top + centerAreaHeight - currentImageWidth * cos(a)
                left += w3 + cross1 * tan(a)
                innerTop = top - (sin(a) * currentImageHeight - (plus - translationX) * tan(a))
                right = x2 - (tan(a) * (top - translationY)).toFloat()
                bottom = y2 - ((cross2 - centerAreaWidth) * tan(a)).toFloat()
            }
            -Math.PI / 4 < angle && angle <= 0.0 -> {
                // Angle 0 trace: with a = 0 every tan term is 0, so left stays hm and innerTop
                // stays vm. right = w4 = hm + cw - W and bottom = vm + ch - H. For a 1000x1000
                // view, an 800x600 area and a 1200x900 image, that is x in [-300, 100] and y in
                // [-100, 200].
                val a = abs(angle)
                val diagAngleOffset = diagAngle - a
                val posX = translationX + cos(a) * currentImageWidth - left
                val posY = translationY + cos(diagAngleOffset) * diag - top
                val h4 = sin(a) * currentImageHeight + left - translationX
                val w4 = centerAreaWidth + left - sin(diagAngleOffset) * diag
                val y = top + centerAreaHeight - currentImageHeight * cos(a)
                left += (top - translationY) * tan(a)
                innerTop = top - (sin(a) * currentImageWidth - (posX - centerAreaWidth) * tan(a))
                right = w4 - (posY - centerAreaHeight) * tan(a)
                bottom = y - h4 * tan(a)
            }
        }
        // The bounds are computed in Double and narrowed to Float only here.
        return RectF(
            left.toFloat(),
            innerTop.toFloat(),
            right.toFloat(),
            bottom.toFloat()
        )
    }

    /**
     * Replaces the whole matrix with a pure translation that centers the bitmap at 1:1, dropping
     * any scale and rotation. A 2000x1500 bitmap in a 1080x1920 view gets (540 - 1000, 960 - 750)
     * = (-460, 210). The result is then constrained by the center area, or by the view when no
     * area is set.
     */
    fun resetPhoto() {
        val translationX = width / 2f - bitmapWidth / 2f
        val translationY = height / 2f - bitmapHeight / 2f
        val matrix = imageMatrix
        matrix.setTranslate(translationX, translationY)
        imageMatrix = matrix
        invalidate()
        // Both sizes must be set (non-negative) for the center-area rule. A single -1 switches
        // back to keeping the image inside the view.
        if (centerAreaWidth >= 0 && centerAreaHeight >= 0) {
            adjustInnerPositionIfNeeded()
        } else {
            adjustPositionIfNeeded()
        }
    }

    /**
     * Replays stored edits only when cropAreaRect is non-null. Scale and rotation compound onto
     * whatever the matrix already holds. The translation is set last because setScale and
     * setRotation act about the origin and move the existing translation; setTranslation then
     * fixes it absolutely.
     */
    fun applyEditionData(
        scale: Float,
        rotation: Float,
        translationX: Float,
        translationY: Float,
        bitmapSize: Size,
        cropAreaRect: Rect?
    ) {
        if (cropAreaRect != null) {
            // Integer arithmetic, so the quotient is truncated. It is the height the bitmap would
            // need at the view's full width. For a 1080-wide view and a 4000x3000 bitmap it is
            // 1080*3000/4000 = 810. With a view height of 1920, 810 is not greater, so the factor
            // is 1920 divided by the crop bottom.
            val scaleFactor =
                if (width * bitmapSize.height / bitmapSize.width > height) width.toFloat() / cropAreaRect.right
                else height.toFloat() / cropAreaRect.bottom
            setScale(scale)
            setRotation(rotation)
            // The stored translation is taken relative to the crop rectangle's left and top, then
            // converted to view pixels by the factor.
            setTranslation(
                (translationX - cropAreaRect.left) * scaleFactor,
                (translationY - cropAreaRect.top) * scaleFactor
            )
        }
    }
}
