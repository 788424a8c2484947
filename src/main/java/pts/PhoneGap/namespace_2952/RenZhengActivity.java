/*
 * Certificate list. onCreate wires the list and requests the certificate entry. onData parses the
 * reply with ParseData.parseRenZheng into an ArrayAdapter whose rows show three bean fields. A
 * tapped row opens its webappname value with ACTION_VIEW.
 */
package pts.PhoneGap.namespace_2952;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;

import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.data.RenZhengBean;

/**
 * @ClassName RenZhengActivity
 * @Description 企业认证：indexcertificate.php 的证书列表，点一行打开它的网页地址
 *
 */
public class RenZhengActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_renzheng, "企业认证");
		lv = (ListView) findViewById(R.id.lv_renzheng);
		lv.setOnItemClickListener(this);
		request(InterfaceValues.RENZHENG);
	}

	@Override
	protected void onData(String json) {
		// Null means the request got no text, and the list keeps whatever adapter it had.
		if (json == null)
			return;
		try {
			lv.setAdapter(new ArrayAdapter<RenZhengBean>(this, R.layout.item_renzheng, ParseData.parseRenZheng(json)) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Recycled rows are reused and only their texts rewritten. New rows are
					// inflated without being attached to the parent, which AdapterView requires.
					View view = convertView != null ? convertView
							: getLayoutInflater().inflate(R.layout.item_renzheng, parent, false);
					RenZhengBean bean = getItem(position);
					((TextView) view.findViewById(R.id.tv_1)).setText(bean.getCertification());
					((TextView) view.findViewById(R.id.tv_2)).setText(bean.getRecordpeople());
					((TextView) view.findViewById(R.id.tv_3)).setText(bean.getRecordof());
					return view;
				}
			});
		} catch (JSONException e) {
			// A malformed reply leaves the list unchanged; only the stack trace is logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns the bean from the adapter set in onData.
		String url = ((RenZhengBean) parent.getItemAtPosition(position)).getWebappname();
		// 没有协议的地址按 http 打开
		if (Uri.parse(url).getScheme() == null)
			url = "http://" + url;
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
