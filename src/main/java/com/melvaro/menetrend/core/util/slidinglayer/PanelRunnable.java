package com.melvaro.menetrend.core.util.slidinglayer;

class PanelRunnable implements Runnable {
	final DragHelper panel;

	PanelRunnable(DragHelper panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// When run, sets the helper's drag state to 0.
		this.panel.setDragState(0);
	}
}
