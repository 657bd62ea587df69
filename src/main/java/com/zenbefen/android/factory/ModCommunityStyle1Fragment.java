/*
 * Shows a community module as a bottom tab bar with four fixed tabs (life, forum, messages, mine)
 * and an optional hot-shot tab, and swaps the chosen tab's child fragment into a content frame.
 * getContentView finds the views, fills the tab lists, sets listeners and labels in that order,
 * then simulates clicks to select the starting tab. Tab fragments are cached in fragmentMap by
 * index string, so selecting a tab again reuses its fragment. While resumed, a Handler polls a
 * notice-count URL every 60 seconds when a user token exists, and rebroadcasts the raw response
 * under ACTION_UPDATEUI. Tapping the already-selected hot-shot tab opens the camera, going through
 * login first when there is no token.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModCommunityStyle1Fragment extends BaseSimpleFragment {
    /**
     * Action of the broadcast sent by compareLocalData; receivers get the polled response text in
     * the "msgState" extra.
     */
    public static final String ACTION_UPDATEUI = "msg.action.updateUI";
    /**
     * Parsed from the "number" argument and handed to the forum tab as moduleTitleSelectedIndex.
     */
    private int column_number_id;
    private LinearLayout community_bbs_btn;
    private ImageView community_bbs_img;
    private TextView community_bbs_text;
    private FrameLayout community_content;
    private LinearLayout community_life_btn;
    private ImageView community_life_img;
    private TextView community_life_text;
    private LinearLayout community_mine_btn;
    private ImageView community_mine_img;
    private TextView community_mine_text;
    private LinearLayout community_msg_btn;
    private ImageView community_msg_img;
    private TextView community_msg_text;
    private View divider;
    /**
     * Created in onResume and nulled in onStop; runnable checks it for null, so a run that lands
     * after onStop does not reschedule itself.
     */
    Handler handler;
    private ImageView hotshot_img;
    private LinearLayout hotshot_ll;
    private TextView hotshot_text;
    private RelativeLayout main_bottom_layout;
    private boolean moduleIsLevel2;
    private FrameLayout msg_tip_fl;
    /**
     * One Intent shared by every compareLocalData call; each call overwrites its action and
     * "msgState" extra before sending.
     */
    final Intent intent = new Intent();


    /**
     * Requests the message state and then reposts itself 60000 ms later, so polling continues
     * until onStop removes it. With an empty user token no request is made, but the rescheduling
     * still happens.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMSGState();
            }
            if (handler != null) {
                handler.postDelayed(this, 60000L);
            }
        }
    };
    /**
     * Filled by collectViews in tab order life, forum, messages, mine, hot-shot, so position j
     * matches the click listener's tab index and the icon arrays.
     */
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;
    /**
     * Maps the keys life, community, message, mine and hotshot to tab labels; filled by loadTab
     * and read by initTag.
     */
    private Map<String, String> tag_columns = new HashMap<String, String>();
    /**
     * Sign of the hot-shot module; when empty the hot-shot tab is hidden and showMenu does
     * nothing.
     */
    private String hotShotSign="";
    /**
     * Unselected icons indexed like mTabImgs; mTabClicked holds the selected variants at the same
     * positions.
     */
    private int[] mTabCommon = {
            R.drawable.community_life_tab_icon00,
            R.drawable.community_bbs_tab_icon00,
            R.drawable.community_msg_tab_icon00,
            R.drawable.community_mine_tab_icon00,
            R.drawable.community_gohotshot
    };

    private int[] mTabClicked = {
            R.drawable.community_life_tab_icon01,
            R.drawable.community_bbs_tab_icon01,
            R.drawable.community_msg_tab_icon01,
            R.drawable.community_mine_tab_icon01,
            R.drawable.community_gohotshot_press
    };
    /**
     * Tab fragments keyed "0" to "3"; an entry found here is shown again instead of building a new
     * instance.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.community, null);
        initViews(mContentView);
        // A zero menu height falls back to the configured value when the main UI is tabbed and
        // this module is not a "more" module. menuActualHeight is preferred, then menuHeight, else
        // 0. Any exception leaves the height at 0.
        int menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0) {
            try {
                if (ConfigureUtils.getMainUI() == MainUI.tabbed
                        && !ConfigureUtils.isMoreModule(sign)) {
                    menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                            "attrs/menuActualHeight",
                            ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                                    "attrs/menuHeight", 0));
                }
            } catch (Exception e) {
            }
        }
        // Bottom padding keeps the content clear of the host's menu bar.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));

        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);

        // Divider height comes from menuDividerHeight (default 1) passed through Util.toDip; the
        // default colour "#00ffffff" is fully transparent.
        RelativeLayout.LayoutParams relativeparams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        relativeparams.height = Util.toDip(ConfigureUtils.getMultiNum(
                ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
        divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils
                .getSingleValue(ConfigureUtils.config_map,
                        "attrs/menuDividerColor", "#00ffffff")));
        hotShotSign = CommunityConstants.getHotShot(module_data);

        if(!TextUtils.isEmpty(hotShotSign)){
            Util.setVisibility(hotshot_ll,View.VISIBLE);
        }else{
            Util.setVisibility(hotshot_ll,View.GONE);
        }

        // Order matters: collectViews must fill the lists before any click reads them, and loadTab
        // must fill tag_columns before initTag reads it.
        collectViews();
        setListeners();
        loadTab();
        initTag();
        // Clicking messages first always creates and caches its fragment under "2", which
        // onDestroy later looks up. If the start index is also 2, the second click does nothing
        // because that tab is already selected.
        community_msg_btn.performClick();
        // index is inherited from the base class; any value outside 0 to 3 selects the life tab.
        switch (index) {
            case 0:
                community_life_btn.performClick();
                break;
            case 1:
                community_bbs_btn.performClick();
                break;
            case 2:
                community_msg_btn.performClick();
                break;
            case 3:
                community_mine_btn.performClick();
                break;
            default:
                community_life_btn.performClick();
                break;
        }
        // Registers this fragment with LoginUtil; onDestroy unregisters it.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }


    @SuppressLint("NewApi")
    @Override
    protected void getModuleData() {
        super.getModuleData();
        // A missing "number" argument gives 0, while a value that is not a whole number makes
        // Integer.valueOf throw NumberFormatException.
        column_number_id = Integer.valueOf(getArguments().getString("number", "0"));
    }


    @SuppressLint("NewApi")
    @Override
    public void setDynamicBundle(Bundle dynamicBundle) {
        super.setDynamicBundle(dynamicBundle);
        // Recomputed because a dynamic bundle can replace the arguments this value is read from.
        column_number_id = Integer.valueOf(getArguments().getString("number", "0"));
    }


    private void initViews(View contentView) {

        community_content = contentView.findViewById(R.id.community_content);
        divider = contentView.findViewById(R.id.divider);
        community_life_btn = contentView.findViewById(R.id.community_life_btn);
        community_life_img = contentView.findViewById(R.id.community_life_img);
        community_life_text = contentView.findViewById(R.id.community_life_text);
        community_bbs_btn = contentView.findViewById(R.id.community_bbs_btn);
        community_bbs_img = contentView.findViewById(R.id.community_bbs_img);
        community_bbs_text = contentView.findViewById(R.id.community_bbs_text);
        hotshot_ll = contentView.findViewById(R.id.hotshot_ll);
        hotshot_img = contentView.findViewById(R.id.hotshot_img);
        hotshot_text = contentView.findViewById(R.id.hotshot_text);
        community_msg_btn = contentView.findViewById(R.id.community_msg_btn);
        community_msg_img = contentView.findViewById(R.id.community_msg_img);
        msg_tip_fl = contentView.findViewById(R.id.msg_tip_fl);
        community_msg_text = contentView.findViewById(R.id.community_msg_text);
        community_mine_btn = contentView.findViewById(R.id.community_mine_btn);
        community_mine_img = contentView.findViewById(R.id.community_mine_img);
        community_mine_text = contentView.findViewById(R.id.community_mine_text);
        main_bottom_layout = contentView.findViewById(R.id.main_bottom_layout);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Handler on each resume; a delay of 0 makes the first poll run straight away.
        handler = new Handler();
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // Removing the pending runnable and nulling the handler ends the poll loop together.
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    private void getMSGState() {
        // Offline skips only the request; the runnable still reschedules the next poll.
        if (!Util.isConnected())
            return;

        // Errors are ignored; the next scheduled poll simply tries again.
        String url = ConfigureUtils.getUrl(api_data, "bbs_notice_allcount");
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        compareLocalData(response);
                    }
                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle mbundle = new Bundle();
        mbundle.putString("sign", sign);
        // collectViews adds five labels, so once views are collected this holds and the title is
        // taken from the messages tab at index 2.
        if (mTabTexts != null && mTabTexts.size() > 3) {
            mbundle.putString("moduleTitle", mTabTexts.get(2).getText().toString());
        }
        // When the messages fragment is cached, its broadcast teardown is called on it; otherwise
        // a throwaway instance is built with the sign and title only to call DestoryBroadCast.
        if (fragmentMap != null && fragmentMap.get("2") != null) {
            ((ModCommunityStyle1NewsFragment) fragmentMap.get("2")).DestoryBroadCast();
        } else {
            new ModCommunityStyle1NewsFragment(mbundle).DestoryBroadCast();
        }

        // These shared static values are cleared when this fragment is destroyed.
        CommunityConstants.CAN_DELETE_MY_POST = "";
        CommunityConstants.CAN_DELETE_MY_COMMENT = "";
        CommunityConstants.SHARE_NOTICE = "";

        LoginUtil.getInstance(mContext).unregister(this);
    }


    /**
     * No comparison happens here; the raw response is forwarded as a broadcast.
     */
    protected void compareLocalData(String data) {
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("msgState", data);
        mActivity.sendBroadcast(intent);
    }

    public void setPerformClick() {
        community_bbs_btn.performClick();
    }


    /**
     * True while the unread marker frame is visible.
     */
    public boolean MsgState() {
        return msg_tip_fl.getVisibility() == View.VISIBLE;
    }


    public void setMsgState(boolean isShow) {
        if (isShow) {
            Util.setVisibility(msg_tip_fl, View.VISIBLE);
        } else {
            Util.setVisibility(msg_tip_fl, View.GONE);
        }
    }

    private void initTag() {
        // Each label uses its configured value from tag_columns, or the matching default string
        // resource when the key is absent.
        if (tag_columns.isEmpty()) return;
        community_life_text
                .setText(tag_columns.get("life") == null ?
                        getResources().getString(R.string.community_life_default)
                        : tag_columns.get("life"));
        community_bbs_text
                .setText(tag_columns.get("community") == null ?
                        getResources().getString(R.string.community_community_default)
                        : tag_columns.get("community"));
        community_msg_text
                .setText(tag_columns.get("message") == null ?
                        getResources().getString(R.string.community_message_default)
                        : tag_columns.get("message"));
        community_mine_text
                .setText(tag_columns.get("mine") == null ?
                        getResources().getString(R.string.community_mine_default)
                        : tag_columns.get("mine"));
        hotshot_text
                .setText(tag_columns.get("hotshot") == null ?
                        getResources().getString(R.string.community_hotshot_default)
                        : tag_columns.get("hotshot"));
    }

    private void loadTab() {
        try {
            // columnSet is comma-separated key=value pairs; "life=Life,mine=Me" gives two entries,
            // and text after a second "=" is dropped. An entry without "=" throws on t[1] (an
            // empty setting does too), and the catch writes all five defaults over any keys
            // already parsed.
            String[] tags = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "").split(",");
            for (String tag : tags) {
                String[] t = tag.split("=");
                tag_columns.put(t[0], t[1]);
            }

        } catch (Exception e) {
            tag_columns.put("life", getResources().getString(R.string.community_life_default));
            tag_columns.put("community", getResources().getString(R.string.community_community_default));
            tag_columns.put("message", getResources().getString(R.string.community_message_default));
            tag_columns.put("mine", getResources().getString(R.string.community_mine_default));
            tag_columns.put("hotshot", getResources().getString(R.string.community_hotshot_default));
        }

    }

    private void setListeners() {
         // One listener serves every tab, so its index field tracks the selection across all of
         // them. The hot-shot tab listens on its image, not on hotshot_ll.
         MyCommunityTabClickListener communityTabClickListener = new MyCommunityTabClickListener();
        community_life_btn.setOnClickListener(communityTabClickListener);
        community_bbs_btn.setOnClickListener(communityTabClickListener);
        community_msg_btn.setOnClickListener(communityTabClickListener);
        community_mine_btn.setOnClickListener(communityTabClickListener);
        hotshot_img.setOnClickListener(communityTabClickListener);
    }

    private void collectViews() {
        mTabTexts = new ArrayList<TextView>();
        mTabTexts.add(community_life_text);
        mTabTexts.add(community_bbs_text);
        mTabTexts.add(community_msg_text);
        mTabTexts.add(community_mine_text);
        mTabTexts.add(hotshot_text);
        mTabImgs = new ArrayList<ImageView>();
        mTabImgs.add(community_life_img);
        mTabImgs.add(community_bbs_img);
        mTabImgs.add(community_msg_img);
        mTabImgs.add(community_mine_img);
        mTabImgs.add(hotshot_img);
    }

    private void replaceFragment(Fragment fragment, String index) {
        Bundle b = new Bundle();
        // The hot-shot fragment is never put into fragmentMap, so only tabs 0 to 3 are cached.
        if (TextUtils.equals("4", index)) {
            b.putString("sign", hotShotSign);
        } else {
            fragmentMap.put(index, fragment);
            b.putString("sign", sign);
        }
        b.putString("HIDE_ACTIONBAR", getArguments().getString("HIDE_ACTIONBAR"));
        // Existing arguments are kept, so cached fragments and those built with a bundle keep
        // theirs; b applies only when none are set.
        if (fragment.getArguments() == null) {
            fragment.setArguments(b);
        }
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        // replace removes the previous tab's fragment from community_content; commit runs the
        // change asynchronously.
        transaction.replace(R.id.community_content, fragment);
        transaction.commit();
    }


    private class MyCommunityTabClickListener implements View.OnClickListener {
        /**
         * Starts at -1, so the first click always counts as a change of tab.
         */
        private int index = -1;
        /**
         * Hot-shot fragment last obtained by reflection, used when tab 4 is shown.
         */
        private Fragment fragment;

        @Override
        public void onClick(View v) {
            int i;
            Bundle bundle = new Bundle();
            // Views are compared by identity to get a tab index from 0 to 4; clicks from any other
            // view are ignored.
            if (v == community_life_btn)
                i = 0;
            else if (v == community_bbs_btn)
                i = 1;
            else if (v == community_msg_btn)
                i = 2;
            else if (v == community_mine_btn)
                i = 3;
            else if (v == hotshot_img) {
                i = 4;
                bundle.putString("sign", hotShotSign);
                // Since index "4" is never cached, this lookup is always null and a new fragment
                // is built by reflection on every hot-shot click. If reflection returns null the
                // click is dropped and the selection stays unchanged.
                if (fragmentMap.get("4") == null) {
                    fragment = ReflectUtil.getFragment("com.zenbefen.android.factory.ModHotShotStyle1Fragment", bundle);
                }

                if (fragmentMap.get("4") == null && fragment == null) {
                    return;
                }
            } else {
                return;
            }


            // Tapping the selected hot-shot tab again opens the camera
            if (i == index) {
                if (4 == i) {
                    showMenu();
                }
                return;
            } else {
                index = i;
            }
            // Restyles all five tabs: the selected one gets the module's button colour and pressed
            // icon, the rest grey #999999 and the normal icon.
            for (int j = 0; j < 5; j++) {
                if (j == index) {
                    mTabTexts.get(j).setTextColor(CommunityConstants.getButtonBg(module_data));
                    ThemeUtil.setImageResource(mContext,
                            mTabImgs.get(j),
                            mTabClicked[j]);

                    // The selected hot-shot tab hides its label and grows its icon to 40 dp with 3
                    // dp bottom padding; unselected it goes back to 24 dp with no padding and a
                    // visible label.
                    if(j == 4){
                        mTabTexts.get(j).setVisibility(View.GONE);
                        mTabImgs.get(j).getLayoutParams().height = Util.dip2px(40);
                        mTabImgs.get(j).getLayoutParams().width = Util.dip2px(40);
                        mTabImgs.get(j).setPadding(0,0,0,Util.dip2px(3));
                    }

                } else {
                    mTabTexts.get(j).setTextColor(Color.parseColor("#999999"));
                    ThemeUtil.setImageResource(mContext,
                            mTabImgs.get(j),
                            mTabCommon[j]);

                    if(j == 4){
                        mTabTexts.get(j).setVisibility(View.VISIBLE);
                        mTabImgs.get(j).getLayoutParams().height = Util.dip2px(24);
                        mTabImgs.get(j).getLayoutParams().width = Util.dip2px(24);
                        mTabImgs.get(j).setPadding(0,0,0,0);
                    }

                }
            }

            if (index == 4) {
                bundle.putString("sign", hotShotSign);
            } else {
                bundle.putString("sign", sign);
            }
            // The title is the tab's current label text, as set by initTag.
            bundle.putString("moduleTitle", mTabTexts.get(index).getText().toString());

            // A cached fragment is reused, and the bundle built here is ignored because
            // replaceFragment keeps existing arguments.
            if (fragmentMap.get(index + "") != null) {
                replaceFragment(fragmentMap.get(index + ""), index + "");
            } else {
                switch (index) {
                    case 0:
                        replaceFragment(new ModCommunityStyle1LifeFragment(bundle), index + "");
                        break;
                    case 1:
                        // Only the forum tab gets the column index read from the "number"
                        // argument.
                        bundle.putInt("moduleTitleSelectedIndex", column_number_id);
                        replaceFragment(new ModCommunityStyle1ForumFragment(bundle), index + "");
                        break;
                    case 2:
                        replaceFragment(new ModCommunityStyle1NewsFragment(bundle), index + "");
                        break;
                    case 3:
                        replaceFragment(new ModCommunityStyle1MineFragment(bundle), index + "");
                        break;
                    case 4:
                        // Uses the fragment obtained by reflection in the hot-shot branch above.
                        replaceFragment(fragment, index + "");
                        break;

                    default:
                        replaceFragment(new ModCommunityStyle1LifeFragment(bundle), index + "");
                        break;
                }
            }
        }
    }

    @Override
    public void left2Right() {
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager so a re-attached fragment starts with a fresh one
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the field is missing or cannot be set, the exception is rethrown unchecked,
            // ending onDetach with a RuntimeException.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void showMenu() {
        if (!TextUtils.isEmpty(hotShotSign)) {
            // Maximum record time comes from the hot-shot module's hotShotRecordTime, falling back
            // to 10 when missing or not a number.
            final int video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(hotShotSign), "attrs/hotShotRecordTime", ""), 10);

            // Without a token a toast asks the user to log in, and after 500 ms the login flow
            // starts; the camera opens only on login success. With a token the camera opens at
            // once.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", 100);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.getInstance(mContext).goLogin(hotShotSign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                // Same camera arguments as the logged-in path; only the context
                                // differs, here the one passed to the login callback.
                                Go2Util.goCamera(context, hotShotSign, 10, video_max_time, 60, true, true, false, 0, true, "ModHotShotStyle1Edit", false, true);
                            }
                        });


                    }
                }, 500);
            } else {
                Go2Util.goCamera(mContext, hotShotSign, 10, video_max_time, 60, true, true, false, 0, true, "ModHotShotStyle1Edit", false, true);

            }
        }
    }
}
