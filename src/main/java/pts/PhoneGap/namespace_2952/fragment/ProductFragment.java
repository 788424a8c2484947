/*
 * Lists products. It first shows the cached reply stored under row, then fetches page 1 of the
 * endpoint named by name. dataHandler gets the reply string, stores it in that cache row through
 * saveCache and redraws the list with show, so the next start shows the latest reply at once. row
 * and name are package fields, so a subclass can point the same flow at another cache row and
 * endpoint before init runs.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

import java.util.List;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.data.PdcItemBean;
import pts.PhoneGap.namespace_2952.database.DBAdapter;

/**
 * @ClassName ProductFragment
 * @Description 产品列表：先显示缓存 ROW_PDC，再取 indexproduct.php 第一页，显示并存入缓存。
 * ShopFragment 换成商铺的缓存行和接口；列表行的静态方法也供 SearchFragment 使用。
 */
public class ProductFragment extends BaseFragment {
    /** 缓存行、列表接口 **/
    int row = DBAdapter.ROW_PDC;
    /**
     * Superclass field initializers run before a subclass constructor body, so a subclass can
     * overwrite this and row in its constructor.
     */
    String name = InterfaceValues.PDC_LIST;
    LinearLayout linear_list;

    /** 接口回复：存入缓存并显示 */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply is cached before it is parsed, so even a reply that does not parse is
            // stored; on the next start show simply ignores it.
            saveCache(row, (String) msg.obj);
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
        // The cache goes first so the list fills without waiting for the network; the request's
        // reply then replaces it.
        show(readCache(row));
        addData(1);
    }

    @Override
    void addData(int page) {
        // Example: page 1 gives createURL(name) + "&page=1".
        String url = InterfaceValues.createURL(name) + "&page=" + page;
        request(url, dataHandler);
    }

    void show(String json) {
        try {
            // parsePdcList throws JSONException on a reply it cannot parse, and the list is then
            // left as it was.
            showPdcList(linear_list, ParseData.parsePdcList(json).getList());
        } catch (JSONException e) {
            // 缓存中还没有回复
        }
    }

    /** 用产品行替换列表内容 */
    static void showPdcList(LinearLayout list, List<PdcItemBean> items) {
        // Rows are replaced rather than appended, so a new reply never duplicates entries.
        list.removeAllViews();
        for (PdcItemBean item : items)
            addRow(list, item.getTitle(), item.getPrice(), item.getThumbnail());
    }

    /** 加一行：图片、名称，price 为 null 时不显示价格 */
    static void addRow(LinearLayout list, String title, String price, String thumbnail) {
        // Inflated with the list as parent but not attached, so item_list's layout parameters
        // apply; addView then attaches the row at the end.
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.item_list, list, false);
        ((TextView) row.findViewById(R.id.tv_1)).setText(title);
        TextView tv_price = (TextView) row.findViewById(R.id.tv_2);
        if (price == null)
            tv_price.setVisibility(View.GONE);
        else
            tv_price.setText("￥" + price);
        ImageLoader.getInstance().displayImage(thumbnail, (ImageView) row.findViewById(R.id.iv_1));
        list.addView(row);
    }
}
