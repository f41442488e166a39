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
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisAbstractAnalyzer;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import c5.c0_2;

import com.ap.mycollege.R;
import com.ap.mycollege.helper.BarcodeBoxView;
import com.ap.mycollege.helper.RectangleOverlayView;
import com.ap.mycollege.helper.SqureOverlayView;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;

import d5.lf;
import d5.pf;
import d5.vf;

import e5.d7_2;
import e5.i7_2;
import e5.j7_2;
import e5.k7_2;
import e5.oa_2;
import e5.p7_2;
import e5.ta_2;
import e5.ua_2;
import e5.xa_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m5.g_2;

import n4.l_2;
import n4.o_2;

import u8.p_2;

import v.n_2;

import w.t_2;

import z8.d;

public class ScannedBarcodeActivity extends e.c_2 {
    private PreviewView previewView;
    private FrameLayout frameLayout;
    private CoordinatorLayout bottom_sheet_container;
    private ImageView close_btn;
    private f6.a_2<ProcessCameraProvider> cameraProviderListenableFuture;
    private ProcessCameraProvider cameraProvider;
    private n_2 cameraSelector = n_2.c;
    /**
     * Stays 0 when the "reqcode" extra is missing. Only 100 and 105 pick scanner options and a
     * bottom sheet; any other value leaves options null.
     */
    private int requestCode = 0;
    private Preview preview;

