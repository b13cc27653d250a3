/*
 * Stand-in for the device's EGL driver: replaces the platform's EGL10 on the test classpath,
 * whose constants reach native code. Only the members the project calls.
 */
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
    int EGL_DEPTH_SIZE = 0x3025;
    int EGL_NONE = 0x3038;
    Object EGL_DEFAULT_DISPLAY = null;
    /**
     * In this stub, getGL on this empty context gives null; Android's EGL_NO_CONTEXT is a driver
     * context object of handle zero.
     */
    EGLContext EGL_NO_CONTEXT = new EGLContext() {
        @Override
        public javax.microedition.khronos.opengles.GL getGL() {
            return null;
        }
    };
    EGLSurface EGL_NO_SURFACE = new EGLSurface() {
    };

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
            int[] numConfig);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);

    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList);

    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);

    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);

    boolean eglTerminate(EGLDisplay display);
}
