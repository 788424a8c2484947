/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package pts.PhoneGap.namespace_2952.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * @ClassName ToastUtil
 * @Description 提示框；可在任何线程调用，Toast 总在主线程显示
 *
 */
public class ToastUtil {

	public static void showToast(final String text, final Context context) {
		// Because it posts, even a main-thread call shows the toast on a later loop pass and not
		// at once.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
