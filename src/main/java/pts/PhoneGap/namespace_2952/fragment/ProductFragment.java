package pts.PhoneGap.namespace_2952.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pts.PhoneGap.namespace_2952.R;

/**
 * SKELETON - to be written.
 */
public class ProductFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_title, null);
    }

    @Override
    void init() {
    }

    @Override
    void addData(int type) {
    }
}
