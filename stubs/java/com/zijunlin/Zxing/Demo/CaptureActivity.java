/*
 * Stand-in for the ZXing scanner demo's CaptureActivity (the camera and its decoder are the
 * device, not rebuilt here): a text field stands in for what the camera would read. OK finishes
 * with RESULT_OK and the text in the extra "result"; back finishes with RESULT_CANCELED.
 */
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint("扫描结果");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", text.getText().toString()));
				finish();
			}
		});
		layout.addView(text);
		layout.addView(ok);
		setContentView(layout);
	}
}
