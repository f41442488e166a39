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

import androidx.camera.core.h_2;
import androidx.camera.core.impl.t_2;
import androidx.camera.core.m_2;
import androidx.camera.view.PreviewView;

import com.ap.mycollege.R;

import f0.d0_2;
import f0.e_2;
import f0.f_2;
import f0.g_2;
import f0.i0_2;
import f0.i_2;
import f0.j_2;
import f0.k0_2;
import f0.o0_2;
import f0.p_2;
import f0.q_2;
import f0.t0_2;
import f0.u0;
import f0.u_2;
import f0.v_2;
import f0.w_2;
import f0.y_2;

import fb.f0_2;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import p.b0_2;

import v.h0_2;
import v.n_2;

import z.d;

public class PausePlayVideoActivity extends e.c_2 {

    private Executor cameraExecutor;
    private PreviewView previewView;
    private Button startVideo;
    private Button stopVideo;
    private ImageView cameraSwitch;
    private ImageView pauseBtn;
    private ImageView playBtn;
    private n_2 cameraSelector;
    private byte[] pdfInBytes;
    private h_2 imageCapture;
    private Spinner resolutionSpinner;
    private k0_2 recording;
    private d0_2 recorder;
    private androidx.appcompat.app.b_2 alertDialog;
    private o0_2<d0_2> videoCapture;
    private final static t_2 DEFAULT_CONFIG = null;
    private m_2 preview;

    private f6.a_2<androidx.camera.lifecycle.c_2> cameraProviderListenableFuture;

    private androidx.camera.lifecycle.c_2 cameraProvider;
    private String imageFileName = "";
    private String cameraFacing = "";
    private String fromWhichModule = "";
    private int counter = 0;
    private String selectedRes = "";
    private v_2 qualitySelector;
    private ArrayList<String> qualityList = new ArrayList<>();
    private TextView timer;
    private long countDownTime;
    private CountDownTimer countDownTimer;
    private NumberFormat timeFormat;
    private long min;
    private long sec;
    private File file2;

    @SuppressLint("RestrictedApi")
    private void bindPreview(androidx.camera.lifecycle.c_2 cameraProvider) {
        preview = new m_2.b_2().e();

        preview.C(previewView.getSurfaceProvider());

        // Build a recorder restricted to a single quality and wrap it in a video capture use case
        b0_2 recorderExecutor = d0_2.W;
        g_2.a_2 outputConfigBuilder = q_2.a();
        i_2 quality = u_2.e;
        e_2 fallbackStrategy = f0.n_2.a;
        // The quality must be non-null and in u_2.h, otherwise this throws.
        u4.a_2.j(quality, "quality cannot be null");
        u4.a_2.j(fallbackStrategy, "fallbackStrategy cannot be null");
        boolean isValidQuality = u_2.h.contains(quality);
        u4.a_2.f("Invalid quality: " + quality, isValidQuality);
        // Only one quality is allowed; the fallback strategy decides what happens when the device
        // lacks it.
        v_2 qualitySelector = new v_2(Arrays.asList(new u_2[]{quality}), fallbackStrategy);
        i0_2 applyQualitySelector = new i0_2(0, qualitySelector);
        u0 videoSpec = outputConfigBuilder.a;
        // The video spec must already be set on the builder before the quality selector can be
        // applied to a copy of it.
        if (videoSpec == null) {
            throw new IllegalStateException("Property \"videoSpec\" has not been set");
        }
        f0.m_2.a_2 videoSpecBuilder = videoSpec.f();
        applyQualitySelector.accept(videoSpecBuilder);
        outputConfigBuilder.b(videoSpecBuilder.b());
        d0_2 recorder = new d0_2(outputConfigBuilder.a(), recorderExecutor, recorderExecutor);

        o0_2.b_2 captureBuilder = new o0_2.b_2<>(recorder);
        videoCapture = new o0_2<>(new g0.a_2<>(androidx.camera.core.impl.n_2.D(captureBuilder.a)));
        initVideo();
    }

    private void init() {
        previewView = findViewById(R.id.previewView);
        startVideo = findViewById(R.id.startVideo);
        cameraSwitch = findViewById(R.id.camera_switch_btn);
        pauseBtn = findViewById(R.id.pauseBtn);
        playBtn = findViewById(R.id.playBtn);

        cameraSelector = n_2.c;

        d providerFuture = androidx.camera.lifecycle.c_2.b(this);
        cameraProviderListenableFuture = providerFuture;
        // Runs on the main executor once the provider future completes, so the get() in
        // bindCameraProvider returns without blocking.
        providerFuture.i(() -> runCameraBind(this), d1.b_2.g_2.a(this));

        timer = findViewById(R.id.timer);
    }

