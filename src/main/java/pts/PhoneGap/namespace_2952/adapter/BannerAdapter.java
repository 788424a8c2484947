/*
 * Pager adapter over a fixed list of ImageViews. Each page is the list's own view, added to the
 * container when instantiated and removed when destroyed.
 */
package pts.PhoneGap.namespace_2952.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * @ClassName: BannerAdapter
 * 
 * @Description: 广告条目的页面
 * 
 */
public class BannerAdapter extends PagerAdapter {

	private List<ImageView> list;

	public BannerAdapter(Activity act, List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list's own ImageView instance is added, so it must have no parent at this point;
		// Android's addView throws otherwise.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so an identity comparison is enough.
		return view == object;
	}
}
