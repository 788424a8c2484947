package pts.PhoneGap.namespace_2952;

import android.app.Activity;
import android.os.Bundle;

/**
 * SKELETON - to be written.
 */
public class PublishBuyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_title);
	}
}