    private ImageAnalysis imageAnalysis;
    private ImageCapture imageCapture;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    private BarcodeBoxView barcodeBoxView;
    /**
     * Both scales start at 1, so translateX and translateY return coordinates unchanged until the
     * first frame sets them.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private static final int QR_CONSTANT = 100;
    private static final int BARCODE_CONSTANT = 105;
    private w8.a_2 scanner;

    private g_2<List<x8.a_2>> result;

    private w8.b_2 options;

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
        if (requestCode == QR_CONSTANT) {
            options = new w8.b_2(256);
            final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(squareOverlayView, relativeLayoutParams);
            LayoutInflater.from(this).inflate(R.layout.scanner_bottom_sheet, bottom_sheet_container, true);
        } else if (requestCode == BARCODE_CONSTANT) {
            // ORing 8 with 2, 4 and 1 gives 15, which is the value handed to the options.
            int formats = 8;
            int[] moreFormats = {2, 4, 1};
            for (int i = 0; i < 3; i++) {
                formats |= moreFormats[i];
            }
            options = new w8.b_2(formats);
            LayoutInflater.from(this).inflate(R.layout.scanner_bottom_sheet_barcode, bottom_sheet_container, true);

        }

        // The provider arrives asynchronously, so binding waits for this listener. If get()
        // throws, the trace is printed and no camera is bound.
        cameraProviderListenableFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderListenableFuture.i(() -> {
            try {
                cameraProvider = cameraProviderListenableFuture.get();
                bindPreview();

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, d1.b_2.g_2.a(this));

        // Leaving through back navigation sets no result, so the caller receives RESULT_CANCELED.
        close_btn.setOnClickListener(v -> onBackPressed());
    }

    @SuppressLint("RestrictedApi")
    public void bindPreview() {
        preview = new Preview.b_2().e();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageCapture.d imageCaptureBuilder = new ImageCapture.d();
        imageCaptureBuilder.a.H(ImageCaptureConfig.z, 1);
        imageCapture = imageCaptureBuilder.e();
        OrientationEventListener orientationEventListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Device angles map to the opposite display rotation: 90 degrees gives
                // ROTATION_270 and 270 gives ROTATION_90. An unknown orientation (-1) and angles
                // from 315 to 44 fall through to ROTATION_0.
                int rotation;

                // Monitors orientation values to determine the target rotation value
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }

                // Applies the new target rotation to the capture use case config
                ImageCapture capture = imageCapture;
                int oldRotation = ((ImageOutputConfig) capture.f).B(0);
                int currentRotation = ((ImageOutputConfig) capture.f).B(-1);
                boolean rotationChanged = false;
                // The config is rebuilt only when the stored rotation is unset (-1) or differs, so
                // repeated sensor callbacks within the same quadrant change nothing.
                if (currentRotation == -1 || currentRotation != rotation) {
                    UseCaseConfig.Builder configBuilder = capture.h(capture.e);
                    ImageCapture.d captureBuilder = (ImageCapture.d) configBuilder;
                    ImageOutputConfig outputConfig = (ImageOutputConfig) captureBuilder.d();
                    int builderRotation = outputConfig.B(-1);
                    if (builderRotation == -1 || builderRotation != rotation) {
                        ((ImageOutputConfig.a_2) configBuilder).a(rotation);
                    }
                    if (builderRotation != -1 && rotation != -1 && builderRotation != rotation) {
                        // For example, going from 0 to 270 degrees gives 270 % 180 = 90, so the
                        // size is swapped; going from 0 to 180 gives 0 and keeps it.
                        int oldDegrees = u4.a_2.s(builderRotation);
                        // A quarter turn swaps the target resolution's width and height
                        if (Math.abs(u4.a_2.s(rotation) - oldDegrees) % 180 == 90) {
                            Size targetResolution = outputConfig.i();
                            if (targetResolution != null) {
                                ((ImageOutputConfig.a_2) configBuilder).b(new Size(targetResolution.getHeight(), targetResolution.getWidth()));
                            }
                        }
                    }
                    capture.e = captureBuilder.d();
                    t_2 camera = capture.a();
                    // With no camera attached, the new config takes effect as is; otherwise it is
                    // recombined with the camera's info first.
                    if (camera == null) {
                        capture.f = capture.e;
                    } else {
                        capture.f = capture.j(camera.f(), capture.d_3, capture.h);
                    }
                    rotationChanged = true;
                }
                // capture.q is recalculated only after an actual rotation change, and only when it
                // is set.
                if (rotationChanged && capture.q != null) {
                    int oldDegrees = u4.a_2.s(oldRotation);
                    capture.q = ImageUtil.a(Math.abs(u4.a_2.s(rotation) - oldDegrees), capture.q);
                }
            }
        };

        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        ImageAnalysis.c_2 builder = new ImageAnalysis.c_2();
        // Only the resolution is set here, so the check below can fail only if the bundle already
        // holds an aspect ratio.
        Size targetResolution = new Size(1440, 1920);
        builder.a.H(ImageOutputConfig.m, targetResolution);
        builder.a.H(ImageAnalysisConfig.z, 0);
        // Target resolution and target aspect ratio must not both be set
        Object aspectRatio = null;
        try {
            aspectRatio = builder.a.b(ImageOutputConfig.j);
        } catch (IllegalArgumentException e) {
            // option not set
        }
        if (aspectRatio != null) {
            Object resolution = null;
            try {
                resolution = builder.a.b(ImageOutputConfig.m);
            } catch (IllegalArgumentException e) {
                // option not set
            }
            if (resolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }
        imageAnalysis = new ImageAnalysis(new ImageAnalysisConfig(MutableOptionsBundle.D(builder.a)));
        Executor executor = d1.b_2.g_2.a(this);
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
                @SuppressLint("UnsafeExperimentalUsageError") Image image = imageProxy.D();
                if (image != null) {

                    // Preview width is divided by image height and preview height by image width,
                    // treating the frame as a quarter turn from the screen. Boxing as Float keeps
                    // the division from truncating. For a 1080x2340 view and a 1920x1440 frame,
                    // scaleX = 1080/1440 = 0.75 and scaleY = 2340/1920 = 1.21875.
                    scaleX = Float.valueOf(previewView.getWidth()) / image.getHeight();
                    scaleY = Float.valueOf(previewView.getHeight()) / image.getWidth();

                    int rotationDegrees = imageProxy.p().d();
                    long startTime = SystemClock.elapsedRealtime();
                    a9.a_2.b(rotationDegrees);
                    o_2.a("Only JPEG and YUV_420_888 are supported now",
                            image.getFormat() == 256 || image.getFormat() == 35);
                    Image.Plane[] planes = image.getPlanes();
                    int imageByteSize;
                    a9.a_2 inputImage;
                    // JPEG frames are decoded to a bitmap and rotated here. Other frames are left
                    // unrotated, and rotationDegrees is passed along with them instead.
                    if (image.getFormat() == 256) {
                        imageByteSize = image.getPlanes()[0].getBuffer().limit();
                        o_2.a("Only JPEG is supported now", image.getFormat() == 256);
                        Image.Plane[] jpegPlanes = image.getPlanes();
                        if (jpegPlanes == null || jpegPlanes.length != 1) {
                            throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                        }
                        // The cast to Buffer calls the rewind() declared on Buffer, which every
                        // Java runtime has, rather than the ByteBuffer override added in Java 9.
                        // Rewinding makes the copy start at byte 0 even if the buffer was read
                        // before.
                        ByteBuffer buffer = jpegPlanes[0].getBuffer();
                        ((Buffer) buffer).rewind();
                        int size = buffer.remaining();
                        byte[] bytes = new byte[size];
                        buffer.get(bytes);
                        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, size);
                        int width = decoded.getWidth();
                        int height = decoded.getHeight();
                        Bitmap rotated;
                        // A rotation of 0 copies the bitmap without a matrix. Otherwise the matrix
                        // rotates it with filtering on, and a 90 or 270 turn swaps its width and
                        // height.
                        if (rotationDegrees == 0) {
                            rotated = Bitmap.createBitmap(decoded, 0, 0, width, height);
                        } else {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotationDegrees);
                            rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
                        }
                        inputImage = new a9.a_2(rotated);
                    } else {
                        // Each plane is rewound, through the same Buffer cast, so reading starts
                        // at position 0 even if the buffers were consumed earlier.
                        for (Image.Plane plane : planes) {
                            if (plane.getBuffer() != null) {
                                ((Buffer) plane.getBuffer()).rewind();
                            }
                        }
                        inputImage = new a9.a_2(image, image.getWidth(), image.getHeight(), rotationDegrees);
                        // Counts plane 0 as the luma bytes plus half again for the two subsampled
                        // chroma planes: a plane 0 of 2,764,800 bytes is logged as 4,147,200.
                        imageByteSize = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
                    }

                    int format = image.getFormat();
                    int imageHeight = image.getHeight();
                    int imageWidth = image.getWidth();
                    ta_2 visionLogger;
                    synchronized (xa_2.class) {
                        byte setProperties = (byte) (1 | 2);
                        if (setProperties != 3) {
                            StringBuilder missing = new StringBuilder();
                            if ((setProperties & 1) == 0) {
                                missing.append(" enableFirelog");
                            }
                            if ((setProperties & 2) == 0) {
                                missing.append(" firelogEventType");
                            }
                            throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                        }
                        oa_2 loggingOptions = new oa_2("vision-common", true, 1);
                        synchronized (xa_2.class) {
                            if (xa_2.c == null) {
                                xa_2.c = new c0_2(2);
                            }
                            visionLogger = (ta_2) xa_2.c.b(loggingOptions);
                        }
                    }
                    long constructionTime = SystemClock.elapsedRealtime() - startTime;
                    p7_2 event = p7_2.INPUT_IMAGE_CONSTRUCTION;
                    long now = SystemClock.elapsedRealtime();
                    // The event is logged at most once every 30 seconds
                    if (visionLogger.i.get(event) == null
                            || now - (Long) visionLogger.i.get(event) > TimeUnit.SECONDS.toMillis(30L)) {
                        visionLogger.i.put(event, now);
                        i7_2 imageInfo = new i7_2();
                        imageInfo.j = format == -1 ? d7_2.BITMAP
                                : format == 35 ? d7_2.YUV_420_888
                                : format == 842094169 ? d7_2.YV12
                                : format == 16 ? d7_2.NV16
                                : format == 17 ? d7_2.NV21
                                : d7_2.UNKNOWN_FORMAT;
                        imageInfo.i = j7_2.ANDROID_MEDIA_IMAGE;
                        // Masking clears the sign bit, so every logged field is non-negative; -1
                        // becomes 2147483647.
                        imageInfo.m = imageByteSize & 0x7fffffff;
                        imageInfo.v = imageHeight & 0x7fffffff;
                        imageInfo.s = imageWidth & 0x7fffffff;
                        imageInfo.f = constructionTime & 0x7fffffffffffffffL;
                        imageInfo.w = rotationDegrees & 0x7fffffff;
                        k7_2 imageDetails = new k7_2(imageInfo);
                        androidx.fragment.app.c0_2 eventBuilder = new androidx.fragment.app.c0_2(3);
                        eventBuilder.d = imageDetails;
                        ua_2 loggingEvent = new ua_2(eventBuilder);
                        String versionName = visionLogger.e.k() ? (String) visionLogger.e.h() : l_2.c.a(visionLogger.g);
                        p_2.INSTANCE.execute(new lf(visionLogger, loggingEvent, event, versionName, 1));
                    }

                    // A scanner is built for every frame from the current options. The scanner
                    // field keeps only the latest one, which is the one onPause closes.
                    w8.b_2 scannerOptions = options;
                    o_2.i(scannerOptions, "You must provide a valid BarcodeScannerOptions.");
                    d scannerFactory = u8.h_2.c().a(d.class);
                    z8.g_2 scannerDelegate = (z8.g_2) scannerFactory.a.b(scannerOptions);
                    u8.d executorSelector = scannerFactory.b;
                    Executor scanExecutor = scannerOptions.c;
                    // Options without their own executor fall back to the factory's default one.
                    if (scanExecutor == null) {
                        scanExecutor = (Executor) executorSelector.a.get();
                    }
                    pf scannerLogger = vf.d(z8.a_2.c() ? "barcode-scanning" : "play-services-mlkit-barcode-scanning");
                    scanner = new BarcodeScannerImpl(scannerOptions, scannerDelegate, scanExecutor, scannerLogger);

                    result = scanner.g0(inputImage);
                    result.d(m5.i_2.a, new m5.e_2<List<x8.a_2>>() {
                        @Override
                        public void onSuccess(List<x8.a_2> barcodeList) {
                            // An empty list leaves the activity open, and the next frame is
                            // scanned. Only the first barcode is used: its value goes back under
                            // the "Data" extra with RESULT_OK, and the activity finishes.
                            if (barcodeList.size() != 0) {
                                if (barcodeList.get(0) != null) {
                                    adjustBountRect(barcodeList.get(0).b);
                                    String s = String.valueOf(barcodeList.get(0).a.a());
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("Data", s);
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }

                            }

                        }
                    });

                    // A failed scan only shows a toast. onComplete still closes the frame, so
                    // analysis goes on with later frames.
                    result.c(m5.i_2.a, new m5.d() {
                                @Override
                                public void onFailure(@NonNull Exception error) {
                                    Toast.makeText(ScannedBarcodeActivity.this, "Something wrong.. please try again..", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );

                    result.m(new m5.c_2<List<x8.a_2>>() {
                        @Override
                        public void onComplete(@NonNull g_2<List<x8.a_2>> res) {
                            // onComplete runs after both success and failure, so the frame stays
                            // open for the whole scan and is released exactly once.
                            image.close();
                            imageProxy.close();
                        }
                    });

                }

            }
        };
        // Registers the analyzer and activates the use case on first registration
        synchronized (imageAnalysis.m) {
            ImageAnalysisAbstractAnalyzer abstractAnalyzer = imageAnalysis.l;
            p.h_2 wrappedAnalyzer = new p.h_2(8, analyzer);
            synchronized (abstractAnalyzer.G) {
                abstractAnalyzer.c = wrappedAnalyzer;
                abstractAnalyzer.v_3 = executor;
            }
            if (imageAnalysis.n == null) {
                imageAnalysis.c = 1;
                imageAnalysis.l();
            }
            imageAnalysis.n = analyzer;
        }

        startCamera();
    }

    @SuppressLint("RestrictedApi")
    private void startCamera() {
        cameraProvider.c();
        // Binding to this activity's lifecycle starts and stops the camera along with it.
        cameraProvider.bindToLifecycle(this, cameraSelector, imageCapture, imageAnalysis, preview);
    }

    private RectF adjustBountRect(Rect rect) {
        RectF frame = new RectF();
        frame.left = translateX((float) rect.left);
        frame.top = translateY((float) rect.top);
        frame.right = translateX((float) rect.right);
        frame.bottom = translateY((float) rect.bottom);
        return frame;
    }

    /**
     * Maps a coordinate from frame pixels to view pixels: with scaleX 0.75, x = 400 becomes 300.
     */
    private Float translateX(Float x) {
        return x * scaleX;
    }

    private Float translateY(Float y) {
        return y * scaleY;
    }

    @Override
    public void onPause() {
        super.onPause();
        // scanner stays null until the first frame that carries an image.
        if (scanner != null) {
            scanner.close();
        }
    }
}
