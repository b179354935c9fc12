/*
 * Runs the document list screen: a ViewPager of document tabs linked to a TabLayout, a navigation
 * drawer, IronSource banner and interstitial ads, and Play in-app update checks. onCreate binds
 * the views, sets up the drawer, renames a legacy storage folder, starts the update check and sets
 * up the ads. onResume re-checks the language, resumes an update already in progress, reloads the
 * banner and may show an interstitial. A drawer pick is stored in selectedMenuItemId and carried
 * out only once the drawer has closed. Storage and camera permission results refresh the home and
 * PDF fragments or start a scan.
 */
package com.braromex.hungdh.listdoc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.ixletra.adapter.DocsPagerAdapter;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.braromex.hungdh.camscanner.LanguageActivity;
import com.braromex.hungdh.camscanner.SettingsActivity;
import com.braromex.hungdh.fragment.HomeFragment;
import com.braromex.hungdh.fragment.PdfManagerFragment;
import com.beltevan.queenscanner.activities.SimpleDocumentScannerActivity;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.localization.core.helper.LocaleHelper;
import com.project.scanezy.R;
import com.ixletra.util.AppRater;
import com.ixletra.util.ScanLauncher;
import com.ixletra.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, InstallStateUpdatedListener {
    /**
     * Request code sent with the WRITE_EXTERNAL_STORAGE request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERM_CODE_READ_STORAGE = 212;
    private static final int PERM_CODE_CAMERA = 2;
    /**
     * Folder paths are relative to the external storage root; onCreate moves queenScannerFolder to
     * scanezyFolder when the old folder exists.
     */
    public static String scanezyFolder = "/Scanezy/";
    public static String queenScannerFolder = "/QueenScanner/";
    private DocsPagerAdapter pagerAdapter;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Holds the drawer item tapped last; handleSelectedMenuItem acts on it after the drawer
     * closes, then resets it to 0 so that no case matches.
     */
    private int selectedMenuItemId;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    /**
     * Language code read in onCreate; onResume compares it with the current configuration to
     * decide whether to call recreate().
     */
    private String currentLanguage;
    AppUpdateManager appUpdateManager;
    /**
     * Request code for the update flow; onActivityResult only logs a result for it that is not
     * RESULT_OK.
     */
    private int updateRequestCode = 101;
    BottomSheetDialog exitDialog;
    NativeAd nativeAd;

    public IronSourceBannerLayout bannerLayout;

    /**
     * When true, the next onResume shows an interstitial if one is ready and may offer a review
     * otherwise; in both cases it is reset to false.
     */
    public Boolean showInterstitialOnResume = false;


    /**
     * Never reset, so only the first back press can open the exit dialog.
     */
    int backPressCount = 0;

    /**
     * Returning true marks the item as selected; the action itself waits for onDrawerClosed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        selectedMenuItemId = item.getItemId();
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Runs from onCreate and again after storage permission is granted, and each call adds another
     * toggle and another close listener to the drawer.
     */
    protected void setupDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.app_name));
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.text_navigationDrawerOpen, R.string.text_navigationDrawerClose);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle icon match whether the drawer is open right now.
        drawerToggle.syncState();
        // This second listener turns a tap into an action only after the drawer has closed fully.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                handleSelectedMenuItem();
            }
        });
        mNavigationView.setNavigationItemSelectedListener(this);
        mNavigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for code 13 must carry an intent, because data is read without a check; its
        // "image_uris" list goes on to SimpleDocumentScannerActivity.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            ArrayList<Uri> imageUris = data.getParcelableArrayListExtra("image_uris");
            Intent intent = new Intent(this, SimpleDocumentScannerActivity.class);
            intent.putParcelableArrayListExtra("image_uris", imageUris);
            startActivity(intent);
        }
        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                Log.e("update flow", "Update flow failed! Result code: " + resultCode);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Example with nativeAd set: first press, dialog hidden, count becomes 1 and the dialog is
        // shown; next press while it shows, count goes to 2, then 3 on dismiss, so super finishes
        // the screen.
        backPressCount++;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            backPressCount++;
        }
        // With nativeAd null, every press goes straight to super.onBackPressed.
        if (nativeAd != null && backPressCount <= 1) {
            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docs);
        ButterKnife.bind(this);
        setupDrawer();
        currentLanguage = getResources().getConfiguration().locale.getLanguage();
        // True as long as the static field keeps its starting value.
        if ((queenScannerFolder.equals("/QueenScanner/"))) {
            File from = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + queenScannerFolder);
            File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + scanezyFolder);
            if (from.exists()) {
                // A successful rename restarts the activity with recreate(); on the next onCreate
                // the old folder no longer exists, so this step is skipped.
                if (from.renameTo(to)) {
                    recreate();
                    Log.v("rename", "File renamed successfully");
                } else {
                    Log.v("rename", "Failed to rename file");
                }
            }

        }
        // AppRater counts this launch, and review info is requested only on Lollipop and later.
        AppRater.incrementLaunchCount(this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppRater.requestReviewInfo(this);
        }
        // initInAppUpdate assigns appUpdateManager, which onResume uses, so it must run here before
        // the first onResume.
        initInAppUpdate();
        // The adapter builds its pages with the support fragment manager, and updatePdfFragments
        // and refreshHomeFragment later search that manager for them.
        pagerAdapter = new DocsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 sets PdfManagerFragment.firstResume without reloading the
                // document list.
                if (position == 1)
                    updatePdfFragments(false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The tab titles and their count come from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
        //Set IronSource
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        loadBannerAd();
        //Interstitial Ad
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // Calls onResume directly, which runs the language check, the update check, the
                // banner reload and the interstitial flag logic again.
                if (!isDestroyed())
                    onResume();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        // Preloads an interstitial so that isInterstitialReady can already be true when onResume
        // checks it.
        IronSource.loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        // The native ad and the banner are released before super.onDestroy tears down the
        // activity.
        if (nativeAd != null)
            nativeAd.destroy();
        IronSource.destroyBanner(bannerLayout);
        super.onDestroy();
    }

    private void handleSelectedMenuItem() {

        switch (selectedMenuItemId) {
            case R.id.menu_activity_home:
                // Home starts a fresh copy of this activity and finishes the current one, so the
                // back stack keeps one copy.
                startActivity(new Intent(DocsActivity.this, DocsActivity.class));
                finish();
                break;
            case R.id.menu_scan_camera:
                importFromCamera();
                break;

            case R.id.menu_share_app:
                shareApp();
                break;
            case R.id.menu_pdf_manager:
                if (hasStoragePermission()) {
                    // Index 1 is the page that onPageSelected treats as the PDF tab.
                    viewPager.setCurrentItem(1);
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.menu_settings:
                startActivity(new Intent(DocsActivity.this, SettingsActivity.class));
                break;
            case R.id.menu_rate_app:
                rateApp();
                break;
            case R.id.menu_about_us:
                showAboutDialog();
                break;
            case R.id.action_more_app:
                openDeveloperPage();
                break;
            // Has no break, so it falls into default, which only breaks.
            case R.id.choose_language:
                openLanguageActivity();
            default:
                break;
        }
        // Reset so that closing the drawer later without a tap does not repeat this action.
        selectedMenuItemId = 0;
    }

    private void openLanguageActivity() {
        startActivity(new Intent(this, LanguageActivity.class));
    }

    private void showAboutDialog() {
        MaterialDialog.Builder aboutDialogBuilder = new MaterialDialog.Builder(this);

        aboutDialogBuilder.title(R.string.app_name);
        // The about layout is wrapped in a scroll view, and its version TextViews are looked up
        // after build() and filled in before show().
        aboutDialogBuilder.customView(R.layout.about, true);
        aboutDialogBuilder.backgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        aboutDialogBuilder.titleColorRes(android.R.color.white);
        aboutDialogBuilder.positiveText("MORE APPS");
        aboutDialogBuilder.positiveColor(getResources().getColor(android.R.color.white));
        aboutDialogBuilder.icon(getResources().getDrawable(R.mipmap.ic_launcher));
        aboutDialogBuilder.limitIconToDefaultSize();
        // The positive button opens the publisher search on the store.
        aboutDialogBuilder.onPositive((dialog, which) -> openPublisherSearch(dialog, which));

        MaterialDialog dialog = aboutDialogBuilder.build();

        TextView versionCode = dialog.findViewById(R.id.version_code);
        TextView versionName = dialog.findViewById(R.id.version_name);
        versionCode.setText("Version Code : 29");
        versionName.setText("Version Name : 1.4.2");
        dialog.show();
    }


    private void openPublisherSearch(MaterialDialog dialog, DialogAction which) {
        Uri marketUri = Uri.parse("market://search?q=pub:Example Apps");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // Tries the market: scheme first; if no app handles it, the same search opens as a web
        // URL.
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException err) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example Apps")));
        }
    }

    // Starts an immediate update when one is available and allowed
    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // The outcome arrives in onActivityResult under updateRequestCode; a
                // SendIntentException is only printed.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    // Resumes an update that is already in progress
    private void resumeInProgressUpdate(AppUpdateInfo appUpdateInfo) {
        // onResume calls this, so an immediate update that was left unfinished is started again
        // when the user returns.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs from onCreate and on every onResume, so each call swaps in a new banner.
     */
    private void loadBannerAd() {
        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        // Each resume loads a new banner, so the one from onCreate or the last resume goes first.
        if (bannerLayout != null) IronSource.destroyBanner(bannerLayout);
        bannerLayout = IronSource.createBanner(this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the banner first in bannerContainer, at full width with its own height.
        bannerContainer.addView(bannerLayout, 0, layoutParams);
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                // Clearing the container runs on the UI thread, because the view tree may only be
                // changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a failed load the container is empty until the next call adds a
                        // new banner.
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        IronSource.loadBanner(bannerLayout);
    }


    private void openDeveloperPage() {
        try {
            // Same fallback as openPublisherSearch: the market: scheme first, then the web
            // address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example Apps")));
        } catch (ActivityNotFoundException err) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Apps")));
        }
    }

    private void rateApp() {
        String packageName = getPackageName();
        try {
            // The store page is built from this app's package name; without a store app the web
            // page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

        }
    }

    private void shareApp() {
        ShareUtils.shareApp(DocsActivity.this);

    }

    /**
     * Update all pdf fragment to update view
     *
     * @param refreshDocumentList whether the fragments should also reload their document list
     */
    public void updatePdfFragments(Boolean refreshDocumentList) {
        // Returns at once when the manager holds no fragments.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if ((fragments == null) || fragments.isEmpty())
            return;
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                if (fragment instanceof PdfManagerFragment) {
                    PdfManagerFragment pdfFrag = (PdfManagerFragment) fragment;
                    // firstResume is static, so this sets it for every PdfManagerFragment at once.
                    PdfManagerFragment.firstResume = true;
                    if (refreshDocumentList) {
                        // Only a true flag makes each added PdfManagerFragment reload its list by
                        // way of onDeleted(false).
                        pdfFrag.onDeleted(false);
                    }
                }

            }
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // LocaleHelper applies the saved locale to the override configuration before super stores
        // it.
        LocaleHelper.applyConfiguration(getBaseContext(), overrideConfiguration);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper so that resources resolve in the chosen
        // language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onStateUpdate(InstallState state) {

    }

    public void initInAppUpdate() {
        // onResume needs this manager, so it is created here during onCreate.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Once the info task delivers a value it goes to startImmediateUpdate, which acts only when
        // both its checks pass.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> startImmediateUpdate(appUpdateInfo));
        // Logs either the update info or the failed task; both cases use the error log level.
        appUpdateInfoTask.addOnCompleteListener((result) -> {
            if (result.isSuccessful()) {
                Log.e("taskSuccess", "" + result.getResult());
            } else {
                Log.e("taskFail", "" + result);
            }
        });
    }



    public void importFromCamera() {
        // Storage is checked first; without it only storage is requested, so the camera prompt
        // comes on a later tap.
        if (hasStoragePermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                // With both permissions granted, the scan starts straight away.
                ScanLauncher.startScan(this);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERM_CODE_CAMERA);
            }
        } else {
            requestStoragePermission();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        //call the onPause method of IronSource
        IronSource.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks the actual permission state again rather than reading grantResults.
        if (requestCode == PERM_CODE_READ_STORAGE) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                // After a storage grant the drawer is set up again, home fragments reload their
                // documents and PDF fragments are marked, in that order.
                setupDrawer();
                refreshHomeFragment();
                updatePdfFragments(false);

            } else {
                Toast.makeText(this, R.string.permission_required_text, Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERM_CODE_CAMERA) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                // A camera grant starts the scan that importFromCamera could not start.
                ScanLauncher.startScan(this);
            } else {
                Toast.makeText(this, R.string.permission_required_camera_text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the pager to refresh its pages from the adapter when the activity comes back from
        // being stopped.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        String languageToLoad = currentLanguage;

        // Example: the activity was created in "en" and the language is now "fr", so the codes
        // differ and recreate() runs; the rest of onResume still runs first.
        if (!languageToLoad.equals(getResources().getConfiguration().locale.getLanguage()))
            recreate();

        // Only an update already in progress is resumed here; new updates are started from
        // initInAppUpdate.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> resumeInProgressUpdate(info));
        //call the onResume method of IronSource
        IronSource.onResume(this);
        loadBannerAd();
        //Show interstitial ad
        if (showInterstitialOnResume) {
            if (IronSource.isInterstitialReady()) {
                showInterstitialOnResume = false;
                IronSource.showInterstitial("DocsShare");
            } else {
                // With no interstitial ready, AppRater may show the review prompt instead.
                AppRater.maybeShowReview(this, this);
                showInterstitialOnResume = false;
            }
        }
    }

    public void requestStoragePermission() {

        // If the user has denied before, an explanation dialog is shown first; OK sends the same
        // request, and Cancel only closes the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(DocsActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            new AlertDialog.Builder(DocsActivity.this)
                    .setTitle("Permission Needed")
                    .setMessage("Permission is needed to access files from your device...")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(DocsActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERM_CODE_READ_STORAGE);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            // The result comes back to onRequestPermissionsResult under PERM_CODE_READ_STORAGE.
            ActivityCompat.requestPermissions(DocsActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERM_CODE_READ_STORAGE);
        }
    }

    public boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked; reading and writing both depend on it.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home finishes this screen and is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reload files and folders in all home fragments
     */
    public void refreshHomeFragment() {
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        if ((frags == null) || frags.isEmpty())
            return;

        for (Fragment f : frags) {
            // loadDocuments runs before setupDocsView, so the view is built from the freshly
            // loaded documents.
            if (f.isAdded() && f instanceof HomeFragment) {
                HomeFragment hf = (HomeFragment) f;
                hf.loadDocuments();
                hf.setupDocsView();
            }
        }
    }


}
