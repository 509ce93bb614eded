/*
 * Lays out a main view and a bottom panel, and moves the panel between a collapsed position that
 * shows only its header and an expanded one that shows all of it. slideOffset, from 0 to 1, is the
 * single position value: movePanel sets it from a pixel top, onLayout turns it back into a top,
 * and listeners receive it. DragHelper drives the motion. setPanelState starts a settle toward
 * target, and state only changes when the helper reports idle. Only the resting state is saved
 * across instance-state restores.
 */
package com.melvaro.menetrend.core.util.slidinglayer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds two children: the main content first, the sliding panel second. The panel's header is its
 * first child (the panel itself when it has none). The main content ends where the collapsed
 * header begins: collapsed, only the header shows, at the bottom below the main content;
 * expanded, the whole panel shows, slid up over it. Dragging or tapping the header moves the
 * panel between the two and tells the listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	public enum PanelState {
		EXPANDED, COLLAPSED
	}

	/**
	 * onPanelSlide while the panel moves (0 collapsed, 1 expanded), onPanelCollapsed when it has
	 * collapsed, onPanelExpanded when it has expanded. This layout has no other state, so
	 * onPanelAnchored and onPanelHidden are never called.
	 */
	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelAnchored(View panel);

		void onPanelHidden(View panel);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);
	}

	private final DragHelper dragHelper;
	/**
	 * Resting state, updated only in onDragIdle or before the first layout.
	 */
	private PanelState state = PanelState.COLLAPSED;
	/**
	 * State that a running settle is heading for; it becomes state once the helper goes idle.
	 */
	private PanelState target = PanelState.COLLAPSED;
	private float slideOffset;
	/**
	 * Whether the current gesture began on the header while the helper was idle.
	 */
	private boolean onHeader;
	private PanelSlideListener listener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = new DragHelper(this);
	}

	public PanelState getPanelState() {
		return state;
	}

	/**
	 * Before the first layout the panel just takes the state; after it, the panel slides there.
	 */
	public void setPanelState(PanelState state) {
		if (!ViewCompat.isLaidOut(this)) {
			this.state = target = state;
			// slideOffset is set too, so the first onLayout places the panel in that state.
			slideOffset = state == PanelState.EXPANDED ? 1 : 0;
			return;
		}
		target = state;
		// state keeps its old value until the settle ends.
		dragHelper.settleAt(getPanel(), topFor(state == PanelState.EXPANDED ? 1 : 0));
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.listener = listener;
	}

	View getPanel() {
		// The child order is fixed: index 1 is the panel and index 0 the main content.
		return getChildAt(1);
	}

	private View getHeader() {
		View panel = getPanel();
		return panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() > 0 ? ((ViewGroup) panel).getChildAt(0) : panel;
	}

	private int topFor(float offset) {
		// With height 1000, header 100 and panel 600, collapsedTop is 900 and expandedTop is 400,
		// so offset 0.5 gives 900 - 0.5 * 500 = 650.
		int collapsedTop = getHeight() - getHeader().getMeasuredHeight();
		int expandedTop = getHeight() - getPanel().getMeasuredHeight();
		return Math.round(collapsedTop - offset * (collapsedTop - expandedTop));
	}

	/**
	 * Puts the panel's top at top, kept between the expanded and the collapsed position.
	 */
	void movePanel(int top) {
		int collapsedTop = topFor(0);
		int expandedTop = topFor(1);
		// With the numbers above, a top of 350 becomes 400 and a top of 950 becomes 900.
		top = Math.max(expandedTop, Math.min(collapsedTop, top));
		// offsetTopAndBottom moves the panel by the difference without a new layout pass.
		getPanel().offsetTopAndBottom(top - getPanel().getTop());
		// A panel no taller than its header has no travel, so the offset stays 0 rather than
		// dividing by zero. Otherwise a top of 650 gives 250 / 500 = 0.5.
		slideOffset = collapsedTop == expandedTop ? 0 : (float) (collapsedTop - top) / (collapsedTop - expandedTop);
		if (listener != null) {
			listener.onPanelSlide(getPanel(), slideOffset);
		}
	}

	/**
	 * A released drag settles at the nearer end.
	 */
	void onPanelReleased() {
		// An offset of exactly 0.5 collapses.
		setPanelState(slideOffset > 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
	}

	/**
	 * The drag helper went idle: the panel rests at the target state.
	 */
	void onDragIdle() {
		state = target;
		if (listener == null) {
			return;
		}
		if (state == PanelState.EXPANDED) {
			listener.onPanelExpanded(getPanel());
		} else {
			listener.onPanelCollapsed(getPanel());
		}
	}

	private boolean isHeaderUnder(MotionEvent ev) {
		View panel = getPanel();
		View header = getHeader();
		int top = header == panel ? panel.getTop() : panel.getTop() + header.getTop();
		// Header bounds are relative to the panel, so the panel top is added. While the helper is
		// dragging or settling, no new touch is taken.
		return dragHelper.getDragState() == 0 && ev.getY() >= top && ev.getY() < top + header.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch that starts on the header is taken from it once it turns into a drag.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			onHeader = isHeaderUnder(ev);
		}
		// True once the helper reports a drag; the children then get ACTION_CANCEL, and the rest
		// of the gesture comes to onTouchEvent.
		return onHeader && dragHelper.processTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gets the rest of a drag taken from the header.
		if (onHeader) {
			dragHelper.processTouchEvent(ev);
		}
		// Returning true for a gesture that began on the header keeps the following events coming
		// here.
		return onHeader;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The panel keeps the touches on it from the main content below, and a tap on its header
		// toggles it (unless the header gets a click listener of its own).
		getPanel().setClickable(true);
		// Toggles between the two resting states based on state, not target.
		getHeader().setOnClickListener(v -> setPanelState(state == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The main content ends where the collapsed header begins.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The panel is measured first because the main content's height depends on the header's
		// measured height, which this call sets.
		measureChild(getPanel(), widthMeasureSpec, heightMeasureSpec);
		// With height 1000 and a 100 px header, the main content gets 900 in the same spec mode;
		// max keeps the height from going negative.
		measureChild(getChildAt(0), widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - getHeader().getMeasuredHeight()), MeasureSpec.getMode(heightMeasureSpec)));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View main = getChildAt(0);
		main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
		View panel = getPanel();
		// Placed from slideOffset, so a relayout keeps the panel where a drag or settle left it.
		int top = topFor(slideOffset);
		panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		// Only the resting state is kept, so a settle in progress is saved as the state it started
		// from.
		savedState.state = state;
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Goes through setPanelState, so the panel jumps to the state before the first layout and
		// slides there after it.
		setPanelState(savedState.state);
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		PanelState state;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel source) {
			// Reads the parent fields, then state, mirroring writeToParcel.
			super(source);
			state = (PanelState) source.readSerializable();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeSerializable(state);
		}
	}
}
