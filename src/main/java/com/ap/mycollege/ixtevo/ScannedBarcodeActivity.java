/*
 * Runs a camera screen that reads one QR code or barcode and hands its raw value back to the
 * caller. onCreate reads the "reqcode" extra to pick the scanner formats and the overlay and
 * bottom-sheet layout, then waits for the camera provider and calls bindPreview. bindPreview
 * builds the preview, capture and analysis use cases, installs the frame analyzer and calls
 * startCamera. Each analyzed frame becomes an ML Kit InputImage passed to one shared scanner, and
 * the first non-empty result is returned under "Data" before the activity finishes.
 */
package com.ap.mycollege.ixtevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.BarcodeBoxView;
import com.ap.mycollege.helper.RectangleOverlayView;
import com.ap.mycollege.helper.SqureOverlayView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class ScannedBarcodeActivity extends AppCompatActivity {
    private PreviewView previewView;
    private FrameLayout frameLayout;
    private CoordinatorLayout bottom_sheet_container;
    private ImageView close_btn;
    private ListenableFuture<ProcessCameraProvider> cameraProviderListenableFuture;
    private ProcessCameraProvider cameraProvider;
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    /**
     * Stays 0 when the launching intent carries no "reqcode" extra, a value that matches neither
     * QR_CONSTANT nor BARCODE_CONSTANT.
     */
    private int requestCode = 0;
    private Preview preview;

    private ImageAnalysis imageAnalysis;
    private ImageCapture imageCapture;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    private BarcodeBoxView barcodeBoxView;
    /**
     * Ratios from frame pixels to preview pixels, rewritten on every analyzed frame and read by
     * translateX and translateY; starting at 1 makes the translation an identity before the first
     * frame arrives.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private static final int QR_CONSTANT = 100;
    private static final int BARCODE_CONSTANT = 105;
    /**
     * Shared by every analyze call, so one scanner serves many frames until onPause closes it and
     * sets it back to null.
     */
    private BarcodeScanner scanner;
    private OrientationEventListener orientationEventListener;

    /**
     * Holds only the latest frame's scan task; each frame overwrites it before attaching its
     * listeners.
     */
    private Task<List<Barcode>> result;

    private BarcodeScannerOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        if (getIntent() != null)
            requestCode = getIntent().getIntExtra("reqcode", 0);

        previewView = findViewById(R.id.previewView);
        frameLayout = findViewById(R.id.frame_preview);
        bottom_sheet_container = findViewById(R.id.bottom_sheet_container);
        close_btn = findViewById(R.id.close_btn);
        new RectangleOverlayView(this);
        SqureOverlayView squareOverlayView = new SqureOverlayView(this);
        // With QR_CONSTANT the scanner is limited to QR codes, a square overlay is stretched over
        // the whole frame layout, and the QR bottom sheet is inflated into its container.
        if (requestCode == QR_CONSTANT) {
            options = new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build();
            final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(squareOverlayView, relativeLayoutParams);
            LayoutInflater.from(this).inflate(R.layout.scanner_bottom_sheet, bottom_sheet_container, true);
        } else if (requestCode == BARCODE_CONSTANT) {
            // Builds the format mask by OR-ing 8 with 2, 4 and 1, giving 15, so the options accept
            // exactly those four format flags.
            int formats = 8;
            int[] moreFormats = {2, 4, 1};
            for (int i = 0; i < 3; i++) {
                formats |= moreFormats[i];
            }
            options = new BarcodeScannerOptions.Builder().setBarcodeFormats(formats).build();
            LayoutInflater.from(this).inflate(R.layout.scanner_bottom_sheet_barcode, bottom_sheet_container, true);

        }

        // The provider arrives asynchronously; the listener runs on the main thread after the
        // future completes, so bindPreview always sees a provider. A failure is only printed and
        // leaves the camera unbound.
        cameraProviderListenableFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderListenableFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderListenableFuture.get();
                bindPreview();

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));

        close_btn.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Builds the three use cases, installs the analyzer and then binds them; it needs
     * cameraProvider set, which is why it is only called from the provider listener.
     */
    @SuppressLint("RestrictedApi")
    public void bindPreview() {
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageCapture.Builder imageCaptureBuilder = new ImageCapture.Builder();
        // The capture mode is written straight into the builder's restricted mutable config as the
        // value 1, which is why the method suppresses the restricted-API lint.
        imageCaptureBuilder.getMutableConfig().insertOption(ImageCaptureConfig.OPTION_IMAGE_CAPTURE_MODE, 1);
        imageCapture = imageCaptureBuilder.build();
        // The device orientation only sets the capture use case's target rotation; the preview and
        // analysis use cases keep their own rotation.
        orientationEventListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;

                // Monitors orientation values to determine the target rotation value
                if (orientation >= 45 && orientation < 135) {
                    // For example, orientation 90 gives ROTATION_270, 300 gives ROTATION_90, and
                    // 330, 10 or the unknown value -1 fall through to ROTATION_0.
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }

                // Applies the new target rotation to the capture use case config
                imageCapture.setTargetRotation(rotation);
            }
        };

        // On a device without an orientation sensor the listener stays disabled and the capture
        // rotation keeps its default.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        ImageAnalysis.Builder builder = new ImageAnalysis.Builder();
        // The size is 1440 wide by 1920 high, a portrait shape.
        Size targetResolution = new Size(1440, 1920);
        builder.getMutableConfig().insertOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, targetResolution);
        builder.getMutableConfig().insertOption(ImageAnalysisConfig.OPTION_BACKPRESSURE_STRATEGY, 0);
        // Target resolution and target aspect ratio must not both be set
        Object aspectRatio = null;
        // retrieveOption throws IllegalArgumentException for an absent option, which is caught to
        // leave null; only a target resolution is inserted above, so aspectRatio stays null and
        // the check passes.
        try {
            aspectRatio = builder.getMutableConfig().retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
        } catch (IllegalArgumentException e) {
            // option not set
        }
        if (aspectRatio != null) {
            Object resolution = null;
            try {
                resolution = builder.getMutableConfig().retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
            } catch (IllegalArgumentException e) {
                // option not set
            }
            if (resolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        // The analysis use case is built from a copy of the mutable config rather than through the
        // builder, so the conflict check above is the only validation done here.
        imageAnalysis = new ImageAnalysis(new ImageAnalysisConfig(MutableOptionsBundle.from(builder.getMutableConfig())));
        // Running the analyzer on the main executor means analyze, the scan listeners and the UI
        // calls in them all share the main thread.
        Executor executor = ContextCompat.getMainExecutor(this);
        ImageAnalysis.Analyzer analyzer = new ImageAnalysis.Analyzer() {
            public void updateTransform(@Nullable Matrix matrix) {

            }

            @Override
            public Size getDefaultTargetResolution() {
                return null;
            }

            public int getTargetCoordinateSystem() {
                return 0;
            }

            @Override
            public void analyze(@NonNull ImageProxy imageProxy) {
                // Frames without an underlying Image are skipped and nothing is scanned for them.
                @SuppressLint("UnsafeExperimentalUsageError") Image image = imageProxy.getImage();
                if (image != null) {

                    // The preview width is divided by the frame height and vice versa, treating
                    // the frame as turned a quarter turn; a 1080 by 1920 preview over a 1920 by
                    // 1440 frame gives scaleX 1080/1440 = 0.75 and scaleY 1920/1920 = 1.
                    scaleX = Float.valueOf(previewView.getWidth()) / image.getHeight();
                    scaleY = Float.valueOf(previewView.getHeight()) / image.getWidth();

                    int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
                    // Only the two formats named in the message pass; any other format throws out
                    // of analyze.
                    Preconditions.checkArgument(image.getFormat() == 256 || image.getFormat() == 35,
                            "Only JPEG and YUV_420_888 are supported now");
                    Image.Plane[] planes = image.getPlanes();
                    InputImage inputImage;
                    if (image.getFormat() == 256) {
                        Preconditions.checkArgument(image.getFormat() == 256, "Only JPEG is supported now");
                        Image.Plane[] jpegPlanes = image.getPlanes();
                        if (jpegPlanes == null || jpegPlanes.length != 1) {
                            throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                        }
                        // The plane buffer is rewound and copied in full, so decoding starts at
                        // byte 0 whatever earlier reads left its position at.
                        ByteBuffer buffer = jpegPlanes[0].getBuffer();
                        ((Buffer) buffer).rewind();
                        int size = buffer.remaining();
                        byte[] bytes = new byte[size];
                        buffer.get(bytes);
                        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, size);
                        int width = decoded.getWidth();
                        int height = decoded.getHeight();
                        Bitmap rotated;
                        // At 0 degrees the bitmap is only copied; otherwise it is rotated with
                        // filtering, and a 90-degree turn swaps the result's width and height.
                        if (rotationDegrees == 0) {
                            rotated = Bitmap.createBitmap(decoded, 0, 0, width, height);
                        } else {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegrees);
                            rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
                        }
                        // Rotation 0 is passed because the pixels were already turned upright
                        // above.
                        inputImage = InputImage.fromBitmap(rotated, 0);
                    } else {
                        // Each non-null plane is rewound so ML Kit reads the YUV data from its
                        // start; here the rotation is passed through for ML Kit to apply.
                        for (Image.Plane plane : planes) {
                            if (plane.getBuffer() != null) {
                                ((Buffer) plane.getBuffer()).rewind();
                            }
                        }
                        inputImage = InputImage.fromMediaImage(image, rotationDegrees);
                    }

                    // A scanner is built from the options when none is open and reused for later
                    // frames. onPause closes it, and the next frame builds a new one.
                    if (scanner == null) {
                        scanner = BarcodeScanning.getClient(options);
                    }

                    result = scanner.process(inputImage);
                    result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<List<Barcode>>() {
                        @Override
                        public void onSuccess(List<Barcode> barcodeList) {
                            // An empty list does nothing, so scanning continues with the next
                            // frame; only the first barcode is used.
                            if (barcodeList.size() != 0) {
                                if (barcodeList.get(0) != null) {
                                    adjustBountRect(barcodeList.get(0).getBoundingBox());
                                    // String.valueOf turns a null raw value into the text "null"
                                    // rather than a null extra.
                                    String s = String.valueOf(barcodeList.get(0).getRawValue());
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("Data", s);
                                    // The raw value goes back under the "Data" key with RESULT_OK,
                                    // and finish ends scanning after the first hit.
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }

                            }

                        }
                    });

                    result.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception error) {
                                    // A failed scan only shows a toast; the completion listener
                                    // still closes the frame.
                                    Toast.makeText(ScannedBarcodeActivity.this, "Something wrong.. please try again..", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );

                    // Completion fires after both success and failure, so closing the image and
                    // proxy here releases every scanned frame and lets the analyzer receive the
                    // next one.
                    result.addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                        @Override
                        public void onComplete(@NonNull Task<List<Barcode>> res) {
                            image.close();
                            imageProxy.close();
                        }
                    });

                }

            }
        };
        // Registers the analyzer and activates the use case on first registration
        imageAnalysis.setAnalyzer(executor, analyzer);

        startCamera();
    }

    @SuppressLint("RestrictedApi")
    private void startCamera() {
        // Unbinding first keeps a repeated call from binding the use cases twice; binding to this
        // activity's lifecycle starts and stops the camera with it.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, imageAnalysis, preview);
    }

    /**
     * Scales each edge of a frame-space box into preview space; with scaleX 0.75, a left edge of
     * 400 becomes 300.
     */
    private RectF adjustBountRect(Rect rect) {
        RectF frame = new RectF();
        frame.left = translateX((float) rect.left);
        frame.top = translateY((float) rect.top);
        frame.right = translateX((float) rect.right);
        frame.bottom = translateY((float) rect.bottom);
        return frame;
    }

    private Float translateX(Float x) {
        return x * scaleX;
    }

    private Float translateY(Float y) {
        return y * scaleY;
    }

    /**
     * Closing the scanner here means frames analyzed after a resume build a fresh client from
     * options.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.close();
            scanner = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is null when the provider never arrived, since only bindPreview creates it.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onDestroy();
    }
}
