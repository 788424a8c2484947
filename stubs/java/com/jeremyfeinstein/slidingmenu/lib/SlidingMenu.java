/*
 * Stand-in for the SlidingMenu library (not served by any registry): a small working replacement
 * with only the members this app calls. The menu lies behind the content; shown, the content moves
 * aside and leaves behindOffset pixels of it visible, with the shadow drawable at its edge. It opens
 * and closes at once, without a slide, so the fade degree has nothing to fade and is only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;

	private int mode = LEFT, shadowWidth, behindOffset, touchModeAbove;
	private float fadeDegree;
	private Drawable shadow;
	private boolean menuShowing;
	private View content, menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null)
			removeView(content);
		content = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		addView(view, 0);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		// The mode is only stored: there is no drag here at all, whereas the library uses it to
		// choose where a swipe on the content may open the menu.
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showContent() {
		setMenuShowing(false);
	}

	public void toggle() {
		setMenuShowing(!menuShowing);
	}

	private void setMenuShowing(boolean showing) {
		menuShowing = showing;
		if (menu != null)
			menu.setVisibility(showing ? VISIBLE : INVISIBLE);
		requestLayout();
		invalidate();
	}

	/** How far the content moves aside when the menu shows: to the left for a RIGHT menu. */
	private int contentShift(int width) {
		int shift = menuShowing ? width - behindOffset : 0;
		return mode == RIGHT ? -shift : shift;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		if (menu != null) {
			if (mode == RIGHT)
				menu.layout(behindOffset, 0, width, height);
			else
				menu.layout(0, 0, width - behindOffset, height);
		}
		if (content != null) {
			int shift = contentShift(width);
			content.layout(shift, 0, width + shift, height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null && content != null) {
			if (mode == RIGHT)
				shadow.setBounds(content.getRight(), 0, content.getRight() + shadowWidth, getHeight());
			else
				shadow.setBounds(content.getLeft() - shadowWidth, 0, content.getLeft(), getHeight());
			shadow.draw(canvas);
		}
	}

	/** Shown, a touch on the strip of content still visible closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && content != null && ev.getX() >= content.getLeft() && ev.getX() < content.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP)
			showContent();
		return menuShowing;
	}
}