    private void initVideo() {
        // Runs on first bind and after every lens switch. c() is called first, as in onPause, then
        // preview and videoCapture are bound to this activity with the current selector.
        cameraProvider.c();
        cameraProvider.a(this, cameraSelector, preview, videoCapture);
    }

    private void bindCameraProvider() {

        // On failure the error is only printed and the camera stays unbound.
        try {
            cameraProvider = cameraProviderListenableFuture.get();
            bindPreview(cameraProvider);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("RestrictedApi")
    private void recordVideo() {

        b0_2 recorderExecutor = d0_2.W;
        g_2 outputConfig = q_2.a().a();
        recorder = new d0_2(outputConfig, recorderExecutor, recorderExecutor);

        // Any previous handle is stopped and dropped before a new one is made.
        if (recording != null) {
            recording.d();
            recording = null;
        }


        if (videoCapture != null) {
            // Without RECORD_AUDIO the permission is requested with code 104. Nothing restarts
            // recording after a grant, so the user must press start again.
            if (d1.b_2.a(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                if (d1.b_2.a(this, Manifest.permission.RECORD_AUDIO) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                d0_2 recorder = videoCapture.B();

                f_2.a_2 fileOptionsBuilder = new f_2.a_2();
                fileOptionsBuilder.b();
                // The output file comes from the "file" extra. A null file throws here.
                u4.a_2.j(file2, "File can't be null.");
                fileOptionsBuilder.b = file2;
                f_2 fileOptions = fileOptionsBuilder.a();
                p_2 pendingRecording = new p_2(fileOptions);

                // Audio is enabled for this recording
                Context context = x.d.a(this);
                // -1 is the value of PackageManager.PERMISSION_DENIED. Without RECORD_AUDIO this
                // throws instead of recording silently.
                if (f0_2.j(context, Manifest.permission.RECORD_AUDIO) == -1) {
                    throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
                }
                // Throws unless the recorder's output config reports a nonzero audio setting.
                u4.a_2.k("The Recorder this recording is associated to doesn't support audio.",
                        ((q_2) d0_2.i(recorder.y)).b().c() != 0);

                Executor mainExecutor = d1.b_2.g_2.a(this);
                l1.a_2<t0_2> eventListener = new l1.a_2<t0_2>() {

                    @Override
                    public void accept(t0_2 videoRecordEvent) {

                        // Once this event arrives, switching lenses and starting again are hidden
                        // for the rest of the recording.
                        if (videoRecordEvent instanceof t0_2.d) {
                            cameraSwitch.setVisibility(View.GONE);
                            startVideo.setVisibility(View.GONE);
                            pauseBtn.setVisibility(View.VISIBLE);


                        } else if (videoRecordEvent instanceof t0_2.c_2) {
                            playBtn.setVisibility(View.GONE);
                            pauseBtn.setVisibility(View.VISIBLE);
                            timerResume();
                        } else if (videoRecordEvent instanceof t0_2.b_2) {

                            pauseBtn.setVisibility(View.GONE);
                            playBtn.setVisibility(View.VISIBLE);
                            timer.setVisibility(View.VISIBLE);
                            timerPause();

                            // Redraws the values from the last tick so the label holds still while
                            // paused. This relies on onTick having run at least once to set
                            // timeFormat.
                            timer.setText(timeFormat.format(min) + ":" + timeFormat.format(sec));


                        } else if (videoRecordEvent instanceof t0_2.a_2) {

                            // A zero error field means success: RESULT_OK goes back to the caller
                            // and the activity finishes. Otherwise the handle is stopped, cleared
                            // and a toast shown, and the start button stays hidden.
                            boolean hasError = ((t0_2.a_2) videoRecordEvent).b != 0;
                            if (!hasError) {
                                Intent intent = new Intent();

                                setResult(RESULT_OK, intent);

                                finish();
                            } else {
                                recording.d();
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
                u4.a_2.j(mainExecutor, "Listener Executor can't be null.");

                // Register the pending recording with the recorder
                d0_2.c_2 pendingState = d0_2.c_2.PENDING_RECORDING;
                int errorCode;
                d0_2.b_2 recordingInProgress;
                IOException startError;
                long recordingId;
                // All reads and writes of recorder.g, j, k and l happen under recorder.f. The
                // pause and resume handlers lock the same object, so state checks and transitions
                // cannot interleave.
                synchronized (recorder.f) {
                    // The id is bumped under the lock, so each start attempt gets a distinct id,
                    // one above the previous.
                    recordingId = 1L + recorder.l;
                    recorder.l = recordingId;
                    // Ordinals 0, 3, 6, 7 and 8 accept a new pending recording. 1 and 2 are the
                    // states the pause/resume handlers switch between PENDING_*, with the record
                    // in k. 4 and 5 are RECORDING/PAUSED, with it in j. Either of those two pairs
                    // ends in the exception below.
                    switch (recorder.g.ordinal()) {
                        case 0:
                        case 3:
                        case 6:
                        case 7:
                        case 8: {
                            d0_2.c_2 currentState = recorder.g;
                            d0_2.c_2 idlingState = d0_2.c_2.IDLING;
                            if (currentState == idlingState) {
                                u4.a_2.k("Expected recorder to be idle but a recording is either pending or in progress.",
                                        recorder.j == null && recorder.k == null);
                            }
                            // Starts at 5 so that if building or preparing the pending record
                            // throws IOException, the break leaves a nonzero code and startError
                            // set, which sends control to the error branch below.
                            errorCode = 5;
                            try {
                                j_2 pendingRecord = new j_2(pendingRecording, mainExecutor, eventListener, true, recordingId);
                                pendingRecord.y(context);
                                recorder.k = pendingRecord;
                                d0_2.c_2 stateAfterPending = recorder.g;
                                // What happens after registering depends on the state: from IDLING
                                // it schedules w_2 with 0, from ERROR w_2 with 1, and otherwise it
                                // only moves to PENDING_RECORDING.
                                if (stateAfterPending == idlingState) {
                                    recorder.y(pendingState);
                                    recorder.c.execute(new w_2(recorder, 0));
                                    errorCode = 0;
                                    startError = null;
                                    recordingInProgress = null;
                                    break;
                                }
                                if (stateAfterPending == d0_2.c_2.ERROR) {
                                    recorder.y(pendingState);
                                    recorder.c.execute(new w_2(recorder, 1));
                                    errorCode = 0;
                                    startError = null;
                                    recordingInProgress = null;
                                    break;
                                }
                                recorder.y(pendingState);
                                errorCode = 0;
                                startError = null;
                                recordingInProgress = null;
                                break;
                            } catch (IOException e) {
                                startError = e;
                                recordingInProgress = null;
                                break;
                            }
                        }
                        case 1:
                        case 2: {
                            recordingInProgress = recorder.k;
                            errorCode = 0;
                            startError = null;
                            break;
                        }
                        case 4:
                        case 5:
                            recordingInProgress = recorder.j;
                            errorCode = 0;
                            startError = null;
                            break;
                        default:
                            errorCode = 0;
                            startError = null;
                            recordingInProgress = null;
                            break;
                    }
                }
                // A pending or active recording on this recorder blocks a new start. The previous
                // one must be stopped first.
                if (recordingInProgress != null) {
                    throw new IllegalStateException("A recording is already in progress. Previous recordings must be stopped before a new recording can be started.");
                }
                k0_2 newRecording;
                // Even on a start error the listener gets a record through recorder.g with the
                // error code, and the returned handle is built with true instead of false.
                if (errorCode != 0) {
                    h0_2.b("Recorder", "Recording was started when the Recorder had encountered error " + startError);
                    recorder.g(new j_2(pendingRecording, mainExecutor, eventListener, true, recordingId), errorCode);
                    newRecording = new k0_2(recorder, recordingId, pendingRecording, true);
                } else {
                    newRecording = new k0_2(recorder, recordingId, pendingRecording, false);
                }
                recording = newRecording;
                // Starts a 31 s countdown that drives the on-screen timer and the automatic stop
                // in onFinish.
                timerStart(31000);
            } else {
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                c1.a_2.b(this, new String[]{Manifest.permission.RECORD_AUDIO}, 104);
            }
        }
    }



    /**
     * Back presses are ignored. finish() after a successful recording is how this screen returns a
     * result.
     */
    @Override
    public void onBackPressed() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pause_play_video);

        // Keeps the display on for the whole recording session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getIntent() != null) {
            file2 = (File) getIntent().getExtras().get("file");
        }

        init();

        cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle between the two lens facings
                if (cameraSelector.c().intValue() == 1) {
                    cameraSelector = n_2.b;
                } else if (cameraSelector.c().intValue() == 0) {
                    cameraSelector = n_2.c;
                }
                try {
                    // The argument is never read: initVideo uses the cameraProvider field set in
                    // bindCameraProvider. Any failure of the rebind is swallowed.
                    bindPreview(null);
                } catch (Exception e) {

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

        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording != null) {
                    k0_2 activeRecording = recording;
                    // A handle that has already been stopped throws. One that is no longer the
                    // recorder's pending or active record is only logged.
                    if (activeRecording.c.get()) {
                        throw new IllegalStateException("The recording has been stopped.");
                    }
                    d0_2 owner = activeRecording.f;
                    synchronized (owner.f) {
                        if (d0_2.m(activeRecording, owner.k) || d0_2.m(activeRecording, owner.j)) {
                            // Ordinal 1 becomes PENDING_PAUSED and ordinal 4 becomes PAUSED, with
                            // y_2(…, 1) scheduled. Ordinals 0 and 3 throw. Any other ordinal is
                            // ignored.
                            int ordinal = owner.g.ordinal();
                            if (ordinal != 0) {
                                if (ordinal == 1) {
                                    owner.y(d0_2.c_2.PENDING_PAUSED);
                                    return;
                                }
                                if (ordinal != 3) {
                                    if (ordinal == 4) {
                                        owner.y(d0_2.c_2.PAUSED);
                                        d0_2.b_2 activeRecord = owner.j;
                                        owner.c.execute(new y_2(owner, activeRecord, 1));
                                    }
                                    return;
                                }
                            }
                            throw new IllegalStateException("Called pause() from invalid state: " + owner.g);
                        }
                        h0_2.a("Recorder", "pause() called on a recording that is no longer active: " + activeRecording.j);
                    }
                }

            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording != null) {
                    k0_2 activeRecording = recording;
                    if (activeRecording.c.get()) {
                        throw new IllegalStateException("The recording has been stopped.");
                    }
                    d0_2 owner = activeRecording.f;
                    synchronized (owner.f) {
                        if (d0_2.m(activeRecording, owner.k) || d0_2.m(activeRecording, owner.j)) {
                            // Ordinal 5 becomes RECORDING, with y_2(…, 0) scheduled, and ordinal 2
                            // becomes PENDING_RECORDING. Ordinals 0 and 3 throw. Any other ordinal
                            // is ignored.
                            int ordinal = owner.g.ordinal();
                            if (ordinal != 0) {
                                if (ordinal == 5) {
                                    owner.y(d0_2.c_2.RECORDING);
                                    d0_2.b_2 activeRecord = owner.j;
                                    owner.c.execute(new y_2(owner, activeRecord, 0));
                                    return;
                                }
                                if (ordinal == 2) {
                                    owner.y(d0_2.c_2.PENDING_RECORDING);
                                    return;
                                }
                                if (ordinal != 3) {
                                    return;
                                }
                            }
                            throw new IllegalStateException("Called resume() from invalid state: " + owner.g);
                        }
                        h0_2.a("Recorder", "resume() called on a recording that is no longer active: " + activeRecording.j);
                    }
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
        // Requires the provider to have been obtained. Cancelling the timer leaves countDownTime
        // at its last value.
        cameraProvider.c();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Static entry point passed as the provider-ready callback in init.
     */
    public static void runCameraBind(PausePlayVideoActivity pausePlayVideoActivity) {
        pausePlayVideoActivity.bindCameraProvider();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 104:
                // An empty result array is treated the same as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "You have forbidden the application from recording the audio. Please restart the app and click on ALLOW", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public String getPath(Uri uri) {
        // Requires the uri to resolve to at least one row that has the
        // MediaStore.Images.Media.DATA column.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    public void timerPause() {
        // Requires timerStart to have run. countDownTime keeps the last tick's value for
        // timerResume.
        countDownTimer.cancel();
    }

    public void timerResume() {
        timerStart(countDownTime);
    }


    public void timerStart(long timeLengthMilli) {
        countDownTimer = new CountDownTimer(timeLengthMilli, 1000) {
            @Override
            public void onTick(long milliTillFinish) {

                // The last remaining time is kept so timerResume restarts from it. If paused with
                // 12000 ms left, resume runs a fresh 12 s countdown.
                countDownTime = milliTillFinish;

                timeFormat = new DecimalFormat("00");
                // Worked example: 31000 ms gives min 0 and sec 31, shown as "00:31". 75500 ms
                // gives 75 whole seconds, so min 1 and sec 15, shown as "01:15".
                min = (milliTillFinish / (1000 * 60) % 60);
                sec = (milliTillFinish / 1000) % 60;
                timer.setVisibility(View.VISIBLE);
                timer.setText(timeFormat.format(min) + ":" + timeFormat.format(sec));
            }

            @Override
            public void onFinish() {

                // When the countdown reaches zero the recording is stopped. The timer is cancelled
                // while paused and resumed from the remaining time, so the 31 s budget counts only
                // unpaused time.
                recording.d();
            }
        }.start();
    }
}
