/*
 * Runs an automatic slideshow on a ViewPager. A background thread posts the index in which to a
 * main-thread Handler every time milliseconds, and the Handler moves the pager to that page. The
 * page listener overwrites which with every selected page, whether the Handler or a swipe chose
 * it. Touch events pause the posting while a finger is down, and the dots in image_pointers are
 * repainted on each selection.
 */
package pts.PhoneGap.namespace_2952.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import pts.PhoneGap.namespace_2952.R;

/**
 * 图片滚动的控制
 * 
 */
public class BannerControl {
		
	
	private Context context;
	private ViewPager viewPager;
	private ImageView[] image_pointers;
	/**
	 * Cleared on touch-down or move and set again on release or cancel; the scroll thread reads it
	 * before each post.
	 */
	private volatile boolean isContinue = true;
	/**
	 * An AtomicInteger because the scroll thread and the main-thread page listener both write it.
	 */
	private AtomicInteger which = new AtomicInteger(0);
	/**
	 * Pause between posts in milliseconds, passed straight to Thread.sleep.
	 */
	private Long time;
	private volatile boolean isRun    = true;
	
	/**
	 * Starts its own scroll thread at once. The thread keeps running until setThreadStop is
	 * called, or the pager leaves its window.
	 */
	public BannerControl(Context context,ViewPager viewPager,ImageView[] image_pointers,Long time){
		this.context = context;
		this.viewPager = viewPager;
		this.time = time;
		this.image_pointers = image_pointers;
		this.viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		this.viewPager.setOnTouchListener(new View.OnTouchListener() {           

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        case MotionEvent.ACTION_MOVE:
		            //按下
		        	isContinue = false;
		            break;
		        case MotionEvent.ACTION_UP:
		            //离开
		        	isContinue = true;
		            break;
		        default:
		            //其他事件，例如事件任务取消
		        	isContinue = true;
		            break;
		        }
		        // Returning false leaves the event unconsumed, so the pager still performs the
		        // swipe itself.
		        return false;
		    }
		});
		this.viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				setThreadStop();
			}
		});
		
		new Thread(new ViewPagerScrollRunnable()).start();
	}
	
	/**
	 * Returns the shared counter, which the scroll thread may already have advanced past the page
	 * on screen.
	 */
	public int  getCurrentItem(){
		return which.get();
	}
	
	/**
	 * 滚动线程
	 *
	 */
	private class ViewPagerScrollRunnable implements Runnable{

		@Override
		public void run() {
			// When isContinue is false this loop spins without sleeping, because the sleep only
			// happens inside advanceAndWait.
			while(isRun){
			if(isContinue){
				// The page index travels in the message's what field, so the Handler reads no
				// shared state.
				viewHandler.sendEmptyMessage(which.get());
				advanceAndWait();
			}
			}
		}
	} 
	
	private void advanceAndWait(){
		// Wraps by subtracting the length once: with 3 dots, 2 becomes 3 and then 0.
		which.incrementAndGet();
		int totalCount = image_pointers.length;
		if(which.get()>totalCount-1){
			which.getAndAdd(-totalCount);
		} 
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) { 
		}
	}
	
	
	private Handler viewHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Index 0 is set without animation, so the wrap from the last page to the first jumps
			// instead of sliding back across every page.
			if(msg.what!=0){
				viewPager.setCurrentItem(msg.what);
			}else{
				viewPager.setCurrentItem(msg.what, false);
			}
		};
	};
	
    
	//当ViewPager中页面的状态发生改变时调用  
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) { 
			// Writing the selected position back means the next automatic step counts from the
			// page now shown.
			which.getAndSet(position);
		    for (int i = 0; i < image_pointers.length; i++) { 
			        if (i == position) {
			        	image_pointers[i]
			                    .setBackgroundResource(R.drawable.shape_pointer_selected);
			        } else {
			        	image_pointers[i]
			                    .setBackgroundResource(R.drawable.shape_pointer_normal); 
			        }
		    } 
		} 

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   
		}

		public void onPageScrollStateChanged(int state) {   
		}

	}
	
	
	/**
	 * Only clears the flag. A sleeping thread exits when it wakes, but a thread past its loop
	 * check can still post one more page.
	 */
	public void setThreadStop(){
		if(isRun){
			isRun=false;
		}
	}
	
	

}
