package com.ellador.coffeecupphotomaker.editimage.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging with one finger moves the view it is set on; two fingers scale it by how far they
 * spread.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX = Float.NaN, lastY, lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(view, event);
                    if (lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                    }
                    lastSpan = span;
                    lastX = Float.NaN;
                } else {
                    // Raw coordinates, since the view's own ones move with it.
                    if (!Float.isNaN(lastX)) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A scrolling parent would take the gesture over.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                // A finger lifted: the next move starts a new drag from where it is.
                lastX = Float.NaN;
        }
        return true;
    }

    /** The gap between the fingers on the screen: the view's own one shrinks as the view grows. */
    private static float span(View view, MotionEvent event) {
        return view.getScaleX() * (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
