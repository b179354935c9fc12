/*
 * Shows a PDF received through an ACTION_VIEW intent in a PDFView and offers file actions from the
 * options menu: print, rename, delete, share, night mode, password protection, and PdfTools image
 * and text extraction. The activity fields fileUri, filePath, password and passwordProtected are
 * shared by every action, and rename updates filePath and fileUri so later actions follow the
 * renamed file. When loading fails with a PdfPasswordException, onError opens a password dialog
 * that reloads through openPdf with the typed password. Sharing sets interstitialPending, and
 * onResume uses that flag to show an IronSource interstitial once the user returns. A banner ad is
 * created and loaded in onCreate and destroyed in onBackPressed and onDestroy.
 */
package com.braromex.hungdh.camscanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.core.app.process.model.ProcessItem;
import com.ixletra.util.PdfTools;
import com.ixletra.util.ShareUtils;
import com.braromex.hungdh.fragment.PdfManagerFragment;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.minonor.queenscanner.process.view.ProcessSelectListener;
import com.project.scanezy.R;
import com.shockwave.pdfium.PdfPasswordException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfRenderActivity extends AppCompatActivity implements OnPageChangeListener, OnPageErrorListener, OnLoadCompleteListener, OnErrorListener, OnDrawListener, ProcessSelectListener {

    private static final String TAG = PdfRenderActivity.class.getSimpleName();

    PDFView pdfView;
    Uri fileUri;
    /**
     * Comes from the "path" extra, separately from fileUri, and may be null even when a URI was
     * given. Print, rename, delete and PdfTools all read this path, and a null value hides the
     * action menu group.
     */
    String filePath;
    String title = "";
    EditText existingPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;

    /**
     * The last value typed into the password dialog. It stays null until then and is passed both
     * to reloads and to the PdfTools conversions.
     */
    String password;
    SharedPreferences preferences;
    FirebaseAnalytics analytics;

    IronSourceBannerLayout bannerLayout;

    /**
     * Only onError sets this, and only to true, so once a password error has occurred it stays
     * true. That blocks printing, shows the "incorrect" message on later password prompts and
     * makes the existing-password field visible.
     */
    private boolean passwordProtected = false;
    /**
     * Set when a file is shared and cleared in onResume once the interstitial is shown.
     */
    private Boolean interstitialPending = false;

    /**
     * Reads the night-mode preference on every call, so toggleNightMode only has to flip the
     * stored value and reload. It also refreshes title but does not call setTitle. Load, page and
     * error callbacks all come back to this activity, and a null password is used for unprotected
     * files.
     */
    private void openPdf(Uri uri, String password) {
        boolean nightMode = preferences.getBoolean("nightMode", false);
        title = getFileName(uri);
        PDFView.Configurator configurator = pdfView.fromUri(uri);
        configurator.enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).onLoad(this).onPageChange(this).onPageError(this).onError(this)
                .onDraw(this).enableAnnotationRendering(true).password(password).scrollHandle(new DefaultScrollHandle(this)).enableAntialiasing(true).spacing(10).nightMode(nightMode).load();
    }

    /**
     * Prints the file at filePath as raw bytes, so the print system receives the PDF unchanged.
     * The layout step reports a document named "myFile" with no page count.
     */
    private PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback,
                             Bundle metadata) {
            // A cancelled layout must be reported through onLayoutCancelled and must not also
            // finish.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                    .Builder("myFile")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);

            PrintDocumentInfo info = builder.build();
            // Passing true marks the layout as changed, which makes the print framework go on to
            // call onWrite.
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // The requested pages array is not consulted, and completion always reports ALL_PAGES
            // because the whole file is copied.
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(filePath);
                out = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[1024];
                int bytesRead;

                // read returns -1 at end of file, which ends the loop after the last chunk of up
                // to 1024 bytes.
                while ((bytesRead = in.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }

                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                Log.e("Exception", "" + e);
                callback.onWriteFailed(e.toString());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Printing runs only when no password error was seen for this file; otherwise a toast is
     * shown. The job name is the app name followed by " Document", and the analytics event is
     * logged only when printing starts.
     */
    private void print2() {
        if (!passwordProtected) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String jobName = getString(R.string.app_name) + " Document";
            printManager.print(jobName, printAdapter, null);

            Bundle bundle = new Bundle();
            bundle.putString("screen", getClass().getSimpleName());
            analytics.logEvent("pdf_print", bundle);
        } else {
            Toast.makeText(this, "Error: Password protected files can not be printed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The new path is built from filePath's directory plus the typed name plus ".pdf". For
     * example, "/storage/docs/a.pdf" splits into "", "storage", "docs", "a.pdf", and the loop
     * joins all but the last into "//storage/docs". java.io.File normalises the double slash, so
     * the target for "b" becomes "/storage/docs/b.pdf".
     */
    private void renameFile() {
        new MaterialDialog.Builder(this).title(R.string.rename_file)
                .content(R.string.dialog_pdf_enter_file_name)
                .input("Example : abc", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The blank check trims the input, but the name itself is used untrimmed,
                        // so any surrounding spaces end up in the file name.
                        if (input.toString().trim().isEmpty()) {
                            Toast.makeText(PdfRenderActivity.this, R.string.name_blank, Toast.LENGTH_LONG).show();
                        } else {
                            String fname = input.toString();

                            File from = new File(filePath);
                            String temp = "";
                            String[] paths = filePath.split("/");
                            for (int i = 0; i < paths.length - 1; i++) {
                                temp += ("/" + paths[i]);
                            }

                            String cutFileName = temp + "/" + fname + ".pdf";
                            File to = new File(cutFileName);
                            // An existing file of that name is never overwritten; the rename is
                            // refused with a toast.
                            if (!to.exists()) {
                                if (from.renameTo(to)) {
                                    Toast.makeText(PdfRenderActivity.this, R.string.file_renamed, Toast.LENGTH_LONG).show();
                                    title = fname;
                                    setTitle(fname);
                                    // After a successful rename, filePath and fileUri point to the
                                    // new file, so share, print and delete act on it. The PDFView
                                    // itself is not reloaded.
                                    filePath = to.getAbsolutePath();
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        fileUri = Uri.fromFile((to));
                                    } else {
                                        fileUri = FileProvider.getUriForFile(PdfRenderActivity.this, getPackageName() + ".provider", to);
                                    }
                                    // The same static flag is set after a successful delete; it is
                                    // set only when the file operation succeeded.
                                    PdfManagerFragment.firstResume = true;
                                } else {
                                    Toast.makeText(PdfRenderActivity.this, R.string.file_not_renamed, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(PdfRenderActivity.this, R.string.file_exists, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }).show();

        // send analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen", getClass().getSimpleName());
        analytics.logEvent("rename_pdf_file", bundle);

    }

    /**
     * Uses the last entered password, so a protected file reopens in the new mode without
     * prompting again. The menu check mark follows the stored value through onPrepareOptionsMenu.
     */
    private void toggleNightMode() {
        boolean nightMode = preferences.getBoolean("nightMode", false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("nightMode", !nightMode);
        editor.apply();
        openPdf(fileUri, password);

        // send analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen", getClass().getSimpleName());
        analytics.logEvent("night_mode", bundle);
    }

    private void showPasswordDialog(){
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.dialog_password, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(view);
        dialog.setTitle("This File is protected");
        TextInputLayout textInputLayout = view.findViewById(R.id.text_input_layout);

        // onError calls this dialog before it sets passwordProtected. On the first password
        // failure the flag is still false and no error appears; on a later failure, after a wrong
        // password, the flag is true and "Password is incorrect" is shown.
        if(passwordProtected){
            textInputLayout.setError("Password is incorrect");
        } else {
            textInputLayout.setError(null);
        }
        TextInputEditText passwordField = view.findViewById(R.id.edit_text);

        dialog.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                password = passwordField.getText().toString();
                // An empty entry does not reload, and the button still dismisses the dialog.
                if(password.compareTo("") != 0){
                    openPdf(fileUri, password);
                }
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling also fires the cancel listener below, so Cancel, back and touching
                // outside all close the activity.
                dialogInterface.cancel();
                finish();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void onError(Throwable t) {
        if(t instanceof PdfPasswordException){
            showPasswordDialog();
            passwordProtected = true;
            Log.e("Pdf", t + "password error");
        } else {
            Toast.makeText(this, "Error: Cannot open PDF file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The confirmation dialog appears only if the file exists. A successful delete sets the
     * fragment flag and closes the viewer; a failed delete leaves the viewer open. The analytics
     * event is logged even when no dialog is shown.
     */
    public void deleteFile() {
        final File file = new File(filePath);
        if (file.exists()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.delete_pdf)
                    .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (file.delete()) {
                                Toast.makeText(PdfRenderActivity.this, R.string.deleted, Toast.LENGTH_LONG).show();
                                PdfManagerFragment.firstResume = true;
                                finish();
                            } else {
                                Toast.makeText(PdfRenderActivity.this, R.string.file_not_deleted, Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            dialogBuilder.create().show();
        }

        // send analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen", getClass().getSimpleName());
        analytics.logEvent("delete_pdf_file", bundle);
    }

    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Either path requests WRITE_EXTERNAL_STORAGE with request code 213, which
     * onRequestPermissionsResult matches. The rationale dialog is shown only when the system
     * reports that one should be shown.
     */
    public void requestStoragePermission() {
        if (ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this).setTitle("Permission Needed")
                    .setMessage("Permission is needed to access files from your device...")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat
                                    .requestPermissions(PdfRenderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 213);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();
        } else {
            ActivityCompat
                    .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 213);
        }
    }

    /**
     * Replacing the positive button's click listener in onShow means the dialog closes only
     * through the explicit dismiss after protectPdf returns, so invalid input keeps it open.
     */
    public void showSetPasswordDialog() {
        final MaterialDialog.Builder passwordDialogBuilder = new MaterialDialog.Builder(this);
        passwordDialogBuilder.title(getString(R.string.set_pdf_password));
        passwordDialogBuilder.customView(R.layout.set_pdf_password, true);
        passwordDialogBuilder.positiveText(getString(R.string.dialog_button_ok));
        passwordDialogBuilder.negativeText(getString(R.string.cancel));

        final MaterialDialog passwordDialog = passwordDialogBuilder.build();
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                View button = passwordDialog.getActionButton(DialogAction.POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The new and confirm fields must be non-blank after trimming, and the
                            // existing field must be either hidden or non-blank. Otherwise the
                            // click does nothing.
                            if (newPasswordField.getText().toString().trim().length() > 0 &&
                                    confirmPasswordField.getText().toString().trim().length() > 0 &&
                                        ((existingPasswordField.getVisibility() == View.VISIBLE && existingPasswordField.getText().toString().trim().length() > 0) ||
                                        existingPasswordField.getVisibility() == View.GONE)) {
                                    // The match check compares the untrimmed texts, so "abc" and
                                    // "abc " count as different.
                                    if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                                        confirmPasswordField.setError("Passwords do not match");
                                    } else {
                                        // The existing-password text is passed even when that
                                        // field is hidden.
                                        PdfTools.protectPdf(filePath, existingPasswordField.getText().toString(), newPasswordField.getText().toString());
                                        passwordDialog.dismiss();
                                    }
                            }
                        } catch (Exception e) {
                            // Any exception from validation or protectPdf is shown as this toast
                            // and leaves the dialog open.
                            Toast.makeText(PdfRenderActivity.this, getString(R.string.error_blank_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // These views are looked up after build and before show, and they are stored in fields
        // because the click listener above reads them through the activity.
        existingPasswordField = passwordDialog.getCustomView().findViewById(R.id.existing_password);
        newPasswordField = passwordDialog.getCustomView().findViewById(R.id.new_password);
        confirmPasswordField = passwordDialog.getCustomView().findViewById(R.id.confirm_password);
        // The existing-password field is made visible only after a password error has been seen
        // for this file.
        if (passwordProtected) {
            existingPasswordField.setVisibility(View.VISIBLE);
        }
        passwordDialog.show();

        // send analytics
        Bundle bundle = new Bundle();
        bundle.putString("screen", getClass().getSimpleName());
        analytics.logEvent("set_pdf_password", bundle);
    }

    /**
     * onDestroy destroys the banner again after this.
     */
    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(bannerLayout);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_render);
        pdfView = findViewById(R.id.pdfView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        Intent intent = getIntent();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        analytics = FirebaseAnalytics.getInstance(this);

        // Only an ACTION_VIEW intent whose MIME type ends in "pdf" and that carries data opens
        // anything. In every other case filePath stays null and the menu's action group is hidden.
        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            fileUri = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && type != null && type.endsWith("pdf") && fileUri != null) {
                filePath = intent.getStringExtra("path");
                title = getFileName(fileUri);

                setTitle(title);

                // When read permission is missing, the PDF is opened later from
                // onRequestPermissionsResult if the request is granted.
                if (hasReadPermission()) {
                    openPdf(fileUri, null);
                } else {
                    requestStoragePermission();
                }
            }
        }

        // Both ad units are initialised before the banner is created and the interstitial is
        // loaded.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);

        FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 places the banner before any other child of the container, at full width.
        bannerContainer.addView(bannerLayout, 0, params);
        // banner listener
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // Hide the Banner here
                PdfRenderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            // Calling onResume directly runs IronSource.onResume and super.onResume again.
            // interstitialPending was already cleared, so no second ad is shown.
            @Override
            public void onInterstitialAdClosed() {
                if (!isDestroyed()) {
                    onResume();
                }
            }

            @Override
            public void onInterstitialAdOpened() {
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

            @Override
            public void onInterstitialAdReady() {

            }
        });
        // Loads the interstitial ahead of time so that onResume can show it right after a share.
        IronSource.loadInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_render, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IronSource.destroyBanner(bannerLayout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_file:
                deleteFile();
                break;
            // The share sheet pauses this activity, and the resume that follows shows the
            // interstitial if it is ready.
            case R.id.share:
                ShareUtils.shareFile(fileUri, PdfRenderActivity.this);
                interstitialPending = true;
                break;
            case R.id.rename_file:
                renameFile();
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.nightMode:
                toggleNightMode();
                break;
            // The two image actions differ only in the boolean passed to convertToImages, and both
            // pass the current password, which may be null.
            case R.id.pdf_to_image:
                PdfTools.convertToImages(this, filePath, false, password);
                break;
            case R.id.extract_images:
                PdfTools.convertToImages(this, filePath, true, password);
                break;
            case R.id.extract_text:
                PdfTools.extractText(this, filePath, password);
                break;
            case R.id.pdf_password:
                showSetPasswordDialog();
                break;
            case R.id.print:
                print2();
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPause() {
        Log.e("onPause", "called");
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Runs before each display of the menu, so the night-mode check mark always reflects the
     * stored preference.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (filePath == null) {
            // hide all when the file does not exist
            menu.setGroupVisible(R.id.action_group, false);
        }
        // set night mode menu item checked state
        MenuItem nightModeItem = menu.findItem(R.id.nightMode);
        nightModeItem.setChecked(preferences.getBoolean("nightMode", false));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The permission is checked again directly instead of reading grantResults; when
            // granted, the PDF opens without a password.
            case 213:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    openPdf(fileUri, null);
                } else {
                    Toast.makeText(this, R.string.permission_required_text, Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    /**
     * The ad is shown at most once per share because the flag is cleared before showing. If no
     * interstitial is ready yet, the flag stays set for a later resume.
     */
    @Override
    protected void onResume() {
        Log.e("onResume", "called");
        IronSource.onResume(this);
        if (interstitialPending && IronSource.isInterstitialReady()) {
            interstitialPending = false;
            IronSource.showInterstitial("PDFShare");
        }
        super.onResume();
    }

    public boolean hasReadPermission() {
        int readPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (readPermissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called for a single page that fails to render, while the rest of the document stays loaded.
     */
    @Override
    public void onError(int page, Throwable t) {
        Log.e(TAG, "Cannot load page " + page);
        Toast.makeText(this, "Error: Cannot open or share created PDF report.", Toast.LENGTH_SHORT).show();
    }

    /**
     * These callbacks are required by the implemented interfaces and do nothing here.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onProcessSelected(ProcessItem process) {

    }
}
