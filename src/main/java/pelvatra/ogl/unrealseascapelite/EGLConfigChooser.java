/*
 * Declares one callback that picks an EGLConfig for a given EGL10 binding and display.
 */
package pelvatra.ogl.unrealseascapelite;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLConfigChooser {
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
