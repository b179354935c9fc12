/*
 * Finds the launcher activity through the package manager and builds it through full setup. It
 * then prints its tab titles, drawer items and list rows as text and renders the decor view to a
 * PNG. printRows walks the view tree down to each RecyclerView, and texts flattens each row into
 * the contents of its text views.
 */
package com.project.scanezy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity as a tap on its icon
 * would, lets it settle, prints what the screen shows and writes it to target/screen.png. It is
 * not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // The launch intent the package manager resolves for the app's own package, the same one a
        // tap on the icon uses.
        Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.project.scanezy");
        // Loads the launcher class by name, so this works whichever activity the manifest marks.
        // setup takes it through creation to a resumed, visible state.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs pending posted work, such as list loading, before anything is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Title: " + activity.getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab: " + tabs.getTabAt(i).getText());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        // getChildCount counts only the item views that are attached, so only rows laid out on
        // screen are printed.
        printRows(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The decor view's size follows the 411 by 731 dp screen set by the Config qualifiers.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    private static void printRows(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) System.out.println("Row: " + texts(list.getChildAt(i)).trim());
        } else if (view instanceof ViewGroup && !(view instanceof NavigationView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printRows(((ViewGroup) view).getChildAt(i));
        }
    }

    private static String texts(View view) {
        // Each TextView's text ends with a space so neighbouring texts stay apart. The caller
        // trims the row's trailing space.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        // Views that are neither text views nor groups add nothing.
        return all.toString();
    }
}
