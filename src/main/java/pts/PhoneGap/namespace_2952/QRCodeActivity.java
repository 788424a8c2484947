/*
 * Requests the QR code entry without extra parameters. When the reply carries a non-empty
 * thumbnail URL, it loads that image into iv_qr through the ImageLoader set up in UILApplication.
 */
package pts.PhoneGap.namespace_2952;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName QRCodeActivity
 * @Description 二维码：显示 code.php 给出的图片
 *
 */
public class QRCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_qrcode, "二维码");
		request(InterfaceValues.QR_CODE);
	}

	@Override
	protected void onData(String json) {
		// A null or non-JSON reply gives "", so the image view is left as it is.
		String img = ParseData.getStringFromStr(json, "thumbnail");
		if (!StringUtils.isEmpty(img))
			ImageLoader.getInstance().displayImage(img, (ImageView) findViewById(R.id.iv_qr));
	}
}
