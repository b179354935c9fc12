package com.minonor.queenscanner.sign.view;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;

import com.core.app.ScanConstants;
import com.ixletra.base.BaseActivity;
import com.project.scanezy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.BindView;

/**
 * Draw a signature; done saves it to ScanConstants.signPath.
 */
public class SignActivity extends BaseActivity {
    @BindView(R.id.signView)
    DrawSignView signView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done_sign, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.signDone) {
            Bitmap signature = signView.getSignature();
            if (signature != null) {
                new File(ScanConstants.signPath).getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(ScanConstants.signPath)) {
                    signature.compress(Bitmap.CompressFormat.PNG, 100, out);
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            finish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
