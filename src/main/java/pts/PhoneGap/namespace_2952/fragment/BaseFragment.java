/*
 * Subclasses implement init and addData, and call initTitle once their view exists. request
 * brackets a download with messages 998 and 999 to pgHandler and forwards only non-empty text to
 * the caller's handler. readCache and saveCache open DBAdapter for a single row and close it again
 * after each call.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.database.DBAdapter;

/**
 * Base of every page: the title bar, the sliding menu toggle, the progress dialog that pgHandler
 * opens on 998 and closes on 999, the request off the main thread and the DBAdapter cache rows.
 */
public abstract class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /** 初始化界面 **/
    abstract void init();

    /** 加载数据 **/
    abstract void addData(int type);

    /**
     * Created when the fragment is constructed, on the main thread, so messages sent from
     * request's worker thread are handled there.
     */
    protected Handler pgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 998:
                    // A null activity means the fragment is detached. A dialog that is already
                    // open is kept, so overlapping requests share one dialog, which the first 999
                    // closes.
                    if (getActivity() != null && progressDialog == null) {
                        progressDialog = ProgressDialog.show(getActivity(), null, "正在加载...");
                    }
                    break;
                case 999:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        // Cleared so the next 998 can open a fresh dialog.
                        progressDialog = null;
                    }
                    break;
            }
        }
    };

    /**
     * 打开或关闭右侧菜单
     */
    public void toggle() {
        ((SlidingFragmentActivity) getActivity()).toggle();
    }

    /**
     * flag 1 shows the title's left back button, which does what the back key does; 0 hides it.
     */
    public void setLeft(int flag) {
        // getView is null before onCreateView returns, so this may only be called from
        // onActivityCreated or later.
        View iv_left = getView().findViewById(R.id.iv_title_left);
        if (flag == 1) {
            iv_left.setVisibility(View.VISIBLE);
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            iv_left.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 标题取参数 "title"（没有时保留布局的文字），右键开关菜单，左键按参数 "flag"
     */
    void initTitle() {
        Bundle args = getArguments();
        if (args != null && !StringUtils.isEmpty(args.getString("title")))
            ((TextView) getView().findViewById(R.id.tv_title)).setText(args.getString("title"));
        getView().findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // With no arguments, or with no flag key (getInt gives 0), the back button is hidden.
        setLeft(args == null ? 0 : args.getInt("flag"));
    }

    /**
     * 后台请求 url：998/999 包住请求，非空的回复发给 target
     */
    void request(final String url, final Handler target) {
        final GetDateFromHttp getDateFromHttp = new GetDateFromHttp(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                pgHandler.sendEmptyMessage(998);
                String jString = getDateFromHttp.obtainData(url, 10000, true);
                // Null or empty replies are dropped, so target handlers never see them and the
                // page keeps what it already shows.
                if (!StringUtils.isEmpty(jString))
                    target.obtainMessage(0, jString).sendToTarget();
                // Sent whether or not a reply was forwarded, so the dialog is closed in both
                // cases.
                pgHandler.sendEmptyMessage(999);
            }
        }).start();
    }

    /** 缓存行的内容，没有时为 "" */
    String readCache(int row) {
        DBAdapter dbAdapter = new DBAdapter(getActivity()).open();
        Cursor cursor = dbAdapter.select(row);
        // Column 0 of the first row; an empty cursor gives "".
        String content = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        dbAdapter.close();
        return content;
    }

    void saveCache(int row, String content) {
        DBAdapter dbAdapter = new DBAdapter(getActivity()).open();
        // Only update is called; no row is inserted here.
        dbAdapter.update(content, row);
        dbAdapter.close();
    }
}
