/*
 * Supplies EGL window surfaces for a native window, blocking the calling thread until
 * eglCreateWindowSurface returns a surface.
 */
package pelvatra.ogl.unrealseascapelite;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The default window surface factory. Keeps retrying until the
 * window surface can be created.
 */
class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
           /**
            * Any exception from the EGL call is ignored and treated like a null result. Between
            * attempts the thread sleeps 10 ms, and an interrupt during the sleep is swallowed, so
            * the loop keeps trying.
            */
           @Override
           public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
                           EGLConfig config, Object nativeWindow) {
               EGLSurface result = null;
               while (result == null)
               {
					try
					{
                       result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
					}
					catch(Throwable t)
					{
                    }
					if(result == null) 
					{
						try{Thread.sleep(10);}
						catch (InterruptedException ie){}
					}
					
               }
               return result;
           }

           /**
            * Hands the surface straight to eglDestroySurface for the given display.
            */
           @Override
           public void destroySurface(EGL10 egl, EGLDisplay display,
                           EGLSurface surface) {
               egl.eglDestroySurface(display, surface);
           }
}
