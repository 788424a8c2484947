package pts.PhoneGap.namespace_2952.imagezoom;

import android.widget.ImageView;
import android.view.View;

/**
 * SKELETON - to be written (issue 4).
 */
public class PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
	}

	public void cleanup() {
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
