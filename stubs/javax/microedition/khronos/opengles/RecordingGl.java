/*
 * Stand-in for the GPU: a GL10, answered by a Proxy, that records what it is asked: textures
 * generated, uploaded and deleted, each glDrawArrays with the texture then bound and the colour,
 * translation and scale last set, viewports, projections and clears. Other calls are accepted and do nothing.
 */
package javax.microedition.khronos.opengles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;


public final class RecordingGl implements InvocationHandler {
    /** One texture upload; firstPixel is the R, G, B, A of its first pixel, packed as 0xRRGGBBAA. */
    public static final class Upload {
        public final int texture, width, height, firstPixel;

        Upload(int texture, int width, int height, int firstPixel) {
            this.texture = texture;
            this.width = width;
            this.height = height;
            this.firstPixel = firstPixel;
        }
    }

    public static final class Draw {
        public final int texture;
        /** r, g, b, a of the last glColor4f; x, y, z of the last glTranslatef and glScalef */
        public final float[] colour, translation, scale;

        Draw(int texture, float[] colour, float[] translation, float[] scale) {
            this.texture = texture;
            this.colour = colour;
            this.translation = translation;
            this.scale = scale;
        }
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, this);
    public final List<Integer> generated = new CopyOnWriteArrayList<>();
    public final List<Integer> deleted = new CopyOnWriteArrayList<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    /** The draws of each swapped frame. */
    public final List<List<Draw>> frames = new CopyOnWriteArrayList<>();
    /** x, y, width, height of each glViewport */
    public final List<int[]> viewports = new CopyOnWriteArrayList<>();
    /** left, right, bottom, top, near, far of the last glFrustumf */
    public volatile float[] frustum;
    public final AtomicInteger clears = new AtomicInteger();

    private int nextTexture = 1;
    private int bound;
    private float[] colour = {1.0f, 1.0f, 1.0f, 1.0f};
    private float[] translation = new float[3], scale = {1.0f, 1.0f, 1.0f};
    private List<Draw> frame = new ArrayList<>();

    public void endFrame() {
        frames.add(frame);
        frame = new ArrayList<>();
    }

    public List<Draw> lastFrame() {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    /** The texture's latest upload, or null. */
    public Upload uploadOf(int texture) {
        for (int i = uploads.size() - 1; i >= 0; i--) {
            if (uploads.get(i).texture == texture) {
                return uploads.get(i);
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures": {
                int[] names = (int[]) args[1];
                // Names count up from 1 and are never reused after deletion; GL may return any
                // unused names.
                for (int i = 0; i < (Integer) args[0]; i++) {
                    names[(Integer) args[2] + i] = nextTexture;
                    generated.add(nextTexture++);
                }
                break;
            }
            case "glBindTexture":
                bound = (Integer) args[1];
                break;
            case "glTexImage2D": {
                ByteBuffer pixels = (ByteBuffer) args[8];
                uploads.add(new Upload(bound, (Integer) args[3], (Integer) args[4],
                        pixels.getInt(pixels.position())));
                break;
            }
            case "glDeleteTextures": {
                int[] names = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    deleted.add(names[(Integer) args[2] + i]);
                }
                break;
            }
            case "glColor4f":
                colour = new float[] {(Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3]};
                break;
            // Only the last call's values are kept; GL multiplies them into the current matrix.
            case "glTranslatef":
                translation = new float[] {(Float) args[0], (Float) args[1], (Float) args[2]};
                break;
            case "glScalef":
                scale = new float[] {(Float) args[0], (Float) args[1], (Float) args[2]};
                break;
            case "glDrawArrays":
                frame.add(new Draw(bound, colour, translation, scale));
                break;
            case "glViewport":
                viewports.add(new int[] {(Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]});
                break;
            case "glFrustumf":
                frustum = new float[] {(Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3],
                        (Float) args[4], (Float) args[5]};
                break;
            case "glClear":
                clears.incrementAndGet();
                break;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "RecordingGl";
            default:
                break;
        }
        // Other calls return 0, false or null, so glGetError always reports GL_NO_ERROR.
        Class<?> type = method.getReturnType();
        return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
    }
}
