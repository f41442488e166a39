package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for CameraX's (androidx.camera:camera-lifecycle, not served) ProcessCameraProvider: the
 * one camera of the process (see androidx.camera.core.TestCamera). Use cases bound to a lifecycle
 * owner are unbound when it is destroyed, or by unbindAll.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<UseCase, LifecycleOwner> bound = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        // The future is already done when returned; CameraX completes it only after its
        // initialisation.
        future.set(INSTANCE);
        return future;
    }

    /**
     * The selector is ignored, and use cases attach at once in any state but DESTROYED; CameraX
     * picks a camera by the selector and runs it only while the owner is started.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (UseCase useCase : useCases) {
            LifecycleOwner owner = bound.get(useCase);
            if (owner != null && owner != lifecycleOwner) {
                throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
            }
        }
        for (UseCase useCase : useCases) {
            if (bound.put(useCase, lifecycleOwner) == null) {
                useCase.onAttached();
            }
        }
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbindOwner(source);
            }
        });
        return new Camera() {
        };
    }

    public void unbindAll() {
        for (UseCase useCase : new ArrayList<>(bound.keySet())) {
            bound.remove(useCase);
            useCase.onDetached();
        }
    }

    private void unbindOwner(LifecycleOwner lifecycleOwner) {
        for (Map.Entry<UseCase, LifecycleOwner> entry : new ArrayList<>(bound.entrySet())) {
            if (entry.getValue() == lifecycleOwner) {
                bound.remove(entry.getKey());
                entry.getKey().onDetached();
            }
        }
    }
}
