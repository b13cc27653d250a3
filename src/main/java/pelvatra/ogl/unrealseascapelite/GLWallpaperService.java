/*
 * Runs each wallpaper engine's OpenGL ES drawing on a thread of its own. The engine's surface,
 * size and visibility callbacks only set flags under the GLThread's lock and wake it. The thread
 * waits until it has a surface, is visible, has a nonzero width and either draws continuously or
 * has a frame asked for. It then creates EGL state as needed, calls the renderer and swaps
 * buffers. A destroyed surface is released by the thread itself while the destroying callback
 * waits, and onDestroy sets done and joins the thread, whose finally block tears down the surface,
 * the context and the display.
 */
package pelvatra.ogl.unrealseascapelite;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper service whose engines draw with OpenGL ES on a thread of their own.
 */
public abstract class GLWallpaperService extends WallpaperService {
    /**
     * Render mode 1 draws continuously; 0 draws only when a frame is asked for, by a new surface,
     * size, visibility or mode.
     */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /** Called on the GL thread: once for each new surface, on each size change and for every frame. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /**
     * Hands the engine's surface, size and visibility to one GL thread, which the renderer draws on.
     */
    public class GLEngine extends Engine {
        /**
         * Read only by the GL thread in startEgl, the first time it needs a context, so it must be
         * set before the engine is first drawable.
         */
        private EGLConfigChooser configChooser;
        private GLWrapper glWrapper;
        /**
         * Created by setRenderer; every engine callback below dereferences it, so setRenderer has
         * to run before the engine receives surface or visibility callbacks.
         */
        private GLThread glThread;

        public void setGLWrapper(GLWrapper wrapper) {
            glWrapper = wrapper;
        }

        public void setEGLConfigChooser(boolean needDepth) {
            configChooser = new SimpleEGLConfigChooser(needDepth);
        }

        /** Starts the GL thread, so the config chooser and GL wrapper must be set before. */
        public void setRenderer(Renderer renderer) {
            glThread = new GLThread(renderer);
            glThread.start();
        }

        public void setRenderMode(int renderMode) {
            // The thread also marks a frame as requested, so a mode change draws at least one
            // frame.
            glThread.setRenderMode(renderMode);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            glThread.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            glThread.surfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // This blocks until the GL thread has released its EGL surface, so the holder is no
            // longer drawn on when super tears it down.
            glThread.surfaceDestroyed();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            glThread.setVisible(visible);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // This blocks until the thread has run its finally block, so EGL is torn down before
            // onDestroy returns.
            glThread.requestExitAndWait();
        }

        /**
         * Owns the EGL display, context and window surface. The context lives as long as the
         * thread, so a surface created again gets the same GL object.
         */
        class GLThread extends Thread {
            /**
             * Called only from run, outside the lock, so engine callbacks never wait on a frame
             * being drawn.
             */
            private final Renderer renderer;
            private final EGLContextFactory contextFactory = new DefaultContextFactory();
            private final EGLWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();
            /**
             * EGL state is set by startEgl and used only on this thread. It is kept across
             * surfaces, and only the window surface comes and goes.
             */
            private EGL10 egl;
            private EGLDisplay display;
            private EGLConfig config;
            private EGLContext context;
            private EGLSurface surface;
            private GL10 gl;

            // guarded by this
            private SurfaceHolder holder;
            /**
             * done is set by requestExitAndWait. exited is set in run's finally, so
             * surfaceDestroyed stops waiting once the thread has ended.
             */
            private boolean hasSurface, visible, sizeChanged, requestRender, done, exited;
            private int width, height;
            private int renderMode = RENDERMODE_CONTINUOUSLY;

            GLThread(Renderer renderer) {
                super("GLThread");
                this.renderer = renderer;
            }

