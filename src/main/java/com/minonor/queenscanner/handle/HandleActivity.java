package com.minonor.queenscanner.handle;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltevan.queenscanner.process.view.ProcessImageActivity;
import com.core.app.ScanConstants;
import com.minonor.queenscanner.process.view.CombineBitMapActivity;
import com.minonor.queenscanner.sign.view.SignActivity;
import com.project.scanezy.R;

import java.io.File;

/**
 * One page of a document (the "imagePath" extra): sign it or edit it.
 */
public class HandleActivity extends AppCompatActivity {
    private static final int SIGN_REQUEST = 312;
    private static final int EDIT_REQUEST = 313;
    private String imagePath;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle);
        imagePath = getIntent().getStringExtra("imagePath");
        setTitle(new File(imagePath).getName());
        image = findViewById(R.id.imgView);
        loadImage();
        findViewById(R.id.sign).setOnClickListener(v -> {
            if (new File(ScanConstants.signPath).exists()) {
                CombineBitMapActivity.start(this, imagePath);
            } else {
                startActivityForResult(new Intent(this, SignActivity.class), SIGN_REQUEST);
            }
        });
        findViewById(R.id.edit).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ProcessImageActivity.class).putExtra("imagePath", imagePath), EDIT_REQUEST));
    }

    private void loadImage() {
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == SIGN_REQUEST) {
            CombineBitMapActivity.start(this, imagePath);
        } else if (requestCode == CombineBitMapActivity.requestCode || requestCode == EDIT_REQUEST) {
            loadImage();
        }
    }
}
