/*
 * Shows one short video built in code instead of from a layout. getContentView picks the bean out
 * of the arguments and builds a column of title, praise text and button. A click changes the
 * shared bean, redraws the text and posts the changed bean under ShortVideoStyle4praise.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

/**
 * The video tapped in the grid (argument id, found in VIDEO_LIST), with a "赞" button that
 * toggles its praise and tells the grid.
 */
public class ModShortVideoStyle4DetailFragment extends BaseSimpleFragment {
    private ShortVideo4Bean bean;
    private TextView praise;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        String id = getArguments().getString("id");
        // The loop does not stop at a match, so when several items share the id the last one is
        // used.
        for (Object item : (ArrayList) getArguments().getSerializable("VIDEO_LIST")) {
            if (TextUtils.equals(id, ((ShortVideo4Bean) item).getId())) {
                bean = (ShortVideo4Bean) item;
            }
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        title.setText(bean.getTitle());
        praise = new TextView(mContext);
        Button button = new Button(mContext);
        button.setText("赞");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count changes before the flag flips, so the flag still holds the old state:
                // praised with 5 gives 4 and not praised, unpraised with 5 gives 6 and praised.
                bean.setPraiseNum(bean.getPraiseNum() + (bean.getIsPraise() ? -1 : 1));
                bean.setIsPraise(!bean.getIsPraise());
                showPraise();
                EventUtil.getInstance().post(new EventBean("ShortVideoStyle4praise", "praiseAction", bean));
            }
        });
        layout.addView(title);
        layout.addView(praise);
        layout.addView(button);
        // The first text is drawn only after praise has been created above.
        showPraise();
        return layout;
    }

    private void showPraise() {
        praise.setText((bean.getIsPraise() ? "已赞 " : "赞 ") + bean.getPraiseNum());
    }
}
