package pelvatra.ogl.unrealseascapelite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.microedition.khronos.egl.StandInEgl;
import javax.microedition.khronos.opengles.RecordingGl;
import javax.microedition.khronos.opengles.RecordingGl.Draw;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {
    private WallpaperHost host;

    @After
    public void destroy() {
        // A destroyed context means the test already destroyed the host, as the teardown test
        // does.
        if (host != null && !host.context().destroyed) {
            host.destroy();
        }
    }

    @Test
    public void startsWithTheLoadingScreenThenDrawsTheScene() throws Exception {
        host = Scenes.start(480, 800);
        RecordingGl gl = host.gl();
        // Waits up to 60 s for the first frame that draws both 512x128 textures, which isScene
        // takes as the scene.
        assertTrue(host.run(Duration.ofSeconds(60), () -> Scenes.isScene(gl, gl.lastFrame())));

        float progress = 0.0f;
        int loadingFrames = 0;
        for (List<Draw> frame : gl.frames) {
            if (Scenes.isScene(gl, frame)) {
                break;
            }
            // Every loading frame draws exactly one 256x256 texture. Its alpha must rise strictly
            // from frame to frame and end at 1.0.
            assertEquals(1, Scenes.sized(gl, frame, 256, 256).size());
            assertTrue(frame.get(0).colour[3] > progress);
            progress = frame.get(0).colour[3];
            loadingFrames++;
        }
        assertTrue(loadingFrames > 5);
        assertEquals(1.0f, progress, 0.0f);
        // Each texture is uploaded once and under its own generated name.
        assertEquals(Scenes.ALL_TEXTURES, gl.uploads.size());
        assertEquals(Scenes.ALL_TEXTURES, new HashSet<>(gl.generated).size());

        List<Draw> scene = gl.lastFrame();
        assertEquals(4, Scenes.sized(gl, scene, 512, 512).size()); // sky and rocks, each cross-faded
        assertEquals(12, Scenes.sized(gl, scene, 128, 128).size()); // moderate cloud cover
        assertEquals(2, Scenes.sized(gl, scene, 512, 256).size()); // sea
        assertEquals(0, Scenes.sized(gl, scene, 128, 256).size()); // no birds by default
    }

    @Test
    public void theSeaCyclesThroughAllFourOfItsPoses() throws Exception {
        host = Scenes.loaded(480, 800);
        RecordingGl gl = host.gl();
        Set<Integer> seaTextures = new HashSet<>();
        host.run(Duration.ofSeconds(15), () -> {
            for (Draw draw : Scenes.sized(gl, gl.lastFrame(), 512, 256)) {
                seaTextures.add(draw.texture);
            }
            // Stops as soon as four different sea textures have been drawn.
            return seaTextures.size() > 3;
        });
        assertEquals(4, seaTextures.size());
    }

    @Test
    public void hiddenItDrawsNoFramesAndShownAgainItDraws() throws Exception {
        host = Scenes.loaded(480, 800);
        RecordingGl gl = host.gl();
        host.show(false);
        // The first idle lets any frame in flight finish before the count is taken.
        host.idle(Duration.ofMillis(200));
        int frames = gl.frames.size();
        host.idle(Duration.ofMillis(500));
        assertEquals(frames, gl.frames.size());

        host.show(true);
        assertTrue(host.frames(3));
    }

    @Test
    public void surfaceCreatedAgainKeepsTheContextAndTheTextures() throws Exception {
        host = Scenes.loaded(480, 800);
        StandInEgl.Context context = host.context();
        int uploads = context.recorder.uploads.size();

        host.destroySurface();
        host.createSurface(480, 800);
        List<Draw> frame = Scenes.nextFrame(host);

        assertSame(context, StandInEgl.INSTANCE.latestContext());
        // The same context is bound to two surfaces, the first and the new one.
        assertEquals(2, context.surfacesBound);
        // No texture is uploaded again after the surface is recreated.
        assertEquals(uploads, context.recorder.uploads.size());
        assertTrue(Scenes.isScene(context.recorder, frame));
    }

    @Test
    public void destroyedItsThreadEndsAndItsTexturesAreReleased() throws Exception {
        host = Scenes.loaded(480, 800);
        RecordingGl gl = host.gl();
        host.destroy();

        // the GL thread's last act, which onDestroy waits for
        assertTrue(host.context().destroyed);
        int frames = gl.frames.size();
        host.idle(Duration.ofMillis(300));
        assertEquals(frames, gl.frames.size());
        // the 13 seagull and 13 beacon textures
        assertEquals(26, new HashSet<>(gl.deleted).size());
        // Every deleted name was generated by the wallpaper.
        assertTrue(gl.generated.containsAll(gl.deleted));
    }

    @Test
    public void homeScreenScrollMovesThePortraitViewportByATwentiethOfTheOffset() throws Exception {
        host = Scenes.loaded(480, 800);
        // xPixels is -480, and -480 / 20 gives the viewport x of -24 checked below.
        host.engine.onOffsetsChanged(0.5f, 0.0f, 0.25f, 0.0f, -480, 0);
        Scenes.nextFrame(host);

        List<int[]> viewports = host.gl().viewports;
        assertArrayEquals(new int[] {-24, -40, 518, 880}, viewports.get(viewports.size() - 1));
    }

    @Test
    public void aWideSurfaceGetsTheLandscapeViewAndATallOneThePortraitView() throws Exception {
        host = Scenes.start(800, 480);
        RecordingGl gl = host.gl();
        Scenes.nextFrame(host);
        assertArrayEquals(new int[] {-280, -168, 1360, 624}, gl.viewports.get(gl.viewports.size() - 1));
        // The vertical field of view is 49.3 degrees divided by the aspect ratio: 49.3 / (800 /
        // 480) is about 29.6 degrees.
        assertEquals(49.3f / (800.0f / 480.0f), fieldOfView(gl), 0.01f);

        host.engine.onSurfaceChanged(host.engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
        Scenes.nextFrame(host);
        assertArrayEquals(new int[] {-12, -40, 518, 880}, gl.viewports.get(gl.viewports.size() - 1));
        // In portrait it is 26.1 / (480 / 800), which is 43.5 degrees.
        assertEquals(26.1f / (480.0f / 800.0f), fieldOfView(gl), 0.01f);
    }

    /**
     * Recovers the vertical field of view from the last frustum: twice the arctangent of top over
     * near.
     */
    private static float fieldOfView(RecordingGl gl) {
        float top = gl.frustum[3], near = gl.frustum[4];
        return (float) Math.toDegrees(2.0 * Math.atan(top / near));
    }
}
