/*
 * Stand-in for Android's wallpaper manager, the host program of a live wallpaper: it creates the
 * service and one engine, hands the engine a surface, shows and hides it, and destroys it, as the
 * system does. Frames are drawn by the engine's own GL thread on the EGL and GPU stand-ins, while
 * the main looper's fake clock moves with real time.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.time.Duration;
import javax.microedition.khronos.egl.StandInEgl;
import javax.microedition.khronos.opengles.RecordingGl;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

public final class WallpaperHost {
    public final WallpaperService service;
    public final WallpaperService.Engine engine;
    private final int contextsBefore = StandInEgl.INSTANCE.contexts.size();

    public WallpaperHost(Class<? extends WallpaperService> serviceClass) {
        service = Robolectric.buildService(serviceClass).create().get();
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
    }

    public void createSurface(int width, int height) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
    }

    public void destroySurface() {
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
    }

    public void show(boolean visible) {
        engine.onVisibilityChanged(visible);
    }

    public void destroy() {
        // The system hides the engine and destroys its surface before onDestroy; this calls
        // onDestroy directly.
        engine.onDestroy();
        service.onDestroy();
    }

    /** The engine's EGL context, once its GL thread has made one. */
    public StandInEgl.Context context() {
        run(Duration.ofSeconds(30), () -> StandInEgl.INSTANCE.contexts.size() > contextsBefore);
        return StandInEgl.INSTANCE.contexts.get(contextsBefore);
    }

    public RecordingGl gl() {
        return context().recorder;
    }

    /** Lets the clock move, and runs what the main looper has due, until done or out of time. */
    public boolean run(Duration limit, BooleanSupplier done) {
        long end = System.nanoTime() + limit.toNanos();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            idle(Duration.ofMillis(10));
        }
        return true;
    }

    /** Moves the fake clock on by the same time as passes for real. */
    public void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        try {
            Thread.sleep(time.toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the given number of frames more to be swapped. */
    public boolean frames(int count) {
        int target = gl().frames.size() + count;
        return run(Duration.ofSeconds(30), () -> gl().frames.size() >= target);
    }
}
