/*
 * Stand-in for the device's EGL driver: replaces the platform's EGLContext on the test classpath,
 * whose getEGL() loads a native EGL. Only the members the project calls.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    public static EGL getEGL() {
        // Returns StandInEgl, where Android returns its native EGL.
        return StandInEgl.INSTANCE;
    }

    public abstract GL getGL();
}
