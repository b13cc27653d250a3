/*
 * Stand-in for the device's EGL driver: hands out display, config, context and surface objects.
 * Each context owns a RecordingGl, the GPU's stand-in, which also counts the frames swapped on it.
 */
package javax.microedition.khronos.egl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.RecordingGl;

public final class StandInEgl implements EGL10 {
    public static final StandInEgl INSTANCE = new StandInEgl();

    /** Every context created, oldest first. */
    public final List<Context> contexts = new CopyOnWriteArrayList<>();
    private final EGLDisplay display = new EGLDisplay() {
    };

    public static final class Config extends EGLConfig {
        public final int depthSize;

        Config(int depthSize) {
            this.depthSize = depthSize;
        }
    }

    public static final class Context extends EGLContext {
        public final RecordingGl recorder = new RecordingGl();
        public final Config config;
        public volatile int surfacesBound;
        public volatile boolean destroyed;

        Context(Config config) {
            this.config = config;
        }

        @Override
        public GL getGL() {
            return recorder.gl;
        }
    }

    static final class Surface extends EGLSurface {
        volatile Context current;
    }

    public Context latestContext() {
        return contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        // Always reports version 1.0 and succeeds, whatever the display, where a driver reports
        // its own version and can fail.
        majorMinor[0] = 1;
        majorMinor[1] = 0;
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
            int[] numConfig) {
        // Only EGL_DEPTH_SIZE is read from the list, and exactly one config is always returned,
        // where a driver matches configs against all the attributes.
        int depth = 0;
        for (int i = 0; attribList[i] != EGL_NONE; i += 2) {
            if (attribList[i] == EGL_DEPTH_SIZE) {
                depth = attribList[i + 1];
            }
        }
        configs[0] = new Config(depth);
        numConfig[0] = 1;
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
            int[] attribList) {
        Context context = new Context((Config) config);
        contexts.add(context);
        return context;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow,
            int[] attribList) {
        return new Surface();
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (draw instanceof Surface) {
            ((Surface) draw).current = (Context) context;
            ((Context) context).surfacesBound++;
        }
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        ((Surface) surface).current.recorder.endFrame();
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        ((Surface) surface).current = null;
        return true;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        ((Context) context).destroyed = true;
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }
}
