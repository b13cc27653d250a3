/*
 * Tests Square by itself against a RecordingGl, with no wallpaper or EGL context. Each test loads
 * a square into shared scratch arrays and checks what it uploads, draws and deletes: colour bytes
 * from one raw image and alpha from another or from a constant, one upload unless a reload is
 * asked for, and one quad per draw.
 */
package pelvatra.ogl.unrealseascapelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.util.List;
import javax.microedition.khronos.opengles.RecordingGl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final RecordingGl recorder = new RecordingGl();
    /**
     * 1,048,576 bytes: exactly 512 by 512 pixels at four bytes each, the largest square these
     * tests load.
     */
    private final byte[] rgba = new byte[1024 * 1024];
    private final byte[] alpha = new byte[1024 * 1024];

    /**
     * Each scratch array is passed both raw and wrapped in a ByteBuffer over the same bytes, so
     * what the loader writes into rgba is what the tests read back.
     */
    private Square load(Square square, int constantAlpha, boolean reload) {
        square.loadGLTexture(recorder.gl, res, rgba, ByteBuffer.wrap(rgba), alpha, ByteBuffer.wrap(alpha),
                constantAlpha, reload);
        return square;
    }

    private Square square(int width, int height, int colourId, int alphaId) {
        Square square = new Square(width, height);
        square.setResourceID(colourId, alphaId);
        return square;
    }

    @Test
    public void uploadCarriesTheColourImagesRgbAndTheAlphaImagesAlpha() {
        load(square(512, 512, R.raw.effect_stain, R.raw.effect_stain_alpha), 0, false);

        assertEquals(1, recorder.uploads.size());
        assertEquals(512, recorder.uploads.get(0).width);
        assertEquals(512, recorder.uploads.get(0).height);
        // the stain's disc is opaque, the rest clear
        int inside = (110 * 512 + 400) * 4, outside = (500 * 512 + 10) * 4;
        // The colour is compared with the decoded image at the same pixel, so no colour value is
        // hard-coded.
        int colour = BitmapFactory.decodeStream(res.openRawResource(R.raw.effect_stain)).getPixel(400, 110);
        assertEquals(Color.red(colour), rgba[inside] & 0xff);
        assertEquals(Color.green(colour), rgba[inside + 1] & 0xff);
        assertEquals(Color.blue(colour), rgba[inside + 2] & 0xff);
        // Alpha is checked with a margin at each end.
        assertTrue((rgba[inside + 3] & 0xff) > 245);
        assertTrue((rgba[outside + 3] & 0xff) < 10);
    }

    @Test
    public void aConstantAlphaIsEveryPixelsAlphaAndTheAlphaImageIsNotRead() {
        // 0 names no image: reading it would throw
        load(square(256, 128, R.raw.loadscreen_skeleton, 0), 255, false);

        assertEquals(256, recorder.uploads.get(0).width);
        assertEquals(128, recorder.uploads.get(0).height);
        // The fourth byte of each of the 32,768 pixels must be 255; the colour bytes are not
        // checked.
        for (int i = 0; i < 256 * 128; i++) {
            assertEquals((byte) 255, rgba[i * 4 + 3]);
        }
    }

    @Test
    public void aLoadedSquareLoadsAgainOnlyWhenAskedToReload() {
        Square square = load(square(128, 128, R.raw.cloud1, R.raw.cloud1_alpha), 0, false);
        load(square, 0, false);
        assertEquals(1, recorder.uploads.size());

        load(square, 0, true);
        assertEquals(2, recorder.uploads.size());
        // The reload reuses the texture name: the same texture for both uploads and only one name
        // generated.
        assertEquals(recorder.uploads.get(0).texture, recorder.uploads.get(1).texture);
        assertEquals(1, recorder.generated.size());
    }

    @Test
    public void drawBindsItsTextureForOneQuadAndReleaseDeletesIt() {
        Square square = load(square(128, 128, R.raw.cloud1, R.raw.cloud1_alpha), 0, false);
        int texture = recorder.uploads.get(0).texture;

        square.draw(recorder.gl);
        // With no EGL swap here, the draw reaches frames only once endFrame is called.
        recorder.endFrame();
        List<RecordingGl.Draw> frame = recorder.lastFrame();
        assertEquals(1, frame.size());
        assertEquals(texture, frame.get(0).texture);

        square.release(recorder.gl);
        assertEquals(List.of(texture), recorder.deleted);
    }
}
