/*
 * Adds pinch zoom, drag and double-tap zoom to an ImageView by driving its image matrix. onTouch
 * passes every event to the ScaleGestureDetector, and to the GestureDetector only while no pinch
 * is in progress, so a pinch is not also read as a drag. zoomBy keeps the total scale within 1 to
 * MAX_SCALE, copying the fitted matrix when zoom first leaves 1 and returning to FIT_CENTER when
 * it comes back to 1. apply then shifts the image so that no gap shows on a side it covers.
 */
package pts.PhoneGap.namespace_2952.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * @ClassName: PhotoViewAttacher
 * 
 * @Description: 图片的双指缩放、拖动与双击放大；单击回调 OnViewTapListener
 * 
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private static final float MAX_SCALE = 3f;

	private ImageView imageView;
	private final Matrix matrix = new Matrix();
	/** 相对于适应屏幕时的放大倍数，1 为未放大 **/
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnViewTapListener onViewTapListener;

	/**
	 * Until the first zoom the image is shown fitted (FIT_CENTER); zooming switches the view to a
	 * matrix scale type that starts from the fitted matrix.
	 */
	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At scale 1 the view uses FIT_CENTER and ignores the matrix, so a drag does
				// nothing. The distances are negated because onScroll reports the previous
				// position minus the current one, the opposite of the finger's move.
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A zoomed image aims back at scale 1, and an unzoomed one doubles; the clamp in
				// zoomBy keeps the result from dropping below 1.
				zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Consuming every event keeps the rest of each gesture coming to this listener.
		return true;
	}

	/** Scales about (x, y), keeping the total zoom between 1 and MAX_SCALE. */
	private void zoomBy(float factor, float x, float y) {
		// Nothing is scaled without a drawable, and apply also reads the drawable's size.
		if (imageView.getDrawable() == null) {
			return;
		}
		// Example: at scale 2.5, a pinch factor of 1.6 gives 4, which is clamped to 3, so the
		// matrix is scaled by 3 / 2.5 = 1.2 about the focus point.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		// At FIT_CENTER, the ImageView's own matrix is the fitted one, so copying it before
		// switching to MATRIX keeps the picture from jumping.
		if (scale == 1f && target > 1f) {
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		// Scaling by target / scale rather than by factor keeps the matrix in step with the
		// clamped scale.
		matrix.postScale(target / scale, target / scale, x, y);
		scale = target;
		if (scale == 1f) {
			// Back at 1, the view returns to FIT_CENTER, so any drag offset is dropped and the
			// next zoom starts again from the fitted matrix.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			apply();
		}
	}

	/** Keeps the image over the view: centred along a side it does not fill, else edge to edge. */
	private void apply() {
		Drawable d = imageView.getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float w = imageView.getWidth(), h = imageView.getHeight();
		// Example along x: in a view 1000 wide, an image mapped to 600 wide at left 100 gets (1000
		// - 600) / 2 - 100 = 100, which centres it; mapped to 1500 wide at left 50, it gets min(0,
		// -50) + max(0, 1000 - 1550) = -50, which pulls its left edge to 0.
		float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left : Math.min(0, -rect.left) + Math.max(0, w - rect.right);
		float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top : Math.min(0, -rect.top) + Math.max(0, h - rect.bottom);
		matrix.postTranslate(dx, dy);
		imageView.setImageMatrix(matrix);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	/** 解除对 ImageView 的触摸监听 **/
	public void cleanup() {
		imageView.setOnTouchListener(null);
		onViewTapListener = null;
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
