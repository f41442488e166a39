/*
 * Records one video clip with CameraX into a File passed in the launching intent's "file" extra,
 * then returns RESULT_OK to the caller. When the camera provider future completes, a listener on
 * the main thread binds a preview and a lowest-quality video capture to the chosen lens. onPause
 * unbinds them and onResume binds them again. The start button begins a recording with audio and a
 * 31-second countdown whose onFinish stops it. Pause and play only ask the recording to change
 * state; the recorder's events then swap the buttons and cancel the countdown or restart it from
 * the time left, and a Finalize event without error sets the result and finishes the activity.
 */
package com.ap.mycollege.ixtevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ConfigProvider;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.ap.mycollege.R;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class PausePlayVideoActivity extends AppCompatActivity {

    private Executor cameraExecutor;
    private PreviewView previewView;
    private Button startVideo;
    private Button stopVideo;
    private ImageView cameraSwitch;
    private ImageView pauseBtn;
    private ImageView playBtn;
    private CameraSelector cameraSelector;
    private byte[] pdfInBytes;
    private ImageCapture imageCapture;
    private Spinner resolutionSpinner;
    /**
     * Active recording handle. recordVideo sets it, and it is cleared when stopped there or after
     * a failed Finalize; pause, play and the timer's onFinish act on it only when it is non-null.
     */
    private Recording recording;
    private Recorder recorder;
    private AlertDialog alertDialog;
    /**
     * Rebuilt by each bindPreview call. recordVideo does nothing while this is still null, that
     * is, before the camera provider has been bound.
     */
    private VideoCapture<Recorder> videoCapture;
    private final static ConfigProvider DEFAULT_CONFIG = null;
    private Preview preview;

    private ListenableFuture<ProcessCameraProvider> cameraProviderListenableFuture;

    private ProcessCameraProvider cameraProvider;
    private String imageFileName = "";
    private String cameraFacing = "";
    private String fromWhichModule = "";
    private int counter = 0;
    private String selectedRes = "";
    private QualitySelector qualitySelector;
    private ArrayList<String> qualityList = new ArrayList<>();
    private TextView timer;
    /**
     * Milliseconds left at the last countdown tick. timerResume restarts from this value, so time
     * spent paused is not counted against the limit.
     */
    private long countDownTime;
    private CountDownTimer countDownTimer;
    private NumberFormat timeFormat;
    /**
     * Minutes and seconds from the last tick. The Pause event shows them again while the countdown
     * is cancelled.
     */
    private long min;
    private long sec;
    /**
     * Recording target, read from the intent's "file" extra in onCreate and handed to
     * FileOutputOptions.
     */
    private File file2;

    /**
     * Creates a new preview drawn into previewView and a video capture whose recorder is limited
     * to the lowest quality, then binds both through initVideo. Each call replaces the preview and
     * videoCapture fields, so a lens switch rebuilds both use cases.
     */
    @SuppressLint("RestrictedApi")
    private void bindPreview(ProcessCameraProvider cameraProvider) {
        preview = new Preview.Builder().build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Build a recorder restricted to a single quality and wrap it in a video capture use case
        Quality quality = Quality.LOWEST;
        QualitySelector qualitySelector = QualitySelector.from(quality);
        Recorder recorder = new Recorder.Builder().setQualitySelector(qualitySelector).build();
        videoCapture = VideoCapture.withOutput(recorder);
        initVideo();
    }

    private void init() {
        previewView = findViewById(R.id.previewView);
        startVideo = findViewById(R.id.startVideo);
        cameraSwitch = findViewById(R.id.camera_switch_btn);
        pauseBtn = findViewById(R.id.pauseBtn);
        playBtn = findViewById(R.id.playBtn);

        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        // The listener runs on the main thread once the provider is ready, so the get() in
        // bindCameraProvider finds the future already done and does not block.
        ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderListenableFuture = providerFuture;
        providerFuture.addListener(() -> runCameraBind(this), ContextCompat.getMainExecutor(this));

        timer = findViewById(R.id.timer);
    }

    private void initVideo() {
        // Runs on first bind, after every lens switch and on resume. unbindAll() is called first, as in onPause,
        // then preview and videoCapture are bound to this activity with the current selector.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
    }

    private void bindCameraProvider() {

        // On failure the error is printed, a toast shown and the camera stays unbound.
        try {
            cameraProvider = cameraProviderListenableFuture.get();
            bindPreview(cameraProvider);
        } catch (ExecutionException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a recording into file2 only if RECORD_AUDIO is granted. Otherwise it requests the
     * permission under code 104 and records nothing, so the user must tap start again after
     * granting.
     */
    @SuppressLint("RestrictedApi")
    private void recordVideo() {

        recorder = new Recorder.Builder().build();

        // Any earlier handle is stopped and dropped before a new recording is prepared.
        if (recording != null) {
            recording.stop();
            recording = null;
        }


        if (videoCapture != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The recorder comes from the bound use case, so the lowest-quality setting from
                // bindPreview applies to this recording.
                Recorder recorder = videoCapture.getOutput();

                FileOutputOptions fileOptions = new FileOutputOptions.Builder(file2).build();
                PendingRecording pendingRecording = recorder.prepareRecording(this, fileOptions);

                // Audio is enabled for this recording. Without RECORD_AUDIO this throws instead of
                // recording silently.
                pendingRecording.withAudioEnabled();

                Executor mainExecutor = ContextCompat.getMainExecutor(this);
                // Events arrive on the main executor, which lets the handler change views and
                // timers directly.
                Consumer<VideoRecordEvent> eventListener = new Consumer<VideoRecordEvent>() {

                    @Override
                    public void accept(VideoRecordEvent videoRecordEvent) {

                        // Once recording starts, the lens switch and start button stay hidden for
                        // the rest of the session.
                        if (videoRecordEvent instanceof VideoRecordEvent.Start) {
                            cameraSwitch.setVisibility(View.GONE);
                            startVideo.setVisibility(View.GONE);
                            pauseBtn.setVisibility(View.VISIBLE);


                        } else if (videoRecordEvent instanceof VideoRecordEvent.Resume) {
                            // A resumed recording restarts the countdown from the milliseconds
                            // left at the last tick.
                            playBtn.setVisibility(View.GONE);
                            pauseBtn.setVisibility(View.VISIBLE);
                            timerResume();
                        } else if (videoRecordEvent instanceof VideoRecordEvent.Pause) {

                            // Pausing cancels the countdown and shows the time left from the last
                            // tick. For example, 18 400 ms left is shown as 00:18.
                            pauseBtn.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                            timer.setVisibility(View.VISIBLE);
                            timerPause();

                            timer.setText(timeFormat.format(min) + ":" + timeFormat.format(sec));


                        } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {

                            // A zero error code means success: RESULT_OK goes back to the caller
                            // and the activity finishes. Otherwise the handle is stopped, cleared
                            // and a toast shown, and the start button stays hidden.
                            boolean hasError = ((VideoRecordEvent.Finalize) videoRecordEvent).getError() != 0;
                            if (!hasError) {
                                Intent intent = new Intent();

                                setResult(RESULT_OK, intent);

                                finish();
                            } else {
                                recording.stop();
                                recording = null;
                                Toast.makeText(getApplicationContext(), "Error occurred " + videoRecordEvent, Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void finalize() throws Throwable {
                        super.finalize();
                    }
                };
                // Register the pending recording with the recorder
                recording = pendingRecording.start(mainExecutor, eventListener);
                // Caps the recording at 31 000 ms of unpaused time. onFinish stops the recording,
                // which leads to the Finalize event. The timer starts right after start(), before
                // the Start event arrives.
                timerStart(31000);
            } else {
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                // Request code 104 is the one handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 104);
            }
        }
    }



    /**
     * The super call is absent, so back does not close the activity. The activity finishes itself
     * in the successful Finalize branch.
     */
    @Override
    public void onBackPressed() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pause_play_video);

        // Keeps the screen on while the camera preview and recording run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getIntent() != null) {
            // The extras are expected to carry a serializable File under "file".
            file2 = (File) getIntent().getExtras().get("file");
        }

        // init only starts the asynchronous provider lookup. The listeners below are set at once,
        // and start has no effect until the camera is bound.
        init();

        cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle between the two lens facings
                if (cameraSelector.getLensFacing().intValue() == CameraSelector.LENS_FACING_BACK) {
                    cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                } else if (cameraSelector.getLensFacing().intValue() == CameraSelector.LENS_FACING_FRONT) {
                    cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                }
                try {
                    // The argument is never read: initVideo uses the cameraProvider field set in
                    // bindCameraProvider. Any failure of the rebind is reported with a toast.
                    bindPreview(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to switch camera", Toast.LENGTH_SHORT).show();
                }
            }

        });

        startVideo.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                recordVideo();
            }
        });

        // Only requests a pause. The buttons and the countdown change when the Pause event comes
        // back.
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording != null) {
                    // A handle that has already been stopped throws.
                    recording.pause();
                }

            }
        });

        // Only requests a resume. The Resume event then swaps the buttons and restarts the
        // countdown.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording != null) {
                    recording.resume();
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Skipped if the provider was never obtained. Cancelling the timer leaves countDownTime
        // at its last value.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Static bridge that the provider listener in init uses to call this instance's
     * bindCameraProvider.
     */
    public static void runCameraBind(PausePlayVideoActivity pausePlayVideoActivity) {
        pausePlayVideoActivity.bindCameraProvider();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 104:
                // Only a denial, or an empty result, is handled. On grant nothing starts, and
                // recording waits for the next tap on start.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "You have forbidden the application from recording the audio. Please restart the app and click on ALLOW", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns the DATA column of the first row that the content resolver gives for uri. The cursor
     * is closed in finally even when reading fails.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Binds again after onPause's unbindAll. Before the provider is first obtained this is
     * skipped, and the future's listener does the first bind instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraProvider != null) {
            try {
                initVideo();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Only cancels the timer. countDownTime keeps the time left so that timerResume can continue
     * from it.
     */
    public void timerPause() {
        countDownTimer.cancel();
    }

    public void timerResume() {
        timerStart(countDownTime);
    }


    /**
     * Replaces countDownTimer with a new timer that ticks every 1000 ms from timeLengthMilli. Each
     * tick records the time left and shows it as mm:ss.
     */
    public void timerStart(long timeLengthMilli) {
        countDownTimer = new CountDownTimer(timeLengthMilli, 1000) {
            @Override
            public void onTick(long milliTillFinish) {

                countDownTime = milliTillFinish;

                timeFormat = new DecimalFormat("00");
                // For example, 75 300 ms left gives min 1 and sec 15, shown as 01:15. The first
                // timer, at 31 000 ms, shows at most 00:31.
                min = (milliTillFinish / (1000 * 60) % 60);
                sec = (milliTillFinish / 1000) % 60;
                timer.setVisibility(View.VISIBLE);
                timer.setText(timeFormat.format(min) + ":" + timeFormat.format(sec));
            }

            @Override
            public void onFinish() {

                // Stopping the recording triggers Finalize, which on success returns RESULT_OK and
                // closes the activity.
                if (recording != null) {
                    recording.stop();
                }
            }
        }.start();
    }
}
