/*
 * A Dialog in the given theme that shows dialog_image. Its window is sized after setContentView to
 * the given width and height, in pixels or a LayoutParams constant.
 */
package pts.PhoneGap.namespace_2952.widget;

import android.app.Dialog;
import android.content.Context;

import pts.PhoneGap.namespace_2952.R;

/**
 * @ClassName: ImageDialog
 * 
 * @Description: 显示大图的对话框，布局中为 ImageView image_dialog
 * 
 */
public class ImageDialog extends Dialog {

	public ImageDialog(Context context, int width, int height, int style) {
		super(context, style);
		setContentView(R.layout.dialog_image);
		getWindow().setLayout(width, height);
	}
}
