/*
 * Home page flow. init binds views and the title, addData(0) paints the cached reply at once, and
 * request then fetches fresh data. dataHandler parses the reply, stores a parseable one as the new
 * cache, and repaints only when its text differs from the text painted from cache. showHome sets
 * the title bar colour, builds both banners and replaces the news rows.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;

import java.util.ArrayList;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.control.BannerHelp;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.data.Bean;
import pts.PhoneGap.namespace_2952.data.HomeBean;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;
import pts.PhoneGap.namespace_2952.data.NewsItemBean;
import pts.PhoneGap.namespace_2952.database.DBAdapter;
import pts.PhoneGap.namespace_2952.widget.ChildViewPager;

/**
 * @ClassName: HomeFragment
 *
 * @Description: 首页：广告条、小广告条、热门资讯；先显示缓存（ROW_HOME），再请求 index_xin.php
 */
public class HomeFragment extends BaseFragment {
    /** 缓存中的首页数据，与其相同的回复不再重复显示 **/
    private String cache;

    private View title_bar;
    private ChildViewPager vp_banner, vp_banner2;
    private LinearLayout linear_pointer, linear_pointer2, linear_news;

    /** 接口回复：能解析的存入 ROW_HOME，与缓存不同时显示 */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // request forwards only non-empty strings, so jString is never null here.
            String jString = (String) msg.obj;
            HomeBean home = parse(jString);
            // A null activity means the fragment was detached while the request ran, and then
            // nothing is saved or drawn.
            if (home != null && getActivity() != null) {
                // Saved before the comparison, so even an unchanged reply rewrites the row.
                saveCache(DBAdapter.ROW_HOME, jString);
                // cache holds the text read in addData. When the server returns that same text,
                // there is no second paint and the banners are not rebuilt.
                if (!jString.equals(cache)) {
                    showHome(home);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the inflated view is not attached here; the fragment framework adds
        // the returned view itself.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs getView, which exists from onActivityCreated on.
        init();
    }

    @Override
    void init() {
        title_bar = getView().findViewById(R.id.title_bar);
        vp_banner = (ChildViewPager) getView().findViewById(R.id.vp_banner);
        vp_banner2 = (ChildViewPager) getView().findViewById(R.id.vp_banner2);
        linear_pointer = (LinearLayout) getView().findViewById(R.id.linear_pointer);
        linear_pointer2 = (LinearLayout) getView().findViewById(R.id.linear_pointer2);
        linear_news = (LinearLayout) getView().findViewById(R.id.linear_news);

        initTitle();

        addData(0);
        request(InterfaceValues.createURL(InterfaceValues.HOME), dataHandler);
    }

    /**
     * 显示缓存的首页数据（MainActivity 预置的行不是 JSON，解析失败则不显示）
     */
    @Override
    void addData(int type) {
        // Kept in the field for dataHandler's later comparison.
        cache = readCache(DBAdapter.ROW_HOME);
        HomeBean home = parse(cache);
        if (home != null) {
            showHome(home);
        }
    }

    private static HomeBean parse(String json) {
        // A null or empty cache, such as when nothing has been saved yet, skips JSON parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return ParseData.parseHome(json);
        } catch (JSONException e) {
            // Non-JSON text, such as the preset row, yields null, so nothing is shown.
            return null;
        }
    }

    private void showHome(HomeBean home) {
        try {
            title_bar.setBackgroundColor(Color.parseColor(home.getBgcolor()));
        } catch (RuntimeException e) {
            // 颜色为空或格式不对时保留原色
        }
        // Copied into an ArrayList<Bean> because Java generics do not let a List<BannerItemBean>
        // be passed where a List<Bean> is expected.
        new BannerHelp(getActivity(), new ArrayList<Bean>(home.getList_banner()), vp_banner, linear_pointer, 3000L);
        new BannerHelp(getActivity(), new ArrayList<Bean>(home.getList_banner2()), vp_banner2, linear_pointer2, 3000L);
        // Cleared first so that a second paint (cache, then network) does not duplicate the news
        // rows.
        linear_news.removeAllViews();
        // 12 dp converted to pixels; at density 2.0 this gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (NewsItemBean news : home.getList_news()) {
            TextView tv = new TextView(getActivity());
            tv.setPadding(pad, pad, pad, pad);
            // Opaque dark grey text.
            tv.setTextColor(0xFF333333);
            tv.setText(news.getTitle());
            linear_news.addView(tv);
        }
    }
}
