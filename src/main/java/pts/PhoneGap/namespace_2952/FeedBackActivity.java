/*
 * Feedback form. Submit sends the trimmed content and contact fields through BaseActivity.request,
 * and the inherited onData shows the server message and closes on success.
 */
package pts.PhoneGap.namespace_2952;

import android.os.Bundle;
import android.view.View;

import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName FeedBackActivity
 * @Description 意见反馈：内容和联系方式
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_feedback, "意见反馈");
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = text(R.id.et_content);
		// Only blank content is refused, and no request is made then; contact may be empty.
		if (content.length() == 0)
			ToastUtil.showToast("请输入反馈内容！", this);
		else
			request(InterfaceValues.FEEDBACK, "content", content, "contact", text(R.id.et_contact));
	}
}
