/*
 * Start runs as a plain Java program that hands its arguments to a Robolectric test. main puts the
 * arguments in a system property and has JUnitCore run this class, and show reads them back from
 * that property. show then builds the activity with string extras and pumps the main looper so
 * late work can post back. Last, it walks the visible view tree and renders the decor view to a
 * PNG.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.*;
import org.junit.runner.notification.*;
import org.robolectric.*;
import org.robolectric.annotation.*;

/**
 * The start (not a test): starts the stub API server, opens the screen named by the first
 * argument (ModWeexActivity by default) with the other key=value arguments as extras, prints its
 * view tree and draws it into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // JUnitCore creates the test instance itself, so the arguments travel through a system
        // property. Joining them with spaces means a value that contains a space is split again in
        // show.
        System.setProperty("start.args", String.join(" ", args));
        JUnitCore.main(Start.class.getName());
    }

    @Test
    public void show() throws Exception {
        ApiServer.start();
        // With no arguments, splitting "" gives [""], so args[0] is empty and the default screen
        // is chosen below.
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        Intent intent = new Intent();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            // Every extra is a String. An argument without '=' leaves pair with one element, so
            // pair[1] throws ArrayIndexOutOfBoundsException.
            intent.putExtra(pair[0], pair[1]);
        }
        String screen = args[0].isEmpty() ? "ModWeexActivity" : args[0];
        // The screen must be a simple class name in this package. A name that does not resolve
        // throws ClassNotFoundException, and a class that is not an Activity throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of 100 ms sleeps followed by a looper idle give background work about two
        // seconds to post results back to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // createBitmap throws IllegalArgumentException if the decor view was never laid out and
        // has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
