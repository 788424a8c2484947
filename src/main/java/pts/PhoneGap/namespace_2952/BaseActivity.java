/*
 * Base for titled screens. init sets the layout and wires the title bar. request builds a query
 * URL, fetches it on a worker thread behind a progress dialog, and hands the text to onData on the
 * main thread. The default onData treats the reply as a submit result, so form screens only
 * override onClick.
 */
package pts.PhoneGap.namespace_2952;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pts.PhoneGap.namespace_2952.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName BaseActivity
 * @Description 带标题栏的界面：标题栏左键关闭界面，接口在子线程请求，返回的文本回到主线程
 *
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Bound in init and null until then, so subclasses use it only after calling init.
	 */
	protected TextView tv_title;
	/**
	 * Replaced on each request call and dismissed when that request's reply arrives.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 设置界面和标题；标题栏左键关闭界面，右键隐藏
	 */
	protected void init(int layoutResID, String title) {
		setContentView(layoutResID);
		findViewById(R.id.iv_title_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
	}

	/** 输入框去掉首尾空白的文字 **/
	protected String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	/**
	 * 在子线程请求接口 name，params 依次是参数名和值（值按 UTF-8 编码）；返回的文本在主线程交给
	 * onData，网络不通时为 null（GetDateFromHttp 已提示）
	 */
	protected void request(String name, String... params) {
		final StringBuilder url = new StringBuilder(InterfaceValues.createURL(name));
		try {
			// params must come in name/value pairs because the loop reads params[i + 1], so an odd
			// count throws ArrayIndexOutOfBoundsException. For example, ("type", "about") appends
			// &type=about.
			for (int i = 0; i < params.length; i += 2)
				url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is treated as unreachable.
			throw new RuntimeException(e);
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String json = new GetDateFromHttp(BaseActivity.this).obtainData(url.toString(), 10000, true);
				// Views and onData may only be touched on the main thread, so the reply is posted
				// back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						onData(json);
					}
				});
			}
		}).start();
	}

	/**
	 * 接口返回（主线程）。默认用于提交：提示返回的 message，成功（return 为 1）时关闭界面
	 */
	protected void onData(String json) {
		if (json == null)
			return;
		ToastUtil.showToast(ParseData.getStringFromStr(json, "message"), this);
		// Compared as text, so a missing return key ("") or any value other than "1" keeps the
		// screen open for another try.
		if ("1".equals(ParseData.getStringFromStr(json, "return")))
			finish();
	}
}
