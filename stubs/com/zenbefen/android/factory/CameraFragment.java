// Stand-in for the camera (a device): a plain screen showing the values it was opened with.
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

import java.util.TreeMap;

public class CameraFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : getArguments().keySet()) {
            values.put(key, getArguments().get(key));
        }
        TextView view = new TextView(mContext);
        view.setText("Camera " + values);
        return view;
    }
}
