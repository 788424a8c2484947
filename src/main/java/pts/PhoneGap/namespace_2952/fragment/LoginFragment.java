/*
 * Lets a member sign in. init fills the name and password boxes from SaveInfoService. The login
 * button checks that both boxes are non-blank, then calls addData, which builds the LOGIN URL with
 * both values URL-encoded and passes it, with a Handler, to the inherited request. The reply
 * string arrives as msg.obj, and saveMember stores the member's fields and the typed password only
 * when the reply's return field is "1"; only then is MainActivity asked to show
 * FragmentType.HOME_USER. The register button starts RegisterActivity from the activity, so its
 * result goes to the activity's onActivityResult, not to this fragment.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pts.PhoneGap.namespace_2952.MainActivity;
import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.RegisterActivity;
import pts.PhoneGap.namespace_2952.control.ParseData;
import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.StringUtils;
import pts.PhoneGap.namespace_2952.control.ToastUtil;
import pts.PhoneGap.namespace_2952.data.FragmentType;
import pts.PhoneGap.namespace_2952.data.InterfaceValues;

/**
 * @ClassName LoginFragment
 * @Description 会员登录（indexlogin.php），成功后保存会员信息并转到会员中心
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private SaveInfoService saveInfoService;
    private EditText et_name, et_password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because init looks views up through getView(),
        // which is only set after onCreateView has returned.
        init();
    }

    @Override
    void init() {
        saveInfoService = new SaveInfoService(getActivity());
        et_name = (EditText) getView().findViewById(R.id.et_name);
        et_password = (EditText) getView().findViewById(R.id.et_password);
        initTitle();
        getView().findViewById(R.id.btn_login).setOnClickListener(this);
        getView().findViewById(R.id.btn_register).setOnClickListener(this);
        // Comes last, so the EditTexts looked up above exist before they are filled.
        setData();
    }

    /** 用保存的用户名和密码填写输入框 */
    public void setData() {
        et_name.setText(saveInfoService.getData(SaveInfoService.KEY_NAME));
        et_password.setText(saveInfoService.getData(SaveInfoService.KEY_PASSWORD));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                getActivity().startActivityForResult(new Intent(getActivity(), RegisterActivity.class),
                        MainActivity.REQUEST_CODE_REGISTER);
                break;
            case R.id.btn_login:
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty and no request is sent.
                if (StringUtils.isEmpty(et_name.getText().toString().trim())
                        || StringUtils.isEmpty(et_password.getText().toString().trim()))
                    ToastUtil.showToast("请输入用户名和密码！", getActivity());
                else
                    addData(0);
                break;
        }
    }

    @Override
    void addData(int type) {
        // The trimmed password is kept final so the handler below saves exactly what was sent, not
        // whatever the box holds when the reply arrives.
        final String password = et_password.getText().toString().trim(), url;
        try {
            // Example: name "a b" and password "x&y" give ...&username=a+b&password=x%26y, since
            // URLEncoder turns a space into + and escapes &.
            url = InterfaceValues.createURL(InterfaceValues.LOGIN) + "&username="
                    + URLEncoder.encode(et_name.getText().toString().trim(), "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, no request would be made and nothing would be shown.
            return;
        }
        request(url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // On a refusal, saveMember has already shown the server's message and returns
                // false, so the page stays on the login form.
                if (saveMember(getActivity(), (String) msg.obj, password))
                    ((MainActivity) getActivity()).sendMessage(FragmentType.HOME_USER);
            }
        });
    }

    /**
     * 登录和注册共用：reply 的 return 为 1 时保存 SaveInfoService 的各项（密码为输入的 password）并返回 true；
     * 被拒绝时提示返回的 message
     */
    public static boolean saveMember(Context context, String reply, String password) {
        // Any return value other than the exact string "1" counts as a refusal.
        if (!"1".equals(ParseData.getStringFromStr(reply, "return"))) {
            if (!StringUtils.isEmpty(reply))
                ToastUtil.showToast(ParseData.getStringFromStr(reply, "message"), context);
            return false;
        }
        SaveInfoService saveInfoService = new SaveInfoService(context);
        // The same constant names both the field read from the reply and the entry it is stored
        // under.
        for (String key : new String[] { SaveInfoService.KEY_USER_ID, SaveInfoService.KEY_NAME, SaveInfoService.KEY_UNAME,
                SaveInfoService.KEY_TOKEN, SaveInfoService.KEY_TEL, SaveInfoService.KEY_USER_TYPE })
            saveInfoService.saveData(key, ParseData.getStringFromStr(reply, key));
        // Stored separately because the password comes from the form, not the reply; setData later
        // reads it back into the login box.
        saveInfoService.saveData(SaveInfoService.KEY_PASSWORD, password);
        return true;
    }
}
