/*
 * Reuses ProductFragment's cache-then-fetch flow for shops. The constructor swaps in the shop
 * cache row and endpoint before init runs, and show parses shop items instead of products.
 */
package pts.PhoneGap.namespace_2952.fragment;

import org.json.JSONException;

import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.data.ShopItemBean;
import pts.PhoneGap.namespace_2952.database.DBAdapter;

/**
 * @ClassName ShopFragment
 * @Description 商铺列表：先显示缓存 ROW_SHOP，再取 indexmember.php 第一页，显示并存入缓存
 */
public class ShopFragment extends ProductFragment {

    public ShopFragment() {
        row = DBAdapter.ROW_SHOP;
        name = InterfaceValues.SHOP_LIST;
    }

    @Override
    void show(String json) {
        try {
            linear_list.removeAllViews();
            for (ShopItemBean item : ParseData.parseShopList(json).getList())
                addRow(linear_list, item.getTitle(), null, item.getThumbnail());
        } catch (JSONException e) {
            // 缓存中还没有回复
        }
    }
}
