/*
 * Shows the saved member's name, phone and member type, and lets the member replace the portrait.
 * init reads SaveInfoService and fills the text views through updataMember, which also clears the
 * static isUpdata flag. A tap on the portrait offers camera or album, and each choice starts an
 * activity for a result on the hosting activity. uploadImage posts a file's bytes on a new thread,
 * sends pgHandler the message 998 before the request and 999 after it, and then either shows the
 * returned thumbnail on the UI thread or shows a toast with the server's message or a network
 * error.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import pts.PhoneGap.namespace_2952.MainActivity;
import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.control.UILApplication;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName MemberFragment
 * @Description 会员中心：保存的会员信息和头像；头像可拍照或从相册选取后上传（upload_cniyv.php）
 */
public class MemberFragment extends BaseFragment implements View.OnClickListener {

    /** 登录或注册后为 true，再次显示本页时刷新会员信息 **/
    public static boolean isUpdata = false;

    private SaveInfoService saveInfoService;
    private TextView tv_name, tv_tel, tv_type;
    private ImageView iv_portrait;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    void init() {
        saveInfoService = new SaveInfoService(getActivity());
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        tv_tel = (TextView) getView().findViewById(R.id.tv_tel);
        tv_type = (TextView) getView().findViewById(R.id.tv_type);
        iv_portrait = (ImageView) getView().findViewById(R.id.iv_portrait);
        initTitle();
        iv_portrait.setOnClickListener(this);
        updataMember();
    }

    /** 显示保存的会员信息 */
    public void updataMember() {
        tv_name.setText("用户名：" + saveInfoService.getData(SaveInfoService.KEY_NAME));
        tv_tel.setText("电话：" + saveInfoService.getData(SaveInfoService.KEY_TEL));
        // Any stored type other than "2", including an empty one, is shown as a personal member.
        tv_type.setText("2".equals(saveInfoService.getData(SaveInfoService.KEY_USER_TYPE)) ? "企业会员" : "个人会员");
        isUpdata = false;
    }

    /**
     * Empty because this page requests nothing itself; all its text comes from SaveInfoService.
     */
    @Override
    void addData(int type) {
    }

    @Override
    public void onClick(View v) {
        // 选取的图片由 MainActivity.onActivityResult 交给 uploadImage
        new AlertDialog.Builder(getActivity()).setTitle("设置头像")
                .setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the item array: 0 is the camera, and any other
                        // value opens the album.
                        if (which == 0)
                            getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                                            + UILApplication.HEAD_FILE))), MainActivity.REQUEST_CODE_PORTRAIT_CAMERA);
                        else
                            getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), MainActivity.REQUEST_CODE_PORTRAIT_ALBUM);
                    }
                }).show();
    }

    /** 在工作线程把图片文件 POST 到 upload_cniyv.php，成功后显示返回的头像 */
    public void uploadImage(final String path) {
        // Captured on the calling thread because the worker needs the activity for runOnUiThread
        // and for the toast, and getActivity() returns null once the fragment is detached.
        final Activity activity = getActivity();
        // Built before the thread starts, from the saved user id; for example, user id 15 gives
        // createURL(UPLOAD) + "&tid=15".
        final String url = InterfaceValues.createURL(InterfaceValues.UPLOAD) + "&tid="
                + saveInfoService.getData(SaveInfoService.KEY_USER_ID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                pgHandler.sendEmptyMessage(998);
                String reply = null;
                try {
                    // Connect and read each give up after 10 s, and the request body is the raw
                    // file bytes.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    OutputStream out = conn.getOutputStream();
                    InputStream in = new FileInputStream(path);
                    byte[] b = new byte[4096];
                    // Copies the file in 4096-byte chunks. read returns -1 at end of file, and
                    // only the i bytes actually read are written.
                    for (int i; (i = in.read(b)) != -1;)
                        out.write(b, 0, i);
                    in.close();
                    out.close();
                    // The \\A delimiter matches only at the start of the input, so next() returns
                    // the whole response body as one token; an empty body makes next() throw.
                    reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    conn.disconnect();
                } catch (Exception e) {
                    // Any failure (timeout, unreadable file or empty body) leaves reply null.
                    e.printStackTrace();
                }
                // Sent whether or not the request succeeded, so it pairs with the 998 above.
                pgHandler.sendEmptyMessage(999);
                final String thumbnail = ParseData.getStringFromStr(reply, "thumbnail");
                // Both conditions must hold; a return of "1" with an empty thumbnail goes to the
                // else branch.
                if ("1".equals(ParseData.getStringFromStr(reply, "return")) && !StringUtils.isEmpty(thumbnail)) {
                    // ImageLoader sets the image on the ImageView, so the call is posted to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().displayImage(InterfaceValues.createUploadedImageURL(thumbnail), iv_portrait);
                        }
                    });
                } else {
                    String message = ParseData.getStringFromStr(reply, "message");
                    // Shows the reply's message, or a generic "network is poor, please retry" text
                    // when the reply carries none.
                    ToastUtil.showToast(StringUtils.isEmpty(message) ? "网络不给力，请重试！" : message, activity);
                }
            }
        }).start();
    }
}
