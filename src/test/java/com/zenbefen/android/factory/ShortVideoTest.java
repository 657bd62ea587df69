/*
 * Robolectric tests of the style 4 short-video screens against the stub API server. They cover
 * grid paging and reload, the user's own list with delete, back handling, and where the publish
 * button sits. Also tested are sign-in before the camera, item taps with optional statistics,
 * praise events flowing from the detail screen to the grid, and hiding the grid in landscape.
 * Requests are checked in the server log, and lists through the ModShortVideo4Adapter item count.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.*;
import com.zenbefen.android.factory.actionbar.*;
import com.zenbefen.android.factory.adapter.*;
import com.zenbefen.android.factory.bean.*;
import com.zenbefen.android.factory.views.recyclerview.*;
import com.zenbefen.android.library.*;
import com.zenbefen.android.library.bean.*;
import java.lang.reflect.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class ShortVideoTest extends Screens {

    /**
     * Opens the grid screen for one column id, under the shortvideo sign.
     */
    private static DetailActivity column(String columnId) {
        return detail("className", "ModShortVideoStyle4", "sign", "shortvideo", "column_id", columnId).get();
    }

    private static ModShortVideo4Adapter adapter(Activity activity) {
        // The adapter of the first visible RecyclerView on the screen.
        return (ModShortVideo4Adapter) find(activity, RecyclerView.class, null).getAdapter();
    }

    @Test
    public void columnGridPagesAndReloads() throws Exception {
        DetailActivity activity = column("1");
        RecyclerView list = find(activity, RecyclerView.class, null);
        // The first page holds 20 items, requested with offset 0 and count 20, in a grid of two
        // columns.
        waitFor(() -> adapter(activity).getAdapterItemCount() == 20);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(logged("sort_id=1&offset=0&count=20"));

        // Scrolling far past the end triggers one end-of-list load, which asks for offset 20.
        list.scrollBy(0, 100000);
        waitFor(() -> adapter(activity).getAdapterItemCount() == 40);
        assertTrue(logged("sort_id=1&offset=20&count=20"));
        list.scrollBy(0, 100000);
        // After the third page, leaving the end and reaching it again must not request an offset
        // equal to the item count, so no fourth page is asked for.
        waitFor(() -> adapter(activity).getAdapterItemCount() > 40);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        settle();
        assertFalse(logged("offset=" + adapter(activity).getAdapterItemCount()));

        // SwipeRefreshLayout keeps its refresh listener private, so reflection calls it the way a
        // pull-down would. The list then reloads to a single page of 20.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(find(activity, RecyclerViewLayout.class, null))).onRefresh();
        waitFor(() -> adapter(activity).getAdapterItemCount() == 20);

        // Column 9 gets an error object: its ErrorText appears as a toast and the grid stays
        // empty.
        DetailActivity missing = column("9");
        waitFor(() -> "栏目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, adapter(missing).getAdapterItemCount());
    }

    private static ActivityController<ModShortVideoStyle4MyShortVideoActivity> mine(String userId) {
        // Opens the own-videos screen for a user id, with the action bar title passed as an extra.
        Intent intent = new Intent().putExtra("sign", "shortvideo").putExtra("userId", userId).putExtra("title_my_short_video", "我的视频");
        return Robolectric.buildActivity(ModShortVideoStyle4MyShortVideoActivity.class, intent).setup();
    }

    @Test
    public void myVideosListOnlyMineAndDeleteThem() throws Exception {
        signIn("1001");
        ModShortVideoStyle4MyShortVideoActivity activity = mine("1001").get();
        assertEquals("我的视频", find(activity, HogeActionBar.class, null).getText().toString());
        // Signed in as 1001, the list requests user_id=1001 and shows 视频5 but not 视频1. Its delete
        // button calls contribute_delete and removes one item.
        waitFor(() -> adapter(activity).getAdapterItemCount() > 0);
        int count = adapter(activity).getAdapterItemCount();
        assertTrue(logged("user_id=1001"));
        assertNotNull(find(activity, TextView.class, "视频5"));
        assertNull(find(activity, TextView.class, "视频1"));
        find(activity, Button.class, "删除").performClick();
        waitFor(() -> adapter(activity).getAdapterItemCount() == count - 1);
        assertTrue(logged("contribute_delete"));
        assertNull(find(activity, TextView.class, "视频5"));

        // Another user's list, 1002, viewed by 1001, shows no delete buttons.
        ModShortVideoStyle4MyShortVideoActivity other = mine("1002").get();
        waitFor(() -> adapter(other).getAdapterItemCount() > 0);
        assertNull(find(other, Button.class, "删除"));
    }

    @Test
    public void backTurnsToPortraitFirstAndToHomeLeaves() {
        // In landscape, back first requests portrait and keeps the screen open. In portrait, back
        // finishes the screen, and toHome finishes it as well.
        RuntimeEnvironment.setQualifiers("+land");
        ModShortVideoStyle4MyShortVideoActivity activity = mine("1002").get();
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        ModShortVideoStyle4MyShortVideoActivity home = mine("1002").get();
        home.toHome();
        assertTrue(home.isFinishing());
    }

    @Test
    public void publishButtonPlacement() {
        int[] rules = {RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT};
        // isShowEditList values 1, 2 and 3 place the button centered, left and right, matching
        // rules[i] for value i+1. A value of 0 hides the button.
        for (int i = 0; i < 3; i++) {
            attr("isShowEditList", String.valueOf(i + 1));
            ImageView release = column("1").findViewById(R.id.short_video4_release_iv);
            assertEquals(View.VISIBLE, release.getVisibility());
            assertTrue(((RelativeLayout.LayoutParams) release.getLayoutParams()).getRules()[rules[i]] != 0);
        }
        attr("isShowEditList", "0");
        assertEquals(View.GONE, column("1").findViewById(R.id.short_video4_release_iv).getVisibility());
    }

    @Test
    public void publishSignsInFirstThenOpensTheCameraOnce() {
        // Signed out, tapping publish opens sign-in. After signing in as 1002, the camera starts
        // with the grid's column id.
        column("1").findViewById(R.id.short_video4_release_iv).performClick();
        signInOnTheScreenOpened("1002");
        Intent camera = next();
        assertEquals("ModShortVideoStyle4Camera", camera.getStringExtra("className"));
        assertEquals("1", camera.getStringExtra("column_id"));
        // The camera intent must open a screen that shows at least one TextView.
        assertNotNull(find(open(camera).get(), TextView.class, null));

        // Still signed in from above, a tap goes straight to the camera for column 2, and a second
        // tap starts nothing.
        DetailActivity signedIn = column("2");
        signedIn.findViewById(R.id.short_video4_release_iv).performClick();
        assertEquals("2", next().getStringExtra("column_id"));
        signedIn.findViewById(R.id.short_video4_release_iv).performClick();
        assertNull(next());
    }

    /** Taps the item of video 1 and gives the detail screen's intent as another process gets it. */
    private static Intent tapFirst(DetailActivity activity) throws Exception {
        waitFor(() -> adapter(activity).getAdapterItemCount() == 20);
        ((View) find(activity, TextView.class, "视频1").getParent()).performClick();
        // Writing the intent to a Parcel and reading it back checks that its extras, VIDEO_LIST
        // among them, survive marshalling.
        Parcel parcel = Parcel.obtain();
        next().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void itemTapReportsTheClickAndOpensTheDetail() throws Exception {
        Intent detail = tapFirst(column("1"));
        assertEquals("ModShortVideoStyle4Detail", detail.getStringExtra("className"));
        // The detail receives all 20 loaded videos, and the tap also requests contribute_detail
        // for video 1.
        assertEquals(20, ((List) detail.getSerializableExtra("VIDEO_LIST")).size());
        waitFor(() -> logged("contribute_detail?", "&id=1"));

        // With isCloud set to 1, the intent carries the video id and the tap hits the statistics
        // endpoint with type click.
        attr("isCloud", "1");
        assertEquals("1", tapFirst(column("1")).getStringExtra("id"));
        waitFor(() -> logged("statistics?", "&id=1", "&type=click"));
    }

    @Test
    public void praiseOnTheDetailReachesTheGrid() throws Exception {
        DetailActivity grid = column("1");
        waitFor(() -> adapter(grid).getAdapterItemCount() == 20);
        // A praise event carrying 99 is posted before the detail opens. The grid must still end
        // with the detail's own count of 2, not 99.
        ShortVideo4Bean early = new ShortVideo4Bean();
        early.setId("1");
        early.setPraiseNum(99);
        EventUtil.getInstance().post(new EventBean("ShortVideoStyle4praise", "praiseAction", early));

        DetailActivity detail = open(tapFirst(grid)).get();
        assertNotNull(find(detail, TextView.class, "赞 1"));
        find(detail, Button.class, "赞").performClick();
        assertNotNull(find(detail, TextView.class, "已赞 2"));
        RecyclerView list = find(grid, RecyclerView.class, null);
        // Rebinding row 0 and laying out the list makes the grid show the bean's current praise
        // count.
        list.getAdapter().notifyItemChanged(0);
        list.measure(0, 0);
        list.layout(0, 0, 320, 1000);
        assertNotNull(find((View) find(grid, TextView.class, "视频1").getParent(), TextView.class, "赞 2"));
    }

    @Test
    public void landscapeHidesTheGrid() {
        ActivityController<DetailActivity> controller = detail("className", "ModShortVideoStyle4", "sign", "shortvideo", "column_id", "1");
        // Rotating to landscape hides the grid layout, and rotating back to portrait shows it
        // again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, controller.get().findViewById(R.id.short_recycler_view_layout).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.short_recycler_view_layout).getVisibility());
    }
}
