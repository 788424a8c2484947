/*
 * Searches products by keyword. The search button rejects a blank keyword with a toast; otherwise
 * addData(1) builds the product-list URL with the page and the URL-encoded keyword and hands it to
 * the inherited request. dataHandler parses the reply and redraws the list through
 * ProductFragment.showPdcList, which replaces earlier results. Nothing is cached, and nothing
 * loads until the button is pressed.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName SearchFragment
 * @Description 按关键字搜索产品（indexproduct.php&keyword=），结果像产品页一样列出
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout linear_list;
    private EditText et_keyword;

    /** 搜索结果 */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A reply that fails to parse only logs its stack trace, and the previous results
                // stay on screen.
                ProductFragment.showPdcList(linear_list, ParseData.parsePdcList((String) msg.obj).getList());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    void init() {
        initTitle();
        linear_list = (LinearLayout) getView().findViewById(R.id.linear_list);
        et_keyword = (EditText) getView().findViewById(R.id.et_keyword);
        // Unlike ProductFragment, init sends no request.
        getView().findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyword is trimmed, so a keyword made only of spaces counts as blank.
        if (StringUtils.isEmpty(et_keyword.getText().toString().trim()))
            ToastUtil.showToast("请输入关键字！", getActivity());
        else
            addData(1);
    }

    /** 搜索关键字的第 page 页 */
    @Override
    void addData(int page) {
        try {
            // The keyword is read from the box again here and trimmed; for example, "red cup" on
            // page 1 appends &page=1&keyword=red+cup.
            String url = InterfaceValues.createURL(InterfaceValues.PDC_LIST) + "&page=" + page + "&keyword="
                    + URLEncoder.encode(et_keyword.getText().toString().trim(), "UTF-8");
            request(url, dataHandler);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run; if it
            // did, no request would be sent.
            e.printStackTrace();
        }
    }
}
