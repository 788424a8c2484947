/*
 * Reads this app's own versionName and versionCode from the package manager, with a fallback value
 * when the lookup fails.
 */
package pts.PhoneGap.namespace_2952.control;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @ClassName SystemUtils
 * @Description 系统信息
 *
 */
public class SystemUtils {

	/**
	 * 清单中的 versionName
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// On failure "" is returned, so callers still get a non-null name.
			return "";
		}
	}

	/**
	 * 清单中的 versionCode
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// 0 on failure, which is below any positive versionCode.
			return 0;
		}
	}
}
