/*
 * Buy-request form sharing the publish layout. Submit sends the saved login token with the title
 * and content, and the inherited onData reports the result and closes on success.
 */
package pts.PhoneGap.namespace_2952;

import android.os.Bundle;
import android.view.View;

import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName PublishBuyActivity
 * @Description 发布求购：标题、内容，带登录的 token 提交（与发布供应同一界面，没有价格）
 *
 */
public class PublishBuyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_publish, "发布求购");
		// The shared layout's price field is removed entirely with GONE, and onClick never reads
		// it.
		findViewById(R.id.et_price).setVisibility(View.GONE);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = text(R.id.et_title);
		// The title is the only required field; content is sent even when empty.
		if (title.length() == 0)
			ToastUtil.showToast("请输入标题！", this);
		else
			request(InterfaceValues.PUBLISH_BUY, "token", new SaveInfoService(this).getData(SaveInfoService.KEY_TOKEN),
					"title", title, "content", text(R.id.et_content));
	}
}
