/*
 * Shows a titled text page. onCreate asks for the about entry by type, and onData puts the reply's
 * title in the title bar when it is non-empty and its content in tv_content.
 */
package pts.PhoneGap.namespace_2952;

import android.os.Bundle;
import android.widget.TextView;

import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName AboutUsActivity
 * @Description 关于我们：indexpage.php 的标题和内容（ContactUsActivity 换成 contact）
 *
 */
public class AboutUsActivity extends BaseActivity {

	/** 标题栏文字、indexpage.php 的 type **/
	protected String title = "关于我们", type = "about";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title and type are read here, after any subclass constructor has overwritten them, so
		// one layout serves both pages.
		init(R.layout.activity_page, title);
		request(InterfaceValues.ABOUTUS, "type", type);
	}

	@Override
	protected void onData(String json) {
		// A null or non-JSON reply yields "" here, so the layout's title stays and the content is
		// set empty.
		String title = ParseData.getStringFromStr(json, "title");
		if (!StringUtils.isEmpty(title))
			tv_title.setText(title);
		((TextView) findViewById(R.id.tv_content)).setText(ParseData.getStringFromStr(json, "content"));
	}
}
