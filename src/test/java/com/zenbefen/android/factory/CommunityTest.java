/*
 * Robolectric tests for the community screen, opened as DetailActivity with className
 * ModCommunityStyle1 and sign community. Each test changes settings through attr or
 * ConfigureUtils.config_map, signs a user in or out, and builds the activity. It then checks tab
 * labels, colors and icons, the child fragment in community_content, bottom padding, the
 * message-tip poll against the stub API server, the hot-shot camera flow and cleanup on destroy.
 * Fragment look-ups idle the main looper first, because fragment transactions commit later on that
 * looper.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.*;
import com.zenbefen.android.factory.constants.*;
import com.zenbefen.android.factory.util.*;
import java.time.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class CommunityTest extends Screens {

    private static ActivityController<DetailActivity> community(Intent extras) {
        // Copies the caller's extras and then adds the class name and sign, so tests can also pass
        // index, number or a menu height.
        return open(new Intent(extras).putExtra("className", "ModCommunityStyle1").putExtra("sign", "community"));
    }

    private static DetailActivity community() {
        return community(new Intent()).get();
    }

    private static String labels(DetailActivity activity) {
        String labels = "";
        // Reads the five labels in a fixed order, each followed by a space, so a single string
        // comparison checks all of them.
        for (int id : new int[]{R.id.community_life_text, R.id.community_bbs_text, R.id.community_msg_text, R.id.community_mine_text, R.id.hotshot_text}) {
            labels += ((TextView) activity.findViewById(id)).getText() + " ";
        }
        return labels;
    }

    /** The tab's screen that the community screen shows. */
    private static Fragment shown(DetailActivity activity) {
        // Idling runs pending fragment transactions, so a tab that was just clicked has its
        // fragment in place.
        shadowOf(Looper.getMainLooper()).idle();
        // The community fragment sits in android.R.id.content, and its own child manager holds the
        // tab screen.
        return ((Fragment) fragment(activity)).getChildFragmentManager().findFragmentById(R.id.community_content);
    }

    private static int icon(DetailActivity activity, int id) {
        // Robolectric records the resource each drawable was built from, which gives the icon's
        // resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int receivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only receivers for the community update action are counted, so other receivers in
            // the app do not change the result.
            if (wrapper.getIntentFilter().hasAction(ModCommunityStyle1Fragment.ACTION_UPDATEUI)) count++;
        }
        return count;
    }

    @Test
    public void tabsTakeTheirLabelsFromColumnSet() {
        // columnSet is a comma list of key=label pairs. Here life and message get new labels and
        // the other tabs keep their defaults; a non-empty hotShotSign keeps the hot-shot tab
        // visible.
        attr("columnSet", "life=家,message=信");
        DetailActivity activity = community();
        assertEquals("家 社区 信 我的 随手拍 ", labels(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotshot_ll).getVisibility());

        // With one entry lacking '=', the expected labels are all defaults, life included. An
        // empty hotShotSign removes the hot-shot tab.
        attr("columnSet", "life=家,message");
        attr("hotShotSign", "");
        activity = community();
        assertEquals("生活 社区 消息 我的 随手拍 ", labels(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.hotshot_ll).getVisibility());
    }

    @Test
    public void selectedTabShowsItsScreenAndComesBackToIt() {
        DetailActivity activity = community();
        // Life is the tab shown first, and its screen's text reads 生活.
        Fragment life = shown(activity);
        assertEquals("生活", find(life.getView(), TextView.class, null).getText().toString());
        // The selected tab uses text color #e64340 and icon 01; the unselected tabs use #999999
        // and icon 00.
        assertEquals(Color.parseColor("#e64340"), ((TextView) activity.findViewById(R.id.community_life_text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) activity.findViewById(R.id.community_bbs_text)).getCurrentTextColor());
        assertEquals(R.drawable.community_life_tab_icon01, icon(activity, R.id.community_life_img));
        assertEquals(R.drawable.community_bbs_tab_icon00, icon(activity, R.id.community_bbs_img));

        activity.findViewById(R.id.community_bbs_btn).performClick();
        assertTrue(shown(activity) instanceof ModCommunityStyle1ForumFragment);
        activity.findViewById(R.id.community_life_btn).performClick();
        // Returning to life gives back the same fragment instance, so tab screens are kept, not
        // rebuilt.
        assertSame(life, shown(activity));

        Class<?>[] screens = {ModCommunityStyle1ForumFragment.class, ModCommunityStyle1NewsFragment.class, ModCommunityStyle1MineFragment.class};
        // index 1 to 3 opens forum, news and mine directly. Only the forum receives number (3) as
        // moduleTitleSelectedIndex; the other two get 0.
        for (int index = 1; index <= 3; index++) {
            Fragment tab = shown(community(new Intent().putExtra("index", index).putExtra("number", "3")).get());
            assertEquals(screens[index - 1], tab.getClass());
            assertEquals(index == 1 ? 3 : 0, tab.getArguments().getInt("moduleTitleSelectedIndex"));
        }
    }

    private static int bottomPadding(DetailActivity activity) {
        // Padding is read from the parent of community_content, which is where the menu height is
        // applied.
        return ((View) activity.findViewById(R.id.community_content).getParent()).getPaddingBottom();
    }

    @Test
    public void menuHeightPadsTheBottomAndTheDividerFollowsTheSettings() {
        // menuActualHeight 30 wins over menuHeight 50 for the padding, and the divider takes its
        // height 3 and color from the same attrs.
        ConfigureUtils.config_map.put("attrs", "{mainUI:tabbed,menuActualHeight:30,menuHeight:50,menuDividerHeight:3,menuDividerColor:'#123456'}");
        DetailActivity activity = community();
        assertEquals(30, bottomPadding(activity));
        View divider = activity.findViewById(R.id.divider);
        assertEquals(3, divider.getLayoutParams().height);
        assertEquals(Color.parseColor("#123456"), ((ColorDrawable) divider.getBackground()).getColor());
        // A MENU_HEIGHT extra of 20 overrides both settings.
        assertEquals(20, bottomPadding(community(new Intent().putExtra(Constants.MENU_HEIGHT, 20)).get()));
        // Without menuActualHeight, menuHeight 50 sets the padding.
        ConfigureUtils.config_map.put("attrs", "{mainUI:tabbed,menuHeight:50}");
        assertEquals(50, bottomPadding(community()));
    }

    @Test
    public void pollShowsTheMessageTipWhileSignedInAndResumed() throws Exception {
        // Signed in as 1001, the stub server's answer turns the tip on. After resuming as 1002, a
        // new poll must turn it off, so polling repeats on resume.
        signIn("1001");
        ActivityController<DetailActivity> controller = community(new Intent());
        ModCommunityStyle1Fragment community = fragment(controller.get());
        waitFor(community::MsgState);
        signIn("1002");
        controller.pause().stop().restart().resume();
        waitFor(() -> !community.MsgState());

        // The first screen is stopped and the log cleared, so any request seen next could only
        // come from the new signed-out screen.
        controller.pause().stop();
        ApiServer.log.clear();
        signIn("");
        community();
        // More than a minute of main-looper time passes, so any delayed poll would have run before
        // the log is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertFalse(logged("bbs_notice_allcount"));
    }

    @Test
    public void hotShotTabThenItsCameraAfterSignIn() {
        signIn("1001");
        DetailActivity activity = community();
        ImageView hotShot = activity.findViewById(R.id.hotshot_img);
        // The first tap selects the hot-shot tab, hides its label and sets the icon height to 40.
        // The second tap, while signed in, opens the camera with maxTime 15 from
        // hotShotRecordTime.
        hotShot.performClick();
        assertTrue(shown(activity) instanceof ModHotShotStyle1Fragment);
        assertEquals(View.GONE, activity.findViewById(R.id.hotshot_text).getVisibility());
        assertEquals(40, hotShot.getLayoutParams().height);
        hotShot.performClick();
        assertEquals(15, next().getIntExtra("maxTime", 0));

        // Signed out, with hotShotRecordTime empty, the second tap toasts 请先登录 and nothing starts
        // at once. The sign-in screen appears only after 500 ms of looper time, and signing in
        // then opens the camera with maxTime 10.
        signIn("");
        attr("hotShotRecordTime", "");
        activity = community();
        activity.findViewById(R.id.hotshot_img).performClick();
        activity.findViewById(R.id.hotshot_img).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        signInOnTheScreenOpened("1002");
        Intent camera = next();
        assertEquals("Camera", camera.getStringExtra("className"));
        assertEquals(10, camera.getIntExtra("maxTime", 0));
    }

    @Test
    public void forumAndTipSettersAndDestroyClearsFlagsAndReceiver() {
        ActivityController<DetailActivity> controller = community(new Intent());
        ModCommunityStyle1Fragment community = fragment(controller.get());
        // setPerformClick selects the forum tab as a tap would.
        community.setPerformClick();
        assertTrue(shown(controller.get()) instanceof ModCommunityStyle1ForumFragment);
        community.setMsgState(true);
        assertTrue(community.MsgState());
        community.setMsgState(false);
        assertFalse(community.MsgState());

        controller.get().findViewById(R.id.community_msg_btn).performClick();
        assertTrue(shown(controller.get()) instanceof ModCommunityStyle1NewsFragment);
        // The three shared flags are set to "1" so the test can see destroy reset each of them to
        // an empty string.
        CommunityConstants.CAN_DELETE_MY_POST = CommunityConstants.CAN_DELETE_MY_COMMENT = CommunityConstants.SHARE_NOTICE = "1";
        // One update receiver exists while the screen lives, and destroy unregisters it.
        assertEquals(1, receivers());
        controller.pause().stop().destroy();
        assertEquals("", CommunityConstants.CAN_DELETE_MY_POST + CommunityConstants.CAN_DELETE_MY_COMMENT + CommunityConstants.SHARE_NOTICE);
        assertEquals(0, receivers());
    }
}
