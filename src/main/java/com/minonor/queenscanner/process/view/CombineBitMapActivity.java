/*
 * Places a saved signature image over a photo and writes the merged picture back to the photo's
 * own file. initViews reads the photo path from the launching intent. initData then decodes the
 * photo and the signature file, shows the photo and adds an overlay view holding the signature.
 * When the done item is chosen, the overlay's on-screen bounds are mapped into the photo's pixel
 * space and the signature is scaled to match. It is then drawn onto a copy of the photo, and the
 * result is saved as JPEG before returning RESULT_OK.
 */
package com.minonor.queenscanner.process.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.core.app.ScanConstants;
import com.minonor.queenscanner.handle.HandleActivity;
import com.minonor.queenscanner.sign.view.SignOverlayView;
import com.ixletra.base.BaseActivity;
import com.project.scanezy.R;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CombineBitMapActivity extends BaseActivity {

    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.view_root)
    RelativeLayout viewRoot;

    private Bitmap originalBitmap, signBitmap;
    private SignOverlayView signView;

    private String imagePath;

    private int viewWidth=0,viewHeight=0;

    public static int requestCode=311;

    /**
     * Returns a new bitmap with the size and config of bmp1, holding bmp1 drawn at the origin and
     * bmp2 at (left, top). Returns null if either input is null or recycled.
     */
    private Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2,int left, int top) {
        if (bmp1 == null || bmp1.isRecycled() || bmp2 == null
                || bmp2.isRecycled()) {
            return null;
        }
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
                bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, left, top, null);
        return bmOverlay;
    }

    /**
     * Launches only when the caller is a HandleActivity, so the result returns to it under
     * requestCode 311; any other context does nothing.
     */
    public static void start(Context context, String imagePath){
        Intent intent = new Intent(context, CombineBitMapActivity.class);
        if(context instanceof HandleActivity){
            intent.putExtra("imagePath",imagePath);
            ((HandleActivity)context).startActivityForResult(intent,requestCode);
        }
    }

    /**
     * Scales both axes by the smaller ratio so the result fits inside newWidth x newHeight and
     * keeps its aspect ratio; e.g. 400x100 into 200x80 uses min(0.5, 0.8) = 0.5, giving 200x50.
     */
    private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        float scaleWidth = ((float) newWidth + 0.0f) / w;
        float scaleHeight = ((float) newHeight + 0.0f) / h;
        float scale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;
        Matrix matrix = new Matrix();

        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
    }

    @Override
    protected void initData() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        originalBitmap = BitmapFactory.decodeFile(imagePath);
        signBitmap = BitmapFactory.decodeFile(ScanConstants.signPath);

        signView=new SignOverlayView(this);
        signView.setDrawable(new BitmapDrawable(signBitmap));

        imgView.setImageBitmap(originalBitmap);
        viewRoot.addView(signView);

        viewHeight=imgView.getMeasuredHeight();
        viewWidth=imgView.getMeasuredWidth();

    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        imagePath=getIntent().getStringExtra("imagePath");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done_sign, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bitmap bitmap;
        BufferedOutputStream os;

        if (item.getItemId() == R.id.signDone) {
            // First sizes the signature to the overlay's on-screen width, taking the height from
            // the signature's own aspect ratio; e.g. overlay width 300 and a 600x200 signature
            // give 300x100.
            Bitmap resized = scaleBitmap(signBitmap,signView.getBitmapMatrix_right()-signView.getBitmapMatrix_left(),
                    (signView.getBitmapMatrix_right()-signView.getBitmapMatrix_left())*signBitmap.getHeight()/signBitmap.getWidth());
            // Read again at tap time, so the mapping uses the image view's current laid-out size.
            viewWidth=imgView.getMeasuredWidth();
            viewHeight=imgView.getMeasuredHeight();
            // Map the signature's on-screen position onto the image's pixels, allowing for the letterbox margin
            if((originalBitmap.getWidth()*1.0f/viewWidth)> originalBitmap.getHeight()*1.0f/viewHeight){
                // The photo is relatively wider than the view, so it fills the width and every
                // length scales by photo width / view width; e.g. a 2000px photo in a 1000px view
                // doubles 300x100 to 600x200.
                resized = scaleBitmap(signBitmap,resized.getWidth()*originalBitmap.getWidth()/viewWidth,
                        resized.getHeight()*originalBitmap.getWidth()/viewWidth);
                // Vertical margin above the shown photo; e.g. a 1000x1600 view with a 2000x2000
                // photo shows it 1000 tall, leaving (1600-1000)/2 = 300, which is subtracted from
                // the overlay top before scaling.
                float offsetY = (viewHeight*1.0f-originalBitmap.getHeight()*1.0f*viewWidth/originalBitmap.getWidth())/2.0f;
                bitmap = overlayBitmap(originalBitmap, resized, signView.getBitmapMatrix_left()*originalBitmap.getWidth()/viewWidth, (int) (((signView.getBitmapMatrix_top()-offsetY)*1.0f*originalBitmap.getWidth()/viewWidth)));
            }
            else if((originalBitmap.getWidth()*1.0f/viewWidth)== originalBitmap.getHeight()*1.0f/viewHeight){
                resized = scaleBitmap(signBitmap,resized.getWidth()*originalBitmap.getWidth()/viewWidth,
                        resized.getHeight()*originalBitmap.getWidth()/viewWidth);
                // Same aspect ratio as the view leaves no margin, so the overlay's left and top
                // scale directly.
                bitmap = overlayBitmap(originalBitmap, resized, signView.getBitmapMatrix_left()*originalBitmap.getWidth()/viewWidth, signView.getBitmapMatrix_top()*originalBitmap.getWidth()/viewWidth);
            }
            else if((originalBitmap.getWidth()*1.0f/viewWidth)< originalBitmap.getHeight()*1.0f/viewHeight){
                resized = scaleBitmap(signBitmap,resized.getWidth()*originalBitmap.getHeight()/viewHeight,
                        resized.getHeight()*originalBitmap.getHeight()/viewHeight);
                // The photo is relatively taller, so it fills the height: the horizontal margin is
                // removed from the overlay's left edge, and positions scale by photo height / view
                // height.
                float offsetX = (viewWidth*1.0f-originalBitmap.getWidth()*1.0f*viewHeight/originalBitmap.getHeight())/2.0f;
                bitmap = overlayBitmap(originalBitmap, resized, (signView.getBitmapMatrix_left()-(int) offsetX)*originalBitmap.getHeight()/viewHeight, (int) (((signView.getBitmapMatrix_top())*originalBitmap.getHeight()/viewHeight)));
            }
            else {
                bitmap=null;
            }

            try {
                // Overwrites the original photo file with the merged image at JPEG quality 85. On
                // an I/O error the trace is only printed and the screen stays open without a
                // result.
                os = new BufferedOutputStream(new FileOutputStream(imagePath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                os.close();
                setResult(RESULT_OK);
                finish();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == android.R.id.home){
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_combine_bit_map;
    }
}