            @Override
            public void run() {
                try {
                    while (true) {
                        boolean newSurface = false, newSize;
                        int w, h;
                        synchronized (this) {
                            // Waits while the thread cannot draw. For example, if it is visible
                            // and has a surface but width is still 0 because onSurfaceChanged has
                            // not arrived, it keeps waiting.
                            while (!(hasSurface && visible && width > 0
                                    && (renderMode == RENDERMODE_CONTINUOUSLY || requestRender))) {
                                // Checked inside the wait loop, so an exit request is honoured
                                // even while drawing is impossible.
                                if (done) {
                                    return;
                                }
                                // The surface is released here, on the thread that made it
                                // current. notifyAll then wakes the surfaceDestroyed call that is
                                // waiting for it.
                                if (!hasSurface && surface != null) {
                                    releaseSurface();
                                    notifyAll();
                                }
                                wait();
                            }
                            if (done) {
                                return;
                            }
                            // surface is null on the first frame and after each release. The
                            // context is made only once, so textures survive a new surface.
                            if (surface == null) {
                                if (context == null) {
                                    startEgl();
                                }
                                surface = surfaceFactory.createWindowSurface(egl, display, config, holder);
                                // Binds the context to this thread and surface, so the renderer's
                                // GL calls draw into the new window.
                                egl.eglMakeCurrent(display, surface, surface, context);
                                newSurface = true;
                            }
                            // The flags are copied and cleared under the lock, so a change that
                            // arrives while a frame is drawn sets them again and is seen on the
                            // next pass. In the requested mode, each request yields one frame.
                            newSize = sizeChanged;
                            sizeChanged = requestRender = false;
                            w = width;
                            h = height;
                        }
                        if (newSurface) {
                            renderer.onSurfaceCreated(gl, config);
                        }
                        // A new surface always gets onSurfaceChanged, even when its size equals
                        // the old one.
                        if (newSurface || newSize) {
                            renderer.onSurfaceChanged(gl, w, h);
                        }
                        renderer.onDrawFrame(gl);
                        egl.eglSwapBuffers(display, surface);
                    }
                } catch (InterruptedException e) {
                    // the thread ends
                } finally {
                    // Runs on the done return as well as on interruption. The surface is released
                    // before the context and display are destroyed.
                    synchronized (this) {
                        if (surface != null) {
                            releaseSurface();
                        }
                        if (context != null) {
                            contextFactory.destroyContext(egl, display, context);
                            egl.eglTerminate(display);
                            context = null;
                        }
                        // Wakes any surfaceDestroyed that is still waiting, which then sees
                        // exited.
                        exited = true;
                        notifyAll();
                    }
                }
            }

            private void startEgl() {
                egl = (EGL10) EGLContext.getEGL();
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                // The EGL version is written into a throwaway array.
                egl.eglInitialize(display, new int[2]);
                config = configChooser.chooseConfig(egl, display);
                context = contextFactory.createContext(egl, display, config);
                GL contextGL = context.getGL();
                // The optional wrapper is applied once, to the context's GL, and the renderer
                // always receives this gl.
                gl = (GL10) (glWrapper == null ? contextGL : glWrapper.wrap(contextGL));
            }

            private void releaseSurface() {
                // Unbinds the surface from the context before destroying it. The context itself
                // stays alive.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                surfaceFactory.destroySurface(egl, display, surface);
                surface = null;
            }

            synchronized void setRenderMode(int mode) {
                renderMode = mode;
                requestRender = true;
                notifyAll();
            }

            synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
                holder = surfaceHolder;
                hasSurface = true;
                requestRender = true;
                notifyAll();
            }

            synchronized void surfaceChanged(int w, int h) {
                width = w;
                height = h;
                sizeChanged = true;
                requestRender = true;
                notifyAll();
            }

            /** Returns once the thread no longer draws on the surface. */
            synchronized void surfaceDestroyed() {
                hasSurface = false;
                notifyAll();
                // Returns at once if the thread never made a surface. Otherwise it waits until run
                // releases it or the thread ends.
                while (surface != null && !exited) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and returns without waiting for the release.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }

            synchronized void setVisible(boolean isVisible) {
                visible = isVisible;
                requestRender = true;
                notifyAll();
            }

            /**
             * The method is not synchronized as a whole, because join must run outside the lock.
             * The ending thread takes the lock in its finally block, so holding it here would
             * deadlock.
             */
            void requestExitAndWait() {
                synchronized (this) {
                    done = true;
                    notifyAll();
                }
                try {
                    join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Picks the first configuration with, or without, a 16-bit depth buffer. */
    static class SimpleEGLConfigChooser implements EGLConfigChooser {
        private final int[] attributes;

        SimpleEGLConfigChooser(boolean withDepthBuffer) {
            // Depth 16 or 0; EGL_NONE ends the attribute list.
            attributes = new int[] {EGL10.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0, EGL10.EGL_NONE};
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            EGLConfig[] configs = new EGLConfig[1];
            // Asks for at most one config and keeps the first match; the match count is not read.
            egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
            return configs[0];
        }
    }

    static class DefaultContextFactory implements EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // EGL_NO_CONTEXT shares no objects with another context; null passes no attributes.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
