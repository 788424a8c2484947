/*
 * A ViewPager meant to sit inside a scrolling parent. On each press it asks the parent not to
 * intercept the touch stream. On release it calls the OnSingleTouchListener if the finger moved
 * less than the touch slop on both axes. Every event still goes to ViewPager for paging.
 */
package pts.PhoneGap.namespace_2952.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * @ClassName: ChildViewPager
 * 
 * @Description: 嵌套在可滚动布局中的 ViewPager；按下后未拖动即抬起为单击
 * 
 */
public class ChildViewPager extends ViewPager {

	private PointF downP = new PointF();
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downP.set(ev.getX(), ev.getY());
			// 滑动由自己处理，不让外层布局拦截
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Example: with a slop of 16 px, a release 10 px right and 3 px down from the press
			// counts as a tap.
			if (Math.abs(ev.getX() - downP.x) < slop && Math.abs(ev.getY() - downP.y) < slop && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
