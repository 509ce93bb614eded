/*
 * Turns touch events on the panel header into panel moves for its SlidingUpPanelLayout, and
 * animates the panel to rest. A drag starts once the finger passes the touch slop, and it moves
 * the panel by the finger's offset. On release, control goes to the layout, which calls settleAt;
 * settling then advances one OverScroller step per frame until it is done. Reaching idle is the
 * only transition reported back, through onDragIdle.
 */
package com.melvaro.menetrend.core.util.slidinglayer;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Moves the panel of a SlidingUpPanelLayout: follows a vertical drag of its header and settles it
 * at a given top. Drag states: 0 idle, 1 dragging, 2 settling.
 */
class DragHelper {
	private final SlidingUpPanelLayout layout;
	private final OverScroller scroller;
	private final int touchSlop;
	private int dragState;
	private float downY;
	private int downTop;

	DragHelper(SlidingUpPanelLayout layout) {
		this.layout = layout;
		this.scroller = new OverScroller(layout.getContext(), new QuinticEaseOutInterpolator());
		this.touchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
	}

	int getDragState() {
		return dragState;
	}

	void setDragState(int state) {
		// Repeated states are ignored, so onDragIdle fires once per return to idle.
		if (dragState == state) {
			return;
		}
		dragState = state;
		if (state == 0) {
			layout.onDragIdle();
		}
	}

	/**
	 * Returns true while the touch is a drag, that is once it has moved past the touch slop.
	 */
	boolean processTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downTop = layout.getPanel().getTop();
			return false;
		case MotionEvent.ACTION_MOVE:
			// If the slop is 24 px, a finger put down at y 500 becomes a drag at y 475, and the
			// panel follows: a top of 800 moves to 775.
			if (dragState == 0 && Math.abs(ev.getY() - downY) > touchSlop) {
				setDragState(1);
			}
			if (dragState == 1) {
				layout.movePanel(downTop + Math.round(ev.getY() - downY));
			}
			return dragState == 1;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap that never passed the slop is left to the header's click listener.
			if (dragState != 1) {
				return false;
			}
			layout.onPanelReleased();
			return true;
		default:
			return dragState == 1;
		}
	}

	/**
	 * Slides the panel to top, one step per animation frame; the helper goes idle on the message
	 * after the last step.
	 */
	void settleAt(View panel, int top) {
		// dy is the distance still to go: moving from top 900 to 400 gives -500.
		scroller.startScroll(0, panel.getTop(), 0, top - panel.getTop());
		setDragState(2);
		ViewCompat.postOnAnimation(panel, () -> continueSettling(panel));
	}

	private void continueSettling(View panel) {
		// Stops if the state has left settling in the meantime.
		if (dragState != 2) {
			return;
		}
		boolean more = scroller.computeScrollOffset();
		layout.movePanel(scroller.getCurrY());
		if (more) {
			ViewCompat.postOnAnimation(panel, () -> continueSettling(panel));
		} else {
			panel.post(new PanelRunnable(this));
		}
	}
}
