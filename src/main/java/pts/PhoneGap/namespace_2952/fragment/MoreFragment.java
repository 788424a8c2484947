/*
 * Shows a menu screen inside MainActivity with a banner image, a header and nine buttons. Once the
 * view exists, init looks up the views, sizes them from the screen width and starts a background
 * thread. That thread fetches banner JSON and hands its thumbnail URL to dataHandler, which loads
 * the image into iv_1. Clicks either open activities directly or, for the member and publish
 * buttons, check the stored token first and switch MainActivity's content to the login or member
 * page.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pts.PhoneGap.namespace_2952.AboutUsActivity;
import pts.PhoneGap.namespace_2952.ContactUsActivity;
import pts.PhoneGap.namespace_2952.FeedBackActivity;
import pts.PhoneGap.namespace_2952.MainActivity;
import pts.PhoneGap.namespace_2952.PublishBuyActivity;
import pts.PhoneGap.namespace_2952.PublishSupplyActivity;
import pts.PhoneGap.namespace_2952.QRCodeActivity;
import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.RenZhengActivity;
import pts.PhoneGap.namespace_2952.control.GetDateFromHttp;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.FragmentType;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code dataHandler reacts to; any other what value is ignored.
     */
    private final static int MSG_GETIMG_SUCCESS = 1;   //获取图片成功

    /**
     * Reused by every click that starts an activity, so it only ever holds the most recent intent.
     */
    private Intent intent = null;
    /**
     * Overwritten by each login or member switch, including the one made from the dialog's confirm
     * button.
     */
    private Bundle bundle = null;

    private DisplayMetrics displayMetrics;
    private SaveInfoService saveInfoService;
    private ImageLoader imageLoader;
    private GetDateFromHttp getDateFromHttp;
    private String url_img;

    private ImageView iv_left, iv_right, iv_1;
    private TextView tv_title;
    private Button btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8;

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the
     * fragment; this lets DataRunnable hand the URL over and have displayImage run there rather
     * than on the worker thread.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GETIMG_SUCCESS:
                    // msg.obj holds the thumbnail string set in DataRunnable; String.valueOf turns
                    // it back into the URL passed to the image loader.
                    imageLoader.displayImage(String.valueOf(msg.obj), iv_1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent means the root layout's own layout parameters from XML are
        // not applied to a parent here.
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView because every lookup in it goes through
        // getView(), which is only set after onCreateView has returned.
        init();
    }

    @Override
    void init() {
        displayMetrics = getResources().getDisplayMetrics();
        saveInfoService = new SaveInfoService(getActivity());
        imageLoader = ImageLoader.getInstance();
        getDateFromHttp = new GetDateFromHttp(getActivity());
        // Computed once; DataRunnable reads this field from its worker thread, so it must be
        // assigned before the thread starts below.
        url_img = InterfaceValues.createURL(InterfaceValues.MORE_BANNER);

        iv_left = (ImageView) getView().findViewById(R.id.iv_title_left);
        iv_right = (ImageView) getView().findViewById(R.id.iv_title_right);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        iv_1 = (ImageView) getView().findViewById(R.id.iv_1);
        btn_0 = (Button) getView().findViewById(R.id.btn_0);
        btn_1 = (Button) getView().findViewById(R.id.btn_1);
        btn_2 = (Button) getView().findViewById(R.id.btn_2);
        btn_3 = (Button) getView().findViewById(R.id.btn_3);
        btn_4 = (Button) getView().findViewById(R.id.btn_4);
        btn_5 = (Button) getView().findViewById(R.id.btn_5);
        btn_6 = (Button) getView().findViewById(R.id.btn_6);
        btn_7 = (Button) getView().findViewById(R.id.btn_7);
        btn_8 = (Button) getView().findViewById(R.id.btn_8);

        // The left header icon keeps its space but is hidden; the right one gets a new drawable
        // and calls toggle() through onClick.
        iv_left.setVisibility(View.INVISIBLE);
        iv_right.setImageDrawable(getResources().getDrawable(R.drawable.home_bar_column_button));
        iv_right.setOnClickListener(this);
        btn_0.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);

        // Banner height keeps a 640:230 width-to-height ratio. Multiplying before dividing keeps
        // integer precision, e.g. width 1080 gives 1080*230/640 = 388 (388.125 truncated).
        iv_1.getLayoutParams().height = (displayMetrics.widthPixels * 230) / 640;
        // Each button is as tall as a third of the width less 2 pixels, e.g. width 1080 gives
        // (1080-2)/3 = 359.
        btn_0.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_1.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_2.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_3.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_4.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_5.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_6.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_7.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;
        btn_8.getLayoutParams().height = (displayMetrics.widthPixels - 2) / 3;

        // Loads the banner off the main thread after a 250 ms delay, so the network call does not
        // block view setup.
        new Thread(new DataRunnable(0, 250)).start();
        // Runs after tv_title is assigned, so the null check inside setTitle passes on this call.
        setTitle();
    }

    /**
     * Does nothing without arguments, leaving whatever text the layout provides. With arguments, a
     * null or empty "title" falls back to the more_title string; otherwise that title is shown as
     * given.
     */
    public void setTitle() {
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            if (tv_title != null) {
                if (StringUtils.isEmpty(title))
                    tv_title.setText(getResources().getString(R.string.more_title));
                else
                    tv_title.setText(title);
            }
        }
    }

    @Override
    void addData(int type) {
    }

    @Override
    public void onClick(View v) {
        // Buttons btn_0, btn_1 and btn_2 depend on the stored token; btn_3 to btn_8 open their
        // activities whether or not the user is logged in.
        switch (v.getId()) {
            case R.id.iv_title_right:
                toggle();
                break;
            case R.id.btn_0:
                // No stored token means not logged in. Login is TYPE_LOGIN and the member page is
                // TYPE_MEMBER of MainActivity's content switcher. Both pass flag 1.
                if (TextUtils.isEmpty(saveInfoService.getData("token"))) {
                    bundle = new Bundle();
                    bundle.putString("title", getResources().getString(R.string.login_title));
                    bundle.putInt("flag", 1);
                    ((MainActivity) getActivity()).switchContentFragment(FragmentType.TYPE_LOGIN, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putString("title", getResources().getString(R.string.member_title));
                    bundle.putInt("flag", 1);
                    ((MainActivity) getActivity()).switchContentFragment(FragmentType.TYPE_MEMBER, bundle);
                }
                break;
            case R.id.btn_1:
                // Without a token the user is only prompted to log in, and no page opens until
                // they confirm the dialog.
                if (TextUtils.isEmpty(saveInfoService.getData("token"))) {
                    dialog();
                } else {
                    // A stored user_type of "1" gets a toast instead of the supply page; any other
                    // value opens PublishSupplyActivity.
                    if (saveInfoService.getData("user_type").equals("1"))
                        ToastUtil.showToast("个人会员不能发布产品！", getActivity());
                    else {
                        intent = new Intent(getActivity(), PublishSupplyActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_2:
                // Same token check as btn_1, but with no user_type check, so every logged-in user
                // can open PublishBuyActivity.
                if (TextUtils.isEmpty(saveInfoService.getData("token"))) {
                    dialog();
                } else {
                    intent = new Intent(getActivity(), PublishBuyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_3:
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_4:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_5:
                intent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_6:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_7:
                intent = new Intent(getActivity(), QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_8:
                intent = new Intent(getActivity(), RenZhengActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the user to log in first. Confirming switches to the same login page as btn_0
     * (TYPE_LOGIN, flag 1). The dialog has no negative button.
     */
    private void dialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("请先登录会员!");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.login_title));
                bundle.putInt("flag", 1);
                ((MainActivity) getActivity()).switchContentFragment(FragmentType.TYPE_LOGIN, bundle);
                // Closes the dialog after the content switch has been requested.
                dialog.cancel();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Fetches the banner JSON on its own thread and reports back only through pgHandler and
     * dataHandler, never touching views directly.
     */
    private class DataRunnable implements Runnable {
        private int type, sleep = 0;

        public DataRunnable(int type, int sleep) {
            this.type = type;
            this.sleep = sleep;
        }

        @Override
        public void run() {
            // A sleep of 0 or less skips the delay; if the sleep is interrupted, the stack trace
            // is printed and the fetch still goes ahead.
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Code 998 is sent before the request and 999 after it, so pgHandler gets both codes
            // whenever the run finishes without an uncaught exception.
            pgHandler.sendEmptyMessage(998);
            Message msg;
            String jString = getDateFromHttp.obtainData(url_img, 10000, true);
            // An empty response, a JSONException, or an empty "thumbnail" value sends no message,
            // so the banner keeps whatever it showed before.
            if (!TextUtils.isEmpty(jString)) {
                try {
                    JSONObject jObject = new JSONObject(jString);
                    String img = ParseData.getStringFromJsonObject(jObject, "thumbnail");
                    if (!TextUtils.isEmpty(img)) {
                        // obtainMessage ties the message to dataHandler, and sendMessage moves the
                        // URL onto that handler's thread for displayImage.
                        msg = dataHandler.obtainMessage();
                        msg.what = MSG_GETIMG_SUCCESS;
                        msg.obj = img;
                        dataHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached after a missing response, a parse error or a successful image message alike,
            // since JSONException is caught above.
            pgHandler.sendEmptyMessage(999);
        }
    }
}
