/*
 * Shows a two-column grid of short videos loaded page by page from the server, with an optional
 * release button that opens a camera screen, going through login first when there is no user
 * token. getContentView reads the module config, registers on the event bus, builds the views and
 * asks for the first page through onLoadMore, which builds the request from the column id, the
 * offset and the optional user id. An item click stores the adapter's list, records the click and
 * opens a detail screen with the whole list. Praise events later update beans in that stored list
 * in place, and delete events reload from offset 0. Event bus registration in getContentView is
 * paired with the unregister in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.ModShortVideo4Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo4CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo4JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModShortVideoStyle4Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener, ModShortVideo4Adapter.OnItemClickListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModShortVideo4Adapter mAdapter;
    private ArrayList<ShortVideo4Bean> items;
    private String columnId;
    private ImageView shortVideo4Release;
    private boolean isShowDeleteBtn;
    private String isShowEditList;
    private String pageTitle;
    private boolean isCloud;
    private String userId;
    /**
     * Height of the bottom menu in dp, applied as bottom padding of the content view; it stays 0
     * when no arguments are given.
     */
    private int menuHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, so the content gets no bottom padding.
            menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video4_layout, null);
        // Decides where the release button goes in initView: "1" centre, "2" left, "3" right; the
        // default "0", or any other value, hides it.
        isShowEditList = ConfigureUtils.getMultiValue(module_data, "attrs/isShowEditList", "0");
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        // The delete button is shown only when the listed user is the logged-in user and the
        // module config turns it on, so it appears only on the user's own list.
        isShowDeleteBtn = TextUtils.equals(userId, Variable.SETTING_USER_ID) &&
                ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowDeleteBtn", "0"));
        // Registered before the first load so praise and delete events are received; the matching
        // unregister is in onDestroy.
        EventUtil.getInstance().register(this);
        initView();
        initListener();
        // The first request is a refresh, so the offset is 0.
        onLoadMore(recyclerViewLayout, true);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!TextUtils.isEmpty(pageTitle)) {
            actionBar.setTitle(pageTitle);
        }
    }

    private void initListener() {
        shortVideo4Release.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without a token the camera opens only from the login success callback, with the
                // same column id; the return keeps it from also opening straight away.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, ModShortVideoStyle4Fragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Bundle bundle = new Bundle();
                            bundle.putString("column_id", columnId);
                            Go2Util.startDetailActivity(context, sign, "ModShortVideoStyle4Camera", null, bundle);
                        }
                    });
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("column_id", columnId);
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle4Camera", null, bundle);
            }
        });
    }

    private void initView() {
        recyclerViewLayout = mContentView.findViewById(R.id.short_recycler_view_layout);
        shortVideo4Release = mContentView.findViewById(R.id.short_video4_release_iv);

        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerViewLayout.setLayoutManager(layoutManager);
        mAdapter = new ModShortVideo4Adapter(module_data, mContext, sign, isShowDeleteBtn);
        mAdapter.setOnItemClickListener(this);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.getRecyclerview().setPadding(Util.dip2px(3.0f), 0, Util.dip2px(3.0f), 0);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Load-more stays off until onLoadMore receives a full page.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.startRefresh();

        // Keeps the last grid row clear of the bottom menu; for example, menuHeight 50 gives 50 dp
        // of bottom padding, converted to pixels.
        mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
        // 发布按钮的位置
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) shortVideo4Release.getLayoutParams();
        Util.setVisibility(shortVideo4Release, View.VISIBLE);
        if (TextUtils.equals("1", isShowEditList)) {
            //居中
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (TextUtils.equals("2", isShowEditList)) {
            //居左
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (TextUtils.equals("3", isShowEditList)) {
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            Util.setVisibility(shortVideo4Release, View.GONE);
        }

    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (null != getArguments()) {
            columnId = getArguments().getString("column_id");
            userId = getArguments().getString("userId");
            pageTitle = getArguments().getString("title_my_short_video");
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        // A refresh starts from 0; a load-more starts after the items already shown, so with 40
        // items loaded the offset is 40.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String params = "";
        if (!TextUtils.isEmpty(columnId)) {
            params += "&sort_id=" + columnId;
        }
        // For example, column id "12" on a refresh gives "&sort_id=12&offset=0&count=" followed by
        // DEFAULT_COUNT.
        params += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        String url = ConfigureUtils.getUrl(api_data, "video_show") + params;
        // With a user id the "contribute_show_self" endpoint is used instead, with "&user_id="
        // added to the same params, and the "video_show" url built above is dropped.
        if (!TextUtils.isEmpty(userId)) {
            params = params + "&user_id=" + userId;
            url = ConfigureUtils.getUrl(api_data, "contribute_show_self") + params;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.setVisibility(mRequestLayout, View.GONE);//隐藏加载指示器
                recyclerViewLayout.showData(true);//显示内容

                // On an invalid response a refresh empties the list, while a load-more keeps the
                // items already shown; the load-more flag is left as it was.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    if (isRefresh) {
                        mAdapter.clearData();
                    }
                    return;
                }

                ArrayList<ShortVideo4Bean> video4Beans = ShortVideo4JsonUtil.getShortVideoList(response);

                // The old items are cleared only once a valid response has arrived, so a failed
                // refresh never leaves the grid half filled.
                if (isRefresh) {
                    mAdapter.clearData();
                }

                // A page of 20 or more turns load-more on; a shorter or empty one turns it off.
                if (video4Beans != null && video4Beans.size() > 0) {
                    mAdapter.appendData(video4Beans);
                    recyclerViewLayout.setPullLoadEnable(video4Beans.size() >= Variable.DEFAULT_COUNT);
                } else {
                    recyclerViewLayout.setPullLoadEnable(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error only the indicator is hidden; the list, its visibility and
                // the load-more flag stay as they were.
                Util.setVisibility(mRequestLayout, View.GONE);//隐藏加载指示器
            }
        });
    }

    @Override
    public void onItemClickListener(int position, final ArrayList items) {
        //获取数据源和当前的数据对象
        this.items = items;
        ShortVideo4Bean mShortVideo4Bean = (ShortVideo4Bean) items.get(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("userId", userId);
        mBundle.putString("column_id", columnId);
        // The whole list goes to the detail screen, which can page through the videos starting
        // from the clicked id.
        mBundle.putSerializable("VIDEO_LIST", items);
        mBundle.putString("id", mShortVideo4Bean.getId());
        String detailUrl = Go2Util.join(sign, "ModShortVideoStyle4Detail", null);
        // Cloud modules record the click through the statistics util; otherwise a request to
        // "contribute_detail" is sent and its response is ignored. In both cases navigation goes
        // ahead at once without waiting.
        if (isCloud) {
            ShortVideo4CloudStatisticsUtils.statisticsClick(mContext, mShortVideo4Bean, String.valueOf(CloudEvent.click));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", mShortVideo4Bean.getId());
            String url = ConfigureUtils.getUrl(api_data, "contribute_detail", params);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String s) {
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String s) {
                }
            });
        }
        Go2Util.goTo(mContext, detailUrl, null, "", mBundle);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventbus) {
        super.onEventMainThread(eventbus);
        if (EventUtil.isEvent(eventbus, "ShortVideoStyle4praise", "praiseAction")) {
            // The event object is cast to ShortVideo4Bean, so praise events must carry one.
            ShortVideo4Bean object = (ShortVideo4Bean) eventbus.object;
            // items is set only on the first item click, so praise events that arrive before any
            // click are ignored.
            if (items == null) {
                return;
            }

            // Only the first bean with a matching id is updated, and the loop stops there.
            for (ShortVideo4Bean bean : items) {
                if (TextUtils.equals(bean.getId(), object.getId())) {
                    bean.setPraiseNum(object.getPraiseNum());
                    bean.setIsPraise(object.getIsPraise());
                    return;
                }
            }
        } else if (EventUtil.isEvent(eventbus, sign, "refreshAfterDelVideo")) {//删除
            // After a delete the list is reloaded from offset 0.
            onLoadMore(recyclerViewLayout, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is visible only in portrait; in landscape it is hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
        } else {
            Util.setVisibility(recyclerViewLayout, View.GONE);
        }
    }

}
