package com.brirero.hofmann.common.utils.text_edit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brirero.hofmann.common.utils.RotationGestureDetector;

/**
 * Drags the touched view with one finger, and scales and rotates it with two. The view keeps the
 * result in its x, y, scaleX/scaleY and rotation. One instance may serve several views; each
 * gesture acts on the view it started on.
 *
 * The touches are read in the parent's coordinates (the event mapped through the view's own
 * matrix), so moving, scaling or rotating the view does not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener, RotationGestureDetector.OnRotationGestureListener {

    /**
     * Told when a gesture starts on a view ({@link #onTouch(View)}) and when a touch ends without
     * moving it ({@link #onClick(View)}). Java, so implementers may take the view as View or View?.
     */
    public interface OnTouchListener {
        void onTouch(View view);

        void onClick(View view);
    }

    private final OnTouchListener listener;
    private final RotationGestureDetector rotationDetector = new RotationGestureDetector(this);

    private View touchedView;

    private float lastX;
    private float lastY;
    private boolean moved;

    private float startSpan;
    private float startScale;
    private float startRotation;
    private float startAngle;

    public MultiTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = view;
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        rotationDetector.onTouchEvent(parentEvent);

        switch (parentEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouch(view);
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger starts a scale and rotation from the view's current values.
                moved = true;
                startSpan = span(parentEvent);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                startAngle = rotationDetector.getMAngle();
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentEvent.getPointerCount() > 1) {
                    if (startSpan > 0) {
                        float scale = startScale * span(parentEvent) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    float dx = parentEvent.getX() - lastX;
                    float dy = parentEvent.getY() - lastY;
                    if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    moved = true;
                    view.setX(view.getX() + dx);
                    view.setY(view.getY() + dy);
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays down.
                int remaining = parentEvent.getActionIndex() == 0 ? 1 : 0;
                lastX = parentEvent.getX(remaining);
                lastY = parentEvent.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    listener.onClick(view);
                }
                break;
            default:
                break;
        }
        parentEvent.recycle();
        return true;
    }

    /**
     * The detector's angle falls as the line between the fingers turns clockwise on screen, while
     * View rotation grows clockwise, hence the subtraction.
     */
    @Override
    public void onRotation(RotationGestureDetector rotationDetector) {
        touchedView.setRotation(startRotation - (rotationDetector.getMAngle() - startAngle));
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
