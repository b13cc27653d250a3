package pelvatra.ogl.unrealseascapelite;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the EGL window surface that frames are drawn on.
 */
interface EGLWindowSurfaceFactory {
    /**
     * The GL thread passes the engine's SurfaceHolder as nativeWindow and makes the returned
     * surface current.
     */
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

    /**
     * The GL thread makes the surface non-current before calling this.
     */
    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
