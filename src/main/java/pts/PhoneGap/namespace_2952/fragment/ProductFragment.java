package pts.PhoneGap.namespace_2952.fragment;

import android.content.Context;
import android.database.Cursor;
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
import pts.PhoneGap.namespace_2952.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.data.PdcItemBean;
import pts.PhoneGap.namespace_2952.database.DBAdapter;

/**
 * @ClassName ProductFragment
 * @Description 产品列表：先显示缓存 ROW_PDC，再取 indexproduct.php 第一页，显示并存入缓存。
 * 标题栏、列表行、缓存和后台请求的静态方法也供 ShopFragment、SearchFragment 使用。
 */
public class ProductFragment extends BaseFragment {
    private LinearLayout linear_list;

    /** 接口回复：存入缓存并显示 */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            saveCache(getActivity(), DBAdapter.ROW_PDC, (String) msg.obj);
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
        linear_list = initTitle(this);
        show(readCache(getActivity(), DBAdapter.ROW_PDC));
        addData(1);
    }

    @Override
    void addData(int page) {
        String url = InterfaceValues.createURL(InterfaceValues.PDC_LIST) + "&page=" + page;
        new Thread(new DataRunnable(this, dataHandler, url)).start();
    }

    private void show(String json) {
        try {
            showPdcList(linear_list, ParseData.parsePdcList(json).getList());
        } catch (JSONException e) {
            // 缓存中还没有回复
        }
    }

    /**
     * 标题取参数 "title"（没有时保留布局的文字），右键开关菜单，左键按参数 "flag"；返回列表容器
     */
    static LinearLayout initTitle(final BaseFragment fragment) {
        View view = fragment.getView();
        Bundle args = fragment.getArguments();
        if (args != null && !StringUtils.isEmpty(args.getString("title")))
            ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("title"));
        view.findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.toggle();
            }
        });
        fragment.setLeft(args == null ? 0 : args.getInt("flag"));
        return (LinearLayout) view.findViewById(R.id.linear_list);
    }

    /** 用产品行替换列表内容 */
    static void showPdcList(LinearLayout list, List<PdcItemBean> items) {
        list.removeAllViews();
        for (PdcItemBean item : items)
            addRow(list, item.getTitle(), item.getPrice(), item.getThumbnail());
    }

    /** 加一行：图片、名称，price 为 null 时不显示价格 */
    static void addRow(LinearLayout list, String title, String price, String thumbnail) {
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

    /** 缓存行的内容，没有时为 "" */
    static String readCache(Context context, int row) {
        DBAdapter dbAdapter = new DBAdapter(context).open();
        Cursor cursor = dbAdapter.select(row);
        String content = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        dbAdapter.close();
        return content;
    }

    static void saveCache(Context context, int row, String content) {
        DBAdapter dbAdapter = new DBAdapter(context).open();
        dbAdapter.update(content, row);
        dbAdapter.close();
    }

    /**
     * 后台请求 url：998/999 包住请求，非空的回复发给 target
     */
    static class DataRunnable implements Runnable {
        private Handler pgHandler, target;
        private GetDateFromHttp getDateFromHttp;
        private String url;

        DataRunnable(BaseFragment fragment, Handler target, String url) {
            this.pgHandler = fragment.pgHandler;
            this.getDateFromHttp = new GetDateFromHttp(fragment.getActivity());
            this.target = target;
            this.url = url;
        }

        @Override
        public void run() {
            pgHandler.sendEmptyMessage(998);
            String jString = getDateFromHttp.obtainData(url, 10000, true);
            if (!StringUtils.isEmpty(jString))
                target.obtainMessage(0, jString).sendToTarget();
            pgHandler.sendEmptyMessage(999);
        }
    }
}
