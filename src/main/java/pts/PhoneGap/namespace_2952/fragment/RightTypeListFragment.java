/*
 * Builds the right-hand menu as one row per entry of two resource arrays (icons and titles), with
 * some titles replaced by values from UILApplication.str. Each row's click either starts an
 * activity or asks the host MainActivity to swap the content page, using the type table to choose.
 * init runs from onActivityCreated because it needs getView() to find the row container. mSelected
 * holds the highlighted row; init and setSelected both use it, so row indexes must match child
 * positions in linear_content.
 */
package pts.PhoneGap.namespace_2952.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zijunlin.Zxing.Demo.CaptureActivity;

import pts.PhoneGap.namespace_2952.MainActivity;
import pts.PhoneGap.namespace_2952.R;
import pts.PhoneGap.namespace_2952.RenZhengActivity;
import pts.PhoneGap.namespace_2952.control.SaveInfoService;
import pts.PhoneGap.namespace_2952.control.UILApplication;
import pts.PhoneGap.namespace_2952.data.FragmentType;

public class RightTypeListFragment extends BaseFragment {
    private LayoutInflater inflater;
    private TypedArray array_img;
    private TypedArray array_type;
    private LinearLayout linear_content;
    /**
     * Row 2 (TYPE_HOME in the type table) starts highlighted.
     */
    private int mSelected = 2;
    private Intent intent;
    /**
     * Maps a row index to a content page id for switchContentFragment; -1 means the row opens an
     * activity instead, TYPE_LOGIN means a login check first. Its length must cover every row, or a click
     * on a row past the end throws.
     */
    private int[] type = {-1, FragmentType.TYPE_SEARCH, FragmentType.TYPE_HOME, FragmentType.TYPE_PRODUCT,
            FragmentType.TYPE_SHOP, FragmentType.TYPE_LOGIN, -1, FragmentType.TYPE_MORE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_right_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    void init() {
        inflater = LayoutInflater.from(getActivity());
        // Both arrays are read with the same index up to array_img's length, so the title array
        // must have at least as many entries as the icon array.
        array_img = getResources().obtainTypedArray(R.array.right_img_list);
        array_type = getResources().obtainTypedArray(R.array.right_type_list);
        linear_content = (LinearLayout) getView().findViewById(R.id.linear_content);
        for (int i = 0; i < array_img.length(); i++) {
            View view = inflater.inflate(R.layout.item_listview_right_type, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_1);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_1);
            iv_icon.setImageDrawable(array_img.getDrawable(i));
            tv_title.setText(array_type.getString(i));
            // Rows 2 to 5 take their titles from UILApplication.str[0..3]. If str is null, the
            // NullPointerException is swallowed and the resource title set above stays.
            try {
                switch (i) {
                    case 2:
                        tv_title.setText(UILApplication.str[0]);
                        break;
                    case 3:
                        tv_title.setText(UILApplication.str[1]);
                        break;
                    case 4:
                        tv_title.setText(UILApplication.str[2]);
                        break;
                    case 5:
                        tv_title.setText(UILApplication.str[3]);
                        break;
                }
            } catch (NullPointerException npe) {
            }
            // The index tag drives the click handler. The tag_name tag stores the final title
            // text, after any override, so it is what gets passed on as the page title.
            view.setTag(i);
            view.setTag(R.string.tag_name, tv_title.getText().toString());
            if (i == mSelected)
                view.setBackgroundColor(getResources().getColor(R.drawable.yellow));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the row index boxed as an Integer.
                    int pos = (Integer) view.getTag();
                    String title = view.getTag(R.string.tag_name).toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    // Rows 0 and 6 are ignored by setSelected, so the highlight stays on the last
                    // content row when an activity opens.
                    setSelected(pos);
                    if (type[pos] == -1) {
                        if (pos == 0) {
                            intent = new Intent(getActivity(), RenZhengActivity.class);
                            startActivity(intent);
                        } else if (pos == 6) {
                            intent = new Intent(getActivity(), CaptureActivity.class);
                            // Started through the activity rather than the fragment, so the scan
                            // result goes to MainActivity's onActivityResult under
                            // REQUEST_CODE_QR_CODE.
                            getActivity().startActivityForResult(intent, MainActivity.REQUEST_CODE_QR_CODE);
                        }
                    } else if (type[pos] == FragmentType.TYPE_LOGIN) {
                        SaveInfoService saveInfoService = new SaveInfoService(getActivity());
                        // A stored token means the user is logged in and goes to TYPE_MEMBER; without
                        // one, TYPE_LOGIN opens with the login title.
                        if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
                            // Both branches put flag 0; only the target page and the title differ.
                            bundle.putInt("flag", 0);
                            ((MainActivity) getActivity()).switchContentFragment(FragmentType.TYPE_MEMBER, bundle);
                        } else {
                            bundle.putString("title", getResources().getString(R.string.login_title));
                            bundle.putInt("flag", 0);
                            ((MainActivity) getActivity()).switchContentFragment(FragmentType.TYPE_LOGIN, bundle);
                        }
                    } else {
                        ((MainActivity) getActivity()).switchContentFragment(type[pos], bundle);
                    }
                }
            });
            linear_content.addView(view);
        }
        // Recycled once every row has its drawable and text, so the arrays must not be read after
        // this point.
        array_img.recycle();
        array_type.recycle();
    }

    @Override
    void addData(int type) {

    }

    /**
     * 获得当前选中的位置
     */
    public int getSelectedPos() {
        return mSelected;
    }

    /**
     * 设置选中的位置
     */
    public void setSelected(final int position) {
        // Example: mSelected is 2 and row 3 is clicked. Row 2 turns transparent, row 3 turns
        // yellow, and mSelected becomes 3. Clicking row 3 again changes nothing.
        if (position != 0 && position != 6) {
            // When called from the click handler this is already on the UI thread, so it runs at
            // once, before the page switch.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSelected != position) {
                        // getChildAt(mSelected) assumes the old index is still a valid child,
                        // which holds while rows are only added in init.
                        linear_content.getChildAt(mSelected).setBackgroundColor(getResources().getColor(R.drawable.transparent));
                        linear_content.getChildAt(position).setBackgroundColor(getResources().getColor(R.drawable.yellow));
                        mSelected = position;
                    }
                }
            });
        }
    }

}
