/*
 * Shows recognised text passed in the launching intent's "text" extra, with an optional source
 * image from "image_uri" loaded by Glide. When the "from" extra equals "PdfRender", a one-button
 * notice dialog is shown on open. One onClick handles the copy and share buttons and a tap on the
 * header area. That tap toggles the image panel and swaps the collapse and expand indicators.
 */
package com.braromex.hungdh.camscanner;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.project.scanezy.R;
import com.todobom.queenscanner.databinding.ActivityOcrResultBinding;

import java.util.Objects;

public class OcrResultActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityOcrResultBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated before setContentView, and every later view access goes
        // through it.
        binding = ActivityOcrResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.recognised_text));

        binding.constraint.setOnClickListener(this);
        binding.copy.setOnClickListener(this);
        binding.share.setOnClickListener(this);
        binding.ocrText.setText(getIntent().getStringExtra("text"));
        getSupportActionBar().hide();

        // Objects.equals tolerates a missing extra, which simply skips the dialog.
        if (Objects.equals(getIntent().getStringExtra("from"), "PdfRender")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.pdf_text_extraction)
                    .setNegativeButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Without a URI the whole image panel is removed from layout; a URI that fails to load
        // shows the no_image drawable instead.
        Uri uri = getIntent().getParcelableExtra("image_uri");
        if (uri != null)
            Glide
                    .with(this)
                    .load(uri.toString())
                    .fitCenter()
                    .error(R.drawable.no_image)
                    .into(binding.image);
        else
            binding.imageContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Ocr Text", binding.ocrText.getText());
                // The copy toast appears only when the clipboard service was obtained.
                if (clipboardManager != null && clipData != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // Shares the text as currently displayed, as plain text, through a chooser titled
                // with the share string.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, binding.ocrText.getText().toString());
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
                break;

            case R.id.constraint:
                // A visible collapse indicator marks the image as shown: the tap hides the panel
                // and shows the expand indicator, and a second tap reverses both.
                if (binding.collapseIndicator.getVisibility() == View.VISIBLE) {
                    binding.collapseIndicator.setVisibility(View.INVISIBLE);
                    binding.expandIndicator.setVisibility(View.VISIBLE);
                    binding.imageContainer.setVisibility(View.GONE);
                } else {
                    binding.collapseIndicator.setVisibility(View.VISIBLE);
                    binding.expandIndicator.setVisibility(View.INVISIBLE);
                    binding.imageContainer.setVisibility(View.VISIBLE);
                }
                // Asks the content layout to measure again so surrounding views take up or give
                // back the panel's space.
                binding.contentLayout.requestLayout();
                break;
        }
    }
}
