/*
 * Builds an image banner from a list of Bean objects. It makes one full-size ImageView per Bean,
 * loaded asynchronously by ImageLoader, and one dot per image, then hands them to BannerAdapter
 * and to a new BannerControl that scrolls automatically. The controller is kept as a tag on the
 * pager, so a later rebuild of the same pager can stop the earlier thread. A single tap opens a
 * full-screen dialog with the current page's image, zoomable through PhotoViewAttacher, which
 * closes on a tap or a touch outside.
 */
package pts.PhoneGap.namespace_2952.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.adapter.BannerAdapter;
import pts.PhoneGap.namespace_2952.data.Bean;
import pts.PhoneGap.namespace_2952.imagezoom.PhotoViewAttacher;
import pts.PhoneGap.namespace_2952.widget.ChildViewPager;
import pts.PhoneGap.namespace_2952.widget.ImageDialog;

/**
 * @ClassName: BannerHelp
 * 
 * @Description: 展示 广告条目
 * 
 */
public class BannerHelp {
	 
	/**
	 * Holds the attacher of the dialog opened last; each tap replaces it, and cancelling that
	 * dialog cleans it up.
	 */
	private PhotoViewAttacher mAttacher;
	private ImageLoader imageLoad = null;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private int screenWidth;

	/**
	 * Reads the screen metrics before building the pages. screenWidth holds the width in pixels.
	 */
	public BannerHelp(final Activity act, List<Bean> banner, final ChildViewPager viewpager 
			, ViewGroup banner_pointers_linea,Long time) {
		act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels; 
		imageLoad = ImageLoader.getInstance();   
		addPagerData(act, banner, viewpager, banner_pointers_linea,time);
	}
	
	/**
	 * 添加广告条目内容
	 * @param act
	 * @param banner
	 * @param viewpager
	 * @param banner_pointers_linea   
	 * @param time
	 */ 
	private void addPagerData(final Activity act, List<Bean> banner
			, final ChildViewPager viewpager, ViewGroup banner_pointers_linea,Long time) {  
		// Old dots are cleared first so a rebuild does not append to them; with a null or empty
		// list the container stays empty and the pager is left untouched.
		banner_pointers_linea.removeAllViews();
		if (banner != null && banner.size() > 0) { 
			ViewGroup.LayoutParams params = viewpager.getLayoutParams();
			viewpager.setLayoutParams(params); 
			final List<ImageView> list_poster = new ArrayList<ImageView>();
			RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			for (int i = 0; i < banner.size(); i++) {
				Bean bean = banner.get(i); 
				ImageView imageView = new ImageView(act);
				imageView.setLayoutParams(posterParams);
			    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); 
				imageView.setBackgroundResource(R.drawable.list_divider);
				imageLoad.displayImage(bean.getImgUrl(), imageView); 
				// The URL is stored on the view under tag_url so the tap handler can load the same
				// picture again in the dialog.
				imageView.setTag(R.string.tag_url, bean.getImgUrl());  
 				list_poster.add(imageView); 
			}   
			// With a single image there is nothing to page through, so the dots are hidden; they
			// are still created below, and BannerControl still starts.
			if(banner.size()<2){
				banner_pointers_linea.setVisibility(View.GONE);
			}
			// LayoutParams sizes are raw pixels, not dp, so these 12-pixel dots look smaller on
			// denser screens.
			LinearLayout.LayoutParams pointerParams = new LinearLayout.LayoutParams(12, 12);
			pointerParams.leftMargin = 4;
			final ImageView[] pointer = new ImageView[list_poster.size()]; 
			for (int i = 0; i < list_poster.size(); i++) {
				ImageView imageView = new ImageView(act);
				imageView.setLayoutParams(pointerParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
				// Dot 0 starts selected to match setCurrentItem(0) below; after that
				// BannerControl's page listener repaints the dots.
				if (i == 0) { 
					imageView.setBackgroundResource(R.drawable.shape_pointer_selected);
				} else {
					imageView.setBackgroundResource(R.drawable.shape_pointer_normal);
				}
				pointer[i] = imageView;
				banner_pointers_linea.addView(imageView); 
			} 
			BannerAdapter posterAdapter = new BannerAdapter(act, list_poster); 
			viewpager.setAdapter(posterAdapter);
			// Stops the pager's old scroll thread first, so that two threads do not drive the same pager.
			BannerControl bannerControl = (BannerControl) viewpager.getTag(R.string.tag_control);
			if(bannerControl!=null){
				bannerControl.setThreadStop();
			}
			// The new controller sets its own page-change and touch listeners on the pager,
			// replacing the old controller's. Attach listeners accumulate instead, and an old one
			// only calls setThreadStop again on a controller that has already stopped.
			bannerControl = new BannerControl(act,viewpager,pointer,time);
			viewpager.setTag(R.string.tag_control, bannerControl);
			viewpager.setCurrentItem(0);
			viewpager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				
				@Override
				public void onSingleTouch() {
					final ImageDialog imageDialog = new ImageDialog(act, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, R.style.MyThemeDialog);
					final ImageView image_dialog = (ImageView) imageDialog.findViewById(R.id.image_dialog);  
					// The URL is chosen by the pager's current item, so the dialog shows the page
					// that was on screen when tapped.
					imageLoad.displayImage(String.valueOf(list_poster.get(viewpager.getCurrentItem()).getTag(R.string.tag_url)), image_dialog);
				    mAttacher = new PhotoViewAttacher(image_dialog); 
					mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				        @Override public void onViewTap(View view, float x, float y) { 
				        	imageDialog.cancel();
				        }
				    });  
					imageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						 
						@Override
						public void onCancel(DialogInterface dialog) {
							// Releases the attacher's hold on the dialog's ImageView once the
							// dialog is dismissed.
							if(mAttacher!=null){
								mAttacher.cleanup();
							}
						} 
					});
					imageDialog.setCanceledOnTouchOutside(true); 
					imageDialog.show(); 
				}
			});
		} 
	}
	 
}
