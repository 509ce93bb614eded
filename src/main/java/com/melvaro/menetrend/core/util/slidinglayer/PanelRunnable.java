/*
 * A Runnable that resets the wrapped DragHelper's drag state to 0 when run.
 */
package com.melvaro.menetrend.core.util.slidinglayer;

class PanelRunnable implements Runnable {
	final DragHelper dragHelper;

	PanelRunnable(DragHelper dragHelper) {
		this.dragHelper = dragHelper;
	}

	@Override
	public void run() {
		this.dragHelper.setDragState(0);
	}
}
