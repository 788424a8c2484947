package pts.PhoneGap.namespace_2952.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import pts.PhoneGap.namespace_2952.R;

/**
 * Base of every page: the sliding menu toggle, the title's left back button and the progress
 * dialog that pgHandler opens on 998 and closes on 999.
 */
public abstract class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /** 初始化界面 **/
    abstract void init();

    /** 加载数据 **/
    abstract void addData(int type);

    protected Handler pgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 998:
                    if (getActivity() != null && progressDialog == null) {
                        progressDialog = ProgressDialog.show(getActivity(), null, "正在加载...");
                    }
                    break;
                case 999:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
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
}
