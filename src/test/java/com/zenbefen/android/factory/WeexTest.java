/*
 * These tests drive the Weex screens under Robolectric with the stub WXSDKInstance. That stub
 * renders a page as one TextView holding the page name, a newline and the options map, so each
 * assertion inspects that text. The tests use the helpers of Screens to build detail screens, find
 * views, call the stub API and wait for it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.zenbefen.android.factory.actionbar.*;
import com.zenbefen.android.factory.constants.*;
import com.zenbefen.android.factory.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class WeexTest extends Screens {

    /**
     * Points the screen at an asset that does not exist. The stub WXFileUtils then returns null,
     * and the stub renderer reports an exception instead of creating a view.
     */
    public static class MissingPageActivity extends ModWeexActivity {
        @Override
        public String getLocalWeexRes() {
            return "weexJs/missing.js";
        }
    }

    /**
     * Reads the first TextView found. With the stub renderer this is the page text, for example
     * "weexJs/ModWeexStyle1.js\n{bundleUrl=..., id=42}".
     */
    private static String page(Activity activity) {
        return find(activity, TextView.class, null).getText().toString();
    }

    private static ModWeexActivity back(ModWeexActivity activity) {
        // Only a key-down event is dispatched, and the test expects that alone to trigger the back
        // handling.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return activity;
    }

    private static void press(String button) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, button).performClick();
    }

    @Test
    public void mainPageRendersModWeexStyle1WithTheId() {
        String page = page(Robolectric.buildActivity(ModWeexActivity.class, new Intent().putExtra("id", "42")).setup().get());
        assertTrue(page, page.startsWith("weexJs/ModWeexStyle1.js\n") && page.contains("bundleUrl=file://weexJs/ModWeexStyle1.js") && page.contains("id=42"));
        // Without the id extra, the options must not contain an id entry at all.
        assertFalse(page(Robolectric.buildActivity(ModWeexActivity.class).setup().get()).contains("id="));
    }

    @Test
    public void backAsksToQuitInPortraitAndTurnsToPortraitInLandscape() {
        ModWeexActivity activity = back(Robolectric.buildActivity(ModWeexActivity.class).setup().get());
        // In portrait, back opens a confirm dialog. "取消" closes it and keeps the activity, while
        // "退出" on a second dialog finishes it.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定退出应用程序?"));
        press("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        back(activity);
        press("退出");
        assertTrue(activity.isFinishing());

        // "+land" adds the landscape qualifier for the later activities. Resetting ShadowDialog
        // clears the earlier dialog, so the null check proves that this back press showed none.
        RuntimeEnvironment.setQualifiers("+land");
        ShadowDialog.reset();
        activity = back(Robolectric.buildActivity(ModWeexActivity.class).setup().get());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingPageShowsErrorAndDestroyDropsPendingAnswers() throws Exception {
        ActivityController<MissingPageActivity> controller = Robolectric.buildActivity(MissingPageActivity.class).setup();
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        // A one-element array lets the lambdas record a callback, since a captured local must be
        // effectively final.
        final boolean[] answered = {false};
        DataRequestUtil.getInstance(controller.get()).request(api("shortvideo", "video_show"), s -> answered[0] = true, e -> answered[0] = true);
        controller.destroy();
        // Once the API log holds the request, the answer has come back. After settling, answered
        // must still be false, which shows that destroy dropped the pending callbacks.
        waitFor(() -> logged("video_show"));
        settle();
        assertFalse(answered[0]);
    }

    @Test
    public void weexFragmentRendersItsPageOrGoesBack() {
        DetailActivity activity = detail("className", "ModWeexBase", "sign", "weex", "jsName", "index", "params", "p1").get();
        String page = page(activity);
        assertTrue(page, page.startsWith("weexJs/index.js\n") && page.contains("params=p1") && page.contains("moduledata={"));
        assertTrue(page, page.contains("\"module_id\":\"ModWeexBase\""));
        assertNull(find(activity, HogeActionBar.class, null));
        androidx.fragment.app.Fragment shown = fragment(activity);
        // Detaching and reattaching rebuilds the fragment's view, and the page must come back with
        // the same text.
        activity.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        assertEquals(page, page(activity));

        // A submodule extra with no jsName still loads index.js, and it passes the submodule and
        // channel through as options.
        activity = detail("className", "ModWeexBase", "sign", "weex", ModWeexConstants.WEEX_SUBMODULE, "news", "channel", "7").get();
        page = page(activity);
        assertTrue(page, page.startsWith("weexJs/index.js\n") && page.contains("channel=7") && page.contains("submodule=news"));

        // A fresh ModWeexBaseFragment has no arguments, and the test expects the host activity to
        // finish when it is shown.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ModWeexBaseFragment()).commitNow();
        assertTrue(activity.isFinishing());
    }

    /**
     * ALLOW_SLIDE_BACK is static, so it is set back to "0" afterwards to keep the value from
     * leaking into other tests.
     */
    private static boolean finishedByFling(String allowSlideBack) {
        ModWeexConstants.ALLOW_SLIDE_BACK = allowSlideBack;
        DetailActivity activity = detail("className", "ModWeexBase", "sign", "weex", "jsName", "index").get();
        long t = SystemClock.uptimeMillis();
        // A rightward swipe at y=200 moves from x=10 through 100 to 300, covering 290 px in 40 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 200, 0));
        ModWeexConstants.ALLOW_SLIDE_BACK = "0";
        return activity.isFinishing();
    }

    @Test
    public void flingGoesBackOnlyWhenSlideBackIsAllowed() {
        assertFalse(finishedByFling("0"));
        assertTrue(finishedByFling("1"));
    }
}
