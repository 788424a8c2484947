/*
 * Process start-up. It initializes the shared ImageLoader, copies interface settings from string
 * resources into InterfaceValues' static fields, and starts MyService.
 */
package pts.PhoneGap.namespace_2952.control;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName UILApplication
 * @Description 初始化图片加载、接口地址，并启动推送服务
 *
 */
public class UILApplication extends Application {

	/** 菜单第 2-5 行的名字；为 null 时菜单用资源中的名字 **/
	public static String[] str;

	/** 头像照片在外部存储中的路径 **/
	public static final String HEAD_FILE = "/head_portrait.jpg";

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any displayImage call, such as QRCodeActivity's or the banners'.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		InterfaceValues.PARENT = getResources().getString(R.string.app_domain);
		// HANGYE and APPKEY are both set from app_key.
		InterfaceValues.HANGYE = getResources().getString(R.string.app_key);
		InterfaceValues.APPKEY = getResources().getString(R.string.app_key);
		InterfaceValues.APPID = getResources().getString(R.string.app_id);

		startService(new Intent(this, MyService.class));
	}
}
