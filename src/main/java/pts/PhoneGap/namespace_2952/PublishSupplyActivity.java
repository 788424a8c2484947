/*
 * Supply-offer form. Submit sends the saved login token, title, price and content through
 * BaseActivity.request. An empty title is refused locally, and the inherited onData shows the
 * server message and closes when return is 1.
 */
package pts.PhoneGap.namespace_2952;

import android.os.Bundle;
import android.view.View;

import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName PublishSupplyActivity
 * @Description 发布供应：标题、价格、内容，带登录的 token 提交
 *
 */
public class PublishSupplyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_publish, "发布供应");
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = text(R.id.et_title);
		// Price and content are sent trimmed but unchecked; only the title must be non-empty.
		if (title.length() == 0)
			ToastUtil.showToast("请输入标题！", this);
		else
			request(InterfaceValues.PUBLISH_SUPPLY, "token", new SaveInfoService(this).getData(SaveInfoService.KEY_TOKEN),
					"title", title, "price", text(R.id.et_price), "content", text(R.id.et_content));
	}
}
