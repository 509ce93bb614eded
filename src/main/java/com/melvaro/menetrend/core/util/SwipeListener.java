package com.melvaro.menetrend.core.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener class for gestures.
 * 
 * Should update initial touch location to calculate next swipes.
 */
public class SwipeListener implements View.OnTouchListener {
    private float startX;
    private float startY;

    private float currentX;
    private float currentY;

    public enum SwipeDirection {
        LR,
        RL,
        TB,
        BT,
        None
    }

    private SwipeDirection direction = SwipeDirection.None;

    /**
     * Returns the swipe direction.
     * @return Direction code.
     */
    public SwipeDirection getDirection() {
        return direction;
    }

    /**
     * Returns whether user is swiping or not.
     */
    public boolean isSwiping() {
        return direction != SwipeDirection.None;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX() ;
                startY = event.getY() ;
                direction = SwipeDirection.None;

                // Do not consume event.
                return false;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX() ;
                currentY = event.getY() ;

                // Check swipe direction.
                float dx = startX - currentX;
                float dy = startY - currentY;

                // Swipe left - right.
                if (Math.abs(dx) > 100) { // Sensitivity value.
                    if (dx < 0) {
                        direction = SwipeDirection.LR;
                    }
                    else if (dx > 0) {
                        direction = SwipeDirection.RL;
                    } else {
                        // No detectable direction.
                        return true;
                    }

                    // Consume event.
                    return true;
                }
                // Swipe up - down.
                else if (Math.abs(dy) > 100) {
                    if (dy < 0) {
                        direction = SwipeDirection.TB;
                    }
                    else if (dy > 0) {
                        direction = SwipeDirection.BT;
                    }
                    else {
                        // No detectable direction.
                        return true;
                    }
                }
                else {
                    // No swipe yet.
                    return true;
                }

                // Do not consume event.
                return false;
        }

        return false;
    }
}
