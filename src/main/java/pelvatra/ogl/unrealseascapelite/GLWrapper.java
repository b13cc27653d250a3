/*
 * Declares one hook that takes a GL object and returns a GL to use in its place.
 */
package pelvatra.ogl.unrealseascapelite;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {
    GL wrap(GL gl);
}
