/*
 * Loads an image file into a crop screen, finds document corners on it, and lets the host activity
 * save the crop, rotate, reload or run text recognition on the current image. loadImage decodes
 * the file through Glide at the holder's size and stores the result in the shared bitmap field.
 * applyDetectedCorners then turns detected or fallback corners into the cropPoints array handed to
 * the crop view. detectCorners and saveCroppedImage both order points by quadrant around their
 * mean with orderCorners, and fall back to default corners when the four quadrant keys are not all
 * filled. rotateImage followed by reloadBitmap re-runs that path on the new image.
 */
package com.braromex.hungdh.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.docscan.core.CropResultListener;
import com.docscan.core.DocumentDetector;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braromex.hungdh.views.CropImageView;
import com.beltevan.queenscanner.activities.SimpleDocumentScannerActivity;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.project.scanezy.R;
import com.ixletra.files.util.CropSaver;
import com.ixletra.files.util.ImageTransform;
import com.ixletra.util.PdfMaker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCropFragment extends Fragment {
    Uri imageUri;
    File imageFile;
    FrameLayout cropHolder;
    ImageView imageView;
    CropImageView cropView;
    /**
     * The image as currently shown; replaced on every load, reload and rotation, and read by
     * saving, text recognition and corner detection.
     */
    Bitmap bitmap;
    /**
     * Shared by loadImage and reloadBitmap; each shows a new dialog here and dismisses it when its
     * bitmap arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Four corners for the crop view, filled by applyDetectedCorners in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    Point[] cropPoints;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_item, container, false);
        imageUri = getArguments().getParcelable("uri");
        imageFile = new File(imageUri.toString());
        cropHolder = v.findViewById(R.id.holderImageCrop);
        imageView = v.findViewById(R.id.imageView);
        imageView.setPadding(8,8,0,0);
        cropView = v.findViewById(R.id.iv_crop);
        loadImage();
        return v;
    }

    /**
     * Returns corners keyed 0 to 3 by quadrant, the layout applyDetectedCorners reads; the
     * detector's own points are only reordered here, not moved.
     */
    public Map<Integer, PointF> detectCorners(Bitmap bitmap) {
        DocumentDetector docDetector = new DocumentDetector();
        List<PointF> pointFS = docDetector.findCorners(bitmap);
        Map<Integer, PointF> orderedPoints = orderCorners(pointFS);
        // Fall back when the detected points do not give four distinct corners
        if (!hasFourCorners(orderedPoints)) {
            orderedPoints = docDetector.defaultCorners(bitmap);
            Log.e("valid", "no");
        }
        return orderedPoints;
    }

    /**
     * Reads the corners the user left on the crop view, converts them to float points and orders
     * them by quadrant before CropSaver writes the crop of the shared bitmap to path; the listener
     * and fromScanner flag are passed through unchanged.
     */
    public void saveCroppedImage(String path, CropResultListener listener, Boolean fromScanner) {
        Point[] cropPoint = cropView.getCropPoints();
        List<PointF> pointFS = new ArrayList<>();
        for (Point p: cropPoint){
            PointF pointF = new PointF();
            pointF.x = p.x;
            pointF.y = p.y;
            pointFS.add(pointF);
        }
        Map<Integer, PointF> orderedPoints = orderCorners(pointFS);
        // Crossed corners can share a quadrant; the whole bitmap is saved then.
        if (!hasFourCorners(orderedPoints)) {
            orderedPoints = new DocumentDetector().defaultCorners(bitmap);
        }
        CropSaver.save(
                getContext(),
                orderedPoints,
                bitmap,
                imageView,
                path,
                listener,
                fromScanner
        );
    }

    /**
     * Runs Latin-script text recognition over the current bitmap with rotation 0 and hands the
     * result to the host activity, which must be a SimpleDocumentScannerActivity for the cast to
     * succeed. On failure the exception message is shown in a long toast; both callbacks arrive
     * asynchronously.
     */
    public void runDocumentScan() {
        InputImage inputImage = InputImage.fromBitmap(bitmap,0);
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                .process(inputImage)
                .addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text text) {
                        ((SimpleDocumentScannerActivity) getContext()).openOcrResult(text);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * The center is the mean of the points, each point adding its coordinates divided by the
     * count. Example: (0,0), (10,0), (0,10), (10,10) give center (5,5) and keys 0, 1, 2, 3 in that
     * order.
     */
    public Map<Integer, PointF> orderCorners(List<PointF> pointFS) {
        PointF center = new PointF();
        float size = (float) pointFS.size();
        for (PointF point : pointFS) {
            center.x += point.x / size;
            center.y += point.y / size;
        }
        // Key each point by its quadrant around the center: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
        Map<Integer, PointF> orderedPointsMap = new HashMap<>();
        // A point lying exactly on the center's x or y gets key -1, and a second point in the same
        // quadrant overwrites the first, so the map can hold fewer than four keys. An empty list
        // leaves the center at (0,0) and returns an empty map.
        for (PointF pointSource : pointFS) {
            int index = -1;
            if (pointSource.x < center.x && pointSource.y < center.y) {
                index = 0;
            } else if (pointSource.x > center.x && pointSource.y < center.y) {
                index = 1;
            } else if (pointSource.x < center.x && pointSource.y > center.y) {
                index = 2;
            } else if (pointSource.x > center.x && pointSource.y > center.y) {
                index = 3;
            }
            orderedPointsMap.put(index, pointSource);

        }
        return orderedPointsMap;
    }

    /**
     * True only when all four quadrant keys, 0 to 3, are present; a point keyed -1 is not a corner.
     */
    public boolean hasFourCorners(Map<Integer, PointF> orderedPoints) {
        return orderedPoints.keySet().containsAll(Arrays.asList(0, 1, 2, 3));
    }
    /**
     * Shows a wait dialog when attached, then posts the Glide request to the holder so it runs
     * after layout, when the holder's width and height are known and can bound the decoded size.
     * Caches are skipped, so each call decodes the file anew, and the result goes through
     * ImageTransform before reaching the target.
     */
    public void loadImage() {
        try {
            if (getContext() != null) {
                progressDialog = ProgressDialog.show(getContext(), "",
                        getResources().getString(R.string.please_wait), true);
            }
            cropHolder.post(new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
                    // Load the source file
                    requestBuilder.load(imageFile);
                    requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .override(cropHolder.getWidth(), cropHolder.getHeight())
                            .transform(new ImageTransform())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Order matters: the field and image view get the bitmap
                                    // first, corners are detected on that same bitmap, and only
                                    // then does the crop view receive both, so points and image
                                    // share coordinates.
                                    bitmap = resource;
                                    imageView.setImageBitmap(bitmap);
                                    applyDetectedCorners(bitmap);
                                    cropView.setImageWithCropPoints(bitmap, cropPoints);

                                    if(progressDialog != null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            });
        } catch (Exception e) {
            // Only exceptions from showing the dialog and posting reach this catch; failures
            // inside the posted runnable happen later, outside this try.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Re-encodes the current bitmap as lossless PNG and feeds the bytes back through Glide with
     * the same size bound and transform as loadImage, so a rotated bitmap gets resized,
     * re-detected and given fresh crop points. Unlike loadImage it does not post, so the holder
     * must already be laid out; it ends by telling the host activity to enable its rotate button.
     */
    public void reloadBitmap() {
        if (getContext() != null) {
            progressDialog = ProgressDialog.show(getContext(), "",
                    getResources().getString(R.string.please_wait), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Glide.with(getContext()).asBitmap()
                .load(bytes.toByteArray())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(cropHolder.getWidth(), cropHolder.getHeight())
                .transform(new ImageTransform())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // The wait dialog is also closed when Glide clears this target, so it does
                        // not stay up if the load is cancelled.
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        imageView.setImageBitmap(bitmap);
                        applyDetectedCorners(bitmap);
                        cropView.setImageWithCropPoints(bitmap, cropPoints);
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        ((SimpleDocumentScannerActivity) getContext()).enableRotateButton();
                    }
                });
    }

    /**
     * Replaces the shared bitmap with PdfMaker.rotate90's result and shows it in both views;
     * corners are not re-detected, so cropPoints keep their old values until reloadBitmap runs.
     * Nothing happens before the first load sets the bitmap.
     */
    public void rotateImage() {
        if(bitmap != null) {
            Bitmap rotated = PdfMaker.rotate90(bitmap, 90);
            bitmap = rotated;
            imageView.setImageBitmap(bitmap);
            cropView.setImageBitmap(bitmap);
        }
    }

    /**
     * Copies the quadrant map into cropPoints, truncating each float toward zero, e.g. 12.7
     * becomes 12. Quadrant 2 (bottom-left) goes to index 3 and quadrant 3 (bottom-right) to index
     * 2, so the array runs top-left, top-right, bottom-right, bottom-left around the shape.
     */
    public void applyDetectedCorners(Bitmap bitmap) {
        Map<Integer, PointF> orderedPoints = detectCorners(bitmap);
        cropPoints = new Point[4];
        cropPoints[0] = new Point();
        cropPoints[1] = new Point();
        cropPoints[2] = new Point();
        cropPoints[3] = new Point();
        cropPoints[0].x = (int) orderedPoints.get(0).x;
        cropPoints[0].y = (int) orderedPoints.get(0).y;

        cropPoints[1].x = (int) orderedPoints.get(1).x;
        cropPoints[1].y = (int) orderedPoints.get(1).y;

        cropPoints[3].x = (int) orderedPoints.get(2).x;
        cropPoints[3].y = (int) orderedPoints.get(2).y;

        cropPoints[2].x = (int) orderedPoints.get(3).x;
        cropPoints[2].y = (int) orderedPoints.get(3).y;
    }

}
