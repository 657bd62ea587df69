package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.*;
import com.zenbefen.android.factory.util.*;
import com.zenbefen.android.factory.variable.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

/** What the screen tests share: the stub API server, a signed-out start and view look-ups. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    @Before
    public void signedOut() throws Exception {
        ApiServer.start();
        ApiServer.log.clear();
        signIn("");
    }

    static void signIn(String id) {
        Variable.SETTING_USER_ID = id;
        Variable.SETTING_USER_TOKEN = id.isEmpty() ? "" : ApiServer.TOKEN_PREFIX + id;
    }

    /** Sets a module attribute in the settings. */
    static void attr(String name, String value) {
        ConfigureUtils.config_map.put("modules", ConfigureUtils.config_map.get("modules")
                .replaceAll("\"" + name + "\":\"[^\"]*\"", "\"" + name + "\":\"" + value + "\""));
    }

    /** The url of a module's api, as the settings give it. */
    static String api(String sign, String name) {
        return ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api")), name);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Lets answers that could still come arrive. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the server had a request with all the parts. */
    static boolean logged(String... parts) {
        synchronized (ApiServer.log) {
            for (String line : ApiServer.log) {
                boolean all = true;
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) return true;
            }
        }
        return false;
    }

    static ActivityController<DetailActivity> detail(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static ActivityController<DetailActivity> open(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    /** Signs in with the id on the sign-in screen that was opened last. */
    static void signInOnTheScreenOpened(String id) {
        DetailActivity login = open(next()).get();
        find(login, EditText.class, null).setText(id);
        find(login, Button.class, "登录").performClick();
    }

    static <T> T fragment(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The first shown view of the type whose text, if a text is given, is that text. */
    static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
