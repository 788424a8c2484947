package pts.PhoneGap.namespace_2952.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONException;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.data.ShopItemBean;
import pts.PhoneGap.namespace_2952.database.DBAdapter;

/**
 * @ClassName ShopFragment
 * @Description 商铺列表：先显示缓存 ROW_SHOP，再取 indexmember.php 第一页，显示并存入缓存
 */
public class ShopFragment extends BaseFragment {
    private LinearLayout linear_list;

    /** 接口回复：存入缓存并显示 */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            saveCache(DBAdapter.ROW_SHOP, (String) msg.obj);
            show((String) msg.obj);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, null);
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
        show(readCache(DBAdapter.ROW_SHOP));
        addData(1);
    }

    @Override
    void addData(int page) {
        String url = InterfaceValues.createURL(InterfaceValues.SHOP_LIST) + "&page=" + page;
        request(url, dataHandler);
    }

    private void show(String json) {
        try {
            linear_list.removeAllViews();
            for (ShopItemBean item : ParseData.parseShopList(json).getList())
                ProductFragment.addRow(linear_list, item.getTitle(), null, item.getThumbnail());
        } catch (JSONException e) {
            // 缓存中还没有回复
        }
    }
}
