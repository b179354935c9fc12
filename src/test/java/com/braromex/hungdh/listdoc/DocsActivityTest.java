/*
 * Exercises DocsActivity, the main screen. It covers the tabs and drawer, moving the old storage
 * folder, the rating prompt after a share, drawer navigation, store links, the about dialog, the
 * storage-then-camera permission chain, the picker result and back. launch grants the named
 * permissions before building the activity, so with no arguments it runs without storage access.
 * Started intents are read back from the activity's shadow, and each read consumes one.
 */
package com.braromex.hungdh.listdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.beltevan.queenscanner.activities.SimpleDocumentScannerActivity;
import com.braromex.hungdh.camscanner.LanguageActivity;
import com.braromex.hungdh.camscanner.SettingsActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.project.scanezy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DocsActivityTest {
    static DocsActivity launch(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(DocsActivity.class).setup().get();
    }

    /**
     * Picks a drawer item as a user does; the action runs once the drawer has closed (its closing
     * animation is not drawn here, so the test ends it).
     */
    static void choose(DocsActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the item is picked from an open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        drawer.closeDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchShowsBothTabsAndTheDrawer() {
        DocsActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Documents", tabs.getTabAt(0).getText().toString());
        assertEquals("PDFs", tabs.getTabAt(1).getText().toString());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(9, drawer.size());
        assertEquals("Scan", drawer.findItem(R.id.menu_scan_camera).getTitle().toString());
        // No banner view is added to its container during these tests.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerContainer)).getChildCount());
    }

    @Test
    public void theOldFolderIsMovedToTheNewName() throws Exception {
        // A file under the old QueenScanner folder; launching must move it to Scanezy and leave
        // nothing at the old place.
        File old = new File(Environment.getExternalStorageDirectory(), "QueenScanner/Doc/A1.jpg");
        old.getParentFile().mkdirs();
        old.createNewFile();
        launch();
        assertFalse(old.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Scanezy/Doc/A1.jpg").exists());
    }

    @Test
    public void afterAShareTheReviewIsOfferedOnReturn() {
        ActivityController<DocsActivity> controller = Robolectric.buildActivity(DocsActivity.class).setup();
        // Seeds the rating counters with three launches, the first 259,200,000 ms ago (3 × 24 × 60
        // × 60 × 1000, three days), so the prompt is due.
        controller.get().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 3)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L).commit();
        controller.get().showInterstitialOnResume = true;
        // Pausing and resuming runs onResume, which consumes the flag and shows the dialog.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The flag is cleared so a later resume does not act on the same share twice.
        assertFalse(controller.get().showInterstitialOnResume);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        DocsActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        choose(activity, R.id.menu_settings);
        // getNextStartedActivity takes each intent off the queue, so every check sees only the
        // screen its own choice started.
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        choose(activity, R.id.choose_language);
        assertEquals(LanguageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        choose(activity, R.id.menu_share_app);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends in the store link for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.project.scanezy"));
        choose(activity, R.id.menu_activity_home);
        assertEquals(DocsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Home restarts DocsActivity and finishes the current instance.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksFallBackToTheWeb() {
        DocsActivity activity = launch();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so only the web addresses registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String page : new String[]{"http://play.google.com/store/apps/details?id=com.project.scanezy",
                "https://play.google.com/store/apps/developer?id=Example Apps"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            // Registers a browser for exactly this address.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        choose(activity, R.id.menu_rate_app);
        // The rate item lands on the web page for this app.
        assertEquals("http://play.google.com/store/apps/details?id=com.project.scanezy", shadowOf(activity).getNextStartedActivity().getDataString());
        choose(activity, R.id.action_more_app);
        assertEquals("https://play.google.com/store/apps/developer?id=Example Apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsTheVersion() {
        DocsActivity activity = launch();
        choose(activity, R.id.menu_about_us);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // Values come from the build's version code and name.
        assertEquals("Version Code : 29", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
        assertEquals("Version Name : 1.4.2", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        ((android.app.AlertDialog) about).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens a market search for the publisher.
        assertEquals("market://search?q=pub:Example Apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pdfManagerOpensItsTabOnlyWithStorage() {
        DocsActivity denied = launch();
        choose(denied, R.id.menu_pdf_manager);
        // Without storage, the item asks for it with request code 212 instead of switching tabs.
        assertEquals(212, shadowOf(denied).getLastRequestedPermission().requestCode);
        DocsActivity granted = launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(granted, R.id.menu_pdf_manager);
        // With storage granted, the pager moves to page 1, the PDF tab.
        assertEquals(1, ((ViewPager) granted.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void scanAsksForStorageThenCameraThenOpensThePicker() {
        DocsActivity activity = launch();
        choose(activity, R.id.menu_scan_camera);
        // On the first choice storage is missing, so 212 is requested.
        assertEquals(212, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(activity, R.id.menu_scan_camera);
        // With storage granted, the camera is asked for next with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PERMISSION_GRANTED; the camera result then starts the picker.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // 13 is the picker's request code, the one onActivityResult handles in
        // pickedImagesGoToTheScanner.
        assertEquals(13, picker.requestCode);
    }

    @Test
    public void deniedPermissionsShowTheirToasts() {
        DocsActivity activity = launch();
        // -1 is PERMISSION_DENIED; each request code maps to its own toast.
        activity.onRequestPermissionsResult(212, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("Storage permission is required", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("Camera permission is required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImagesGoToTheScanner() {
        DocsActivity activity = launch();
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse("/sdcard/a.jpg"));
        activity.onActivityResult(13, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", picked));
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleDocumentScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The picked list is forwarded unchanged in the same extra.
        assertEquals(picked, scanner.getParcelableArrayListExtra("image_uris"));
    }

    @Test
    public void backWithoutAnAdCloses() {
        DocsActivity activity = launch();
        // With no ad to show, back finishes the activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
