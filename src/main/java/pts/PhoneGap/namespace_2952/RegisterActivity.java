/*
 * Registration form. The button sends username, password and tel. On the reply,
 * LoginFragment.saveMember decides success and stores the member, and the result intent then tells
 * the caller to treat it as a login.
 */
package pts.PhoneGap.namespace_2952;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.fragment.LoginFragment;

/**
 * @ClassName RegisterActivity
 * @Description 会员注册（indexregister.php）；成功时像登录一样保存会员信息，带 isLoginSuccess 返回
 */
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_register, "会员注册");
		findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(InterfaceValues.REGISTER, "username", text(R.id.et_name), "password", text(R.id.et_password), "tel",
						text(R.id.et_tel));
			}
		});
	}

	@Override
	protected void onData(String json) {
		// The password is reread from the field at reply time. When saveMember returns false, the
		// screen simply stays open.
		if (LoginFragment.saveMember(this, json, text(R.id.et_password))) {
			setResult(RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
			finish();
		}
	}
}
