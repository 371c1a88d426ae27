/*
 * Tracks one touch gesture at a time in raw screen coordinates. A move within the touch slop still
 * counts as a click, while a larger one streams deltas to the listener and then reports the final
 * position on release. Locking only suppresses listener calls, so clicks still work.
 */
package com.pritalio.fw.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.pritalio.fw.listener.PritalioViewMoveListener;

/**
 * 浮動按鈕：點一下為 click；拖動時把位移交給 PritalioViewMoveListener，放手時交出最後位置；鎖定時不移動
 */
public class PritalioFloatingBtn extends ImageView {
	private final int touchSlop;
	private PritalioViewMoveListener moveListener;
	private boolean locked;
	private boolean moved;
	private float lastX, lastY, downX, downY;

	public PritalioFloatingBtn(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPritalioMoveListener(PritalioViewMoveListener listener) {
		moveListener = listener;
	}

	public void lockPosition() {
		locked = true;
	}

	public void unlockPosition() {
		locked = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getRawX();
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts as a possible click, and the local down offsets are kept for the
			// final position.
			moved = false;
			lastX = x;
			lastY = y;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Nothing is reported until the slop is crossed, so a 5px move under an 8px slop is
			// ignored.
			if (!moved && Math.abs(x - lastX) < touchSlop && Math.abs(y - lastY) < touchSlop) {
				break;
			}
			moved = true;
			if (!locked && moveListener != null) {
				// Reports the delta since the last reported event.
				moveListener.move(this, (int) (x - lastX), (int) (y - lastY), false);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			} else if (!locked && moveListener != null) {
				// The raw release point minus the local down offset gives the view's top-left on
				// screen, e.g. 300 - 20 = 280.
				moveListener.move(this, (int) (x - downX), (int) (y - downY), true);
			}
			break;
		}
		// Always consuming keeps move and up events coming to this view.
		return true;
	}
}
