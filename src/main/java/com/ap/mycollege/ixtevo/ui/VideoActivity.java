/*
 * Records a video with CameraX into the File passed in the 'file' intent extra. init sets the back
 * lens and registers CameraReadyListener on the camera provider future, and bindCameraUseCases
 * binds a preview and a low-resolution VideoCapture to this activity's lifecycle with the selected
 * lens. The start button records once audio permission is granted, reporting to
 * VideoResultListener and running VideoCountdownTimer, while the switch button flips between front
 * and back lenses. Pausing unbinds the camera and cancels the timer; resuming rebinds it when the
 * provider is available.
 */
package com.ap.mycollege.ixtevo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.VideoCaptureConfig;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.ap.mycollege.R;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.ixtevo.dialog.VideoCountdownTimer;
import app.ixtevo.dialog.VideoResultListener;

import java.io.File;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.CameraReadyListener;

import androidx.camera.core.CameraSelector;

import com.google.common.util.concurrent.ListenableFuture;

public class VideoActivity extends AppCompatActivity {
    public ListenableFuture cameraProviderFuture;
    public PreviewView previewView;
    public CameraSelector cameraSelector;
    public Button startButton;
    public Preview preview;
    public ImageView cameraSwitchButton;
    public static final int DEFAULT_VALUE = 0;
    public ArrayList<String> bitrateOptions = new ArrayList<>();

    /**
     * onResume rebinds only once this is non-null.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * Rebuilt on every bind; startRecording and stopRecording act on the most recent instance.
     */
    public VideoCapture videoCapture;
    /**
     * Target file from the caller; startRecording writes the recording into it.
     */
    public File outputFile;
    public CountDownTimer recordingTimer;
    public TextView timerText;

    /**
     * Empty and without a call to super, so the back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the display on while this window is shown, so the screen does not time out while
        // recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null) {
            // Reads the target File from the 'file' extra.
            this.outputFile = (File) getIntent().getExtras().get("file");
            String module = getIntent().getExtras().getString("module");
        }
        init();
        cameraSwitchButton.setOnClickListener(view -> {


            // Each tap swaps between the two lens constants, and rebinding applies the change.
            // A binding error restores the previous lens and shows a message.
            CameraSelector previousSelector = cameraSelector;
            if (cameraSelector.getLensFacing() == CameraSelector.LENS_FACING_BACK) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            } else if (cameraSelector.getLensFacing() == CameraSelector.LENS_FACING_FRONT) {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            }
            try {
                bindCameraUseCases();
            } catch (Exception e) {
                cameraSelector = previousSelector;
                bindCameraUseCases();
                Toast.makeText(getApplicationContext(), "Unable to switch camera", Toast.LENGTH_SHORT).show();
            }


        });
        startButton.setOnClickListener(view -> {
            // The button's label selects the action: 'Start Video' rebinds fresh use cases and
            // records, 'Stop Video' stops the active recording.
            if (startButton.getText().equals("Start Video")) {
                cameraSwitchButton.setVisibility(View.GONE);
                // Rebinding just before recording gives a new VideoCapture, and hiding the switch
                // and start buttons keeps the lens from changing mid-recording.
                bindCameraUseCases();
                startButton.setVisibility(View.GONE);
                if (videoCapture != null) {
                    // Without RECORD_AUDIO, both buttons come back and the permission is requested
                    // with code 104; the user must tap start again after granting it.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        videoCapture.startRecording(new VideoCapture.OutputFileOptions.Builder(outputFile).build(),
                                ContextCompat.getMainExecutor(this), new VideoResultListener(this));
                        recordingTimer = new VideoCountdownTimer(this).start();
                    } else {
                        startButton.setVisibility(View.VISIBLE);
                        cameraSwitchButton.setVisibility(View.VISIBLE);
                        shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                104);
                    }

                }
            } else if (startButton.getText().equals("Stop Video")) {
                videoCapture.stopRecording();
            }

        });

    }

    @SuppressLint("RestrictedApi")
    public final void bindCameraUseCases() {
        //bind to lifecycle:

        preview = new Preview.Builder().build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        VideoCapture.Builder builder = new VideoCapture.Builder();

        // Target resolution 144 by 256 and bit rate 252000 are inserted straight into the
        // builder's mutable config.
        builder.getMutableConfig().insertOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, new Size(144,256));

        builder.getMutableConfig().insertOption(VideoCaptureConfig.OPTION_BIT_RATE, 252000);

        // a target aspect ratio and a target resolution may not both be set
        MutableOptionsBundle mutableConfig = (MutableOptionsBundle) builder.getMutableConfig();
        // Only the resolution was inserted, so retrieving the aspect ratio throws
        // IllegalArgumentException, aspectRatio stays null, and no exception is raised here.
        Object aspectRatio = null;
        Object resolution = null;
        try {
            aspectRatio = mutableConfig.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
        } catch (IllegalArgumentException e) {
        }
        if (aspectRatio != null) {
            try {
                resolution = mutableConfig.retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
            } catch (IllegalArgumentException e) {
            }
            if (resolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }

        // VideoCapture is built from a copy of the config; unbindAll then releases the previous
        // preview and capture before the new pair is bound with the current cameraSelector.
        videoCapture= new VideoCapture(new VideoCaptureConfig(MutableOptionsBundle.from(builder.getMutableConfig())));
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview,videoCapture);

    }


    /**
     * Finds the views, sets the back lens as the default, and registers CameraReadyListener with
     * code 23 on the main executor for the provider future; bitrateOptions is rebuilt with
     * 'Select' followed by four bit-rate strings.
     */
    public final void init() {
        previewView = findViewById(R.id.previewView);
        startButton = findViewById(R.id.startVideo);

        cameraSwitchButton = findViewById(R.id.camera_switch_btn);
        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        cameraProviderFuture = ProcessCameraProvider.getInstance(VideoActivity.this);
        cameraProviderFuture.addListener(new CameraReadyListener(23,this),ContextCompat.getMainExecutor(this));
        timerText = findViewById(R.id.timer);

        bitrateOptions = new ArrayList<>();
        bitrateOptions.add("Select");
        bitrateOptions.add("192000");
        bitrateOptions.add("380000");
        bitrateOptions.add("580000");
        bitrateOptions.add("780000");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unbinding releases the camera while the activity is in the background, and cancelling
        // the countdown stops it from firing later.
        cameraProvider.unbindAll();
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds only after cameraProvider has been set.
        if (cameraProvider != null) {
            bindCameraUseCases();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 104: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getApplicationContext(), "You have forbidden the application" +
                            " from recording the audio. Please restart the app and click on ALLOW", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
