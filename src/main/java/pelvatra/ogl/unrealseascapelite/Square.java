package pelvatra.ogl.unrealseascapelite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quad centred on the origin, spanning -1..1 in x and y, textured with one RGBA texture made
 * from a colour image and an alpha image.
 */
public class Square {
    /**
     * Corners in strip order, so the triangles (0,1,2) and (1,2,3) cover the quad.
     */
    private static final float[] VERTICES = {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f};
    /** The image's first row is the top of the quad. */
    private static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f};

    /**
     * GL pointer calls read these buffers directly, so they are direct and in native byte order.
     */
    private final FloatBuffer vertexBuffer = toFloatBuffer(VERTICES);
    private final FloatBuffer textureBuffer = toFloatBuffer(TEXTURE_COORDS);
    private final int width;
    private final int height;
    private int colourId;
    private int alphaId;
    /** The texture name; 0 while the Square holds no texture. */
    private int[] textures = new int[1];

    public Square(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setResourceID(int colourId, int alphaId) {
        this.colourId = colourId;
        this.alphaId = alphaId;
    }

    /**
     * Decodes the images into the shared scratch buffers and uploads them as a width x height
     * GL_RGBA texture. A nonzero alpha is every pixel's alpha and the alpha image is not read; 0
     * takes each pixel's alpha from the alpha image. A Square that holds a texture loads it again
     * only when reload is true.
     */
    public void loadGLTexture(GL10 gl, Resources res, byte[] rgbaArray, ByteBuffer rgbaBuffer,
            byte[] alphaArray, ByteBuffer alphaBuffer, int alpha, Boolean reload) {
        if (textures[0] != 0 && !reload) {
            return;
        }
        // rgbaArray needs width*height*4 bytes and alphaArray width*height, and rgbaBuffer must
        // hold rgbaArray's bytes, since only the buffer is uploaded. For 512x256 that is 524288
        // and 131072.
        int pixels = width * height;
        // Only one row of ARGB ints is held at a time, not the whole image.
        int[] row = new int[width];
        Bitmap colour = decode(res, colourId);
        for (int y = 0; y < height; y++) {
            colour.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                // An ARGB pixel 0xFF336699 is stored as 0x33, 0x66, 0x99, the byte order GL_RGBA
                // expects.
                rgbaArray[i] = (byte) (row[x] >> 16);
                rgbaArray[i + 1] = (byte) (row[x] >> 8);
                rgbaArray[i + 2] = (byte) row[x];
                // Only the low 8 bits of alpha are stored.
                rgbaArray[i + 3] = (byte) alpha;
            }
        }
        colour.recycle();

        if (alpha == 0) {
            // the alpha image is grey, so its red channel is the alpha
            Bitmap mask = decode(res, alphaId);
            for (int y = 0; y < height; y++) {
                mask.getPixels(row, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    alphaArray[y * width + x] = (byte) (row[x] >> 16);
                }
            }
            mask.recycle();
            // This runs after the colour pass, which wrote alpha 0 into every pixel.
            for (int i = 0; i < pixels; i++) {
                rgbaArray[i * 4 + 3] = alphaArray[i];
            }
        }

        // A reload keeps the same name, so anything that draws it sees the new image.
        if (textures[0] == 0) {
            gl.glGenTextures(1, textures, 0);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // glTexImage2D reads from the buffer's position.
        rgbaBuffer.position(0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, rgbaBuffer);
    }

    /** Draws the texture through the current matrix and colour. */
    public void draw(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    public void release(GL10 gl) {
        // After this, loadGLTexture generates a new name.
        gl.glDeleteTextures(1, textures, 0);
        textures[0] = 0;
    }

    private static Bitmap decode(Resources res, int id) {
        InputStream in = res.openRawResource(id);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                // The bitmap is already decoded, so a failed close changes nothing.
                in.close();
            } catch (IOException e) {
                // nothing was left to read
            }
        }
    }

    private static FloatBuffer toFloatBuffer(float[] values) {
        // 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
