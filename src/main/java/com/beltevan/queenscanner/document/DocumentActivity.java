/*
 * Lists the image pages of one document folder in a RecyclerView through DocumentAdapter, reading
 * them from DocumentRepository on every resume so changes made in other screens show up. An
 * ItemTouchHelper built on SwipeDeleteCallback is attached to the list. The same helper is handed
 * to the adapter, together with a callback that runs a RenameDocumentsTask over the folder. The
 * menu builds a PDF from the folder's images, and both back and the up arrow go through
 * onBackPressed.
 */
package com.beltevan.queenscanner.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braromex.hungdh.listdoc.DocsActivity;
import com.ixletra.util.FileUtils;
import com.ixletra.util.PdfMaker;
import com.minonor.queenscanner.document.DocumentAdapter;
import com.minonor.queenscanner.document.DocumentRepository;
import com.project.scanezy.R;

import java.io.File;

/**
 * A document's pages, from the folder in the "folder" extra: reorder them by their handles, swipe
 * one away to delete it, tap one to open it, or make a PDF of them all.
 */
public class DocumentActivity extends AppCompatActivity {
    private final DocumentRepository repository = new DocumentRepository();
    private DocumentAdapter adapter;
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        folder = getIntent().getStringExtra("folder");
        // The title is the folder's last path segment, so ".../Scan 1" is titled "Scan 1".
        setTitle(new File(folder).getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DocumentAdapter(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeDeleteCallback(adapter));
        touchHelper.attachToRecyclerView(list);
        // The adapter gets the touch helper attached above, plus a callback that starts a new
        // RenameDocumentsTask over this folder each time the adapter invokes it.
        adapter.setTouchHelper(touchHelper, () -> new RenameDocumentsTask(this, adapter, repository, folder).execute());
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, not only in onCreate, so pages changed elsewhere are listed
        // afresh.
        adapter.setDocumentFiles(repository.getDocumentFiles(folder));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_document, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.make_pdf) {
            String name = new File(folder).getName();
            // The PDF goes inside the folder itself and is named after it: folder ".../Scan 1"
            // gives ".../Scan 1/Scan 1.pdf".
            PdfMaker.createPdf(FileUtils.listImagePaths(folder), folder + "/" + name + ".pdf", true, this, 4, false, 0);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so the "clearBackStack" rule applies to it too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opened with "clearBackStack", back returns to the main screen and drops the screens between.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("clearBackStack", false)) {
            // CLEAR_TOP with SINGLE_TOP brings an existing DocsActivity forward and removes the
            // screens above it, instead of stacking a second copy.
            startActivity(new Intent(this, DocsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
