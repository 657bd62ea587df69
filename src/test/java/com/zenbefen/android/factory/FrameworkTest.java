/*
 * Robolectric tests of shared framework helpers against the stub API server. They cover settings
 * path look-ups in ConfigureUtils, DataRequestUtil answers delivered on the main thread and
 * dropped after cancel, ValidateHelper's handling of error objects, and LoginUtil's callback after
 * sign-in.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;
import com.zenbefen.android.factory.login.*;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.variable.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class FrameworkTest extends Screens {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pathLookupWalksTheSettingsOrGivesTheDefault() {
        // Each '/' step enters a nested map. A missing key, a path that goes below a plain value,
        // or an empty value all give the default.
        Map<String, String> community = ConfigureUtils.getModuleData("community");
        assertEquals("hotshot", ConfigureUtils.getMultiValue(community, "attrs/hotShotSign", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(community, "attrs/missing", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(community, "module_id/deeper", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(Collections.singletonMap("empty", ""), "empty", "-"));
        // With no number at this path, getMultiNum returns the default 7.
        assertEquals(7, ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", 7));
    }

    @Test
    public void answerReachesTheMainThreadUnlessItsTagIsCancelled() throws Exception {
        String url = api("shortvideo", "contribute_detail") + "&id=2";
        final List<String> answers = new ArrayList<>();
        // A separate ContextWrapper gives the second request a different context, so cancelling by
        // that context leaves the first request running.
        Context other = new ContextWrapper(app);
        // The first listener records the text only when it runs on the main looper; otherwise it
        // records "off main".
        DataRequestUtil.getInstance(app).request(url, s -> answers.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off main"), null);
        DataRequestUtil.getInstance(other).request(url, s -> answers.add("cancelled"), null);
        DataRequestUtil.getInstance(other).cancel(other);
        waitFor(() -> !answers.isEmpty());
        // settle waits longer, so a cancelled answer that arrived late would show up as a second
        // entry.
        settle();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"title\":\"视频2\""));
    }

    @Test
    public void errorObjectIsNoValidDataAndShowsItsText() {
        // Arrays and objects without ErrorCode count as valid. An ErrorCode object does not, and
        // its ErrorText appears as a toast. Text that is not JSON is invalid too.
        assertTrue(ValidateHelper.isHogeValidData(app, "[]"));
        assertTrue(ValidateHelper.isHogeValidData(app, "{\"total\":0}"));
        assertFalse(ValidateHelper.isHogeValidData(app, "{\"ErrorCode\":\"404\",\"ErrorText\":\"栏目不存在\"}"));
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateHelper.isHogeValidData(app, "<html>"));
    }

    @Test
    public void signInCallsTheWaitingListenerAndAnEmptyIdSignsNobodyIn() {
        final Context[] signedIn = {null};
        // With nobody signed in, goLogin starts the sign-in screen and holds the listener until a
        // sign-in succeeds.
        LoginUtil.getInstance(app).goLogin("shortvideo", context -> signedIn[0] = context);
        DetailActivity login = open(next()).get();
        // An empty id signs nobody in: the callback does not run and the screen stays open.
        find(login, Button.class, "登录").performClick();
        assertEquals("", Variable.SETTING_USER_ID);
        assertNull(signedIn[0]);
        assertFalse(login.isFinishing());

        find(login, EditText.class, null).setText("1001");
        find(login, Button.class, "登录").performClick();
        // A real id sets the user id, calls the listener with the sign-in activity as its context,
        // and finishes that activity.
        assertEquals("1001", Variable.SETTING_USER_ID);
        assertSame(login, signedIn[0]);
        assertTrue(login.isFinishing());
    }
}
