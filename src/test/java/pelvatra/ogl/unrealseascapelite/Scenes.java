package pelvatra.ogl.unrealseascapelite;

import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import javax.microedition.khronos.opengles.RecordingGl;
import javax.microedition.khronos.opengles.RecordingGl.Draw;

import org.robolectric.RuntimeEnvironment;

import standin.WallpaperHost;

/** Starts the wallpaper as Android does, and reads what its frames drew. */
final class Scenes {
    /** Every texture: loading screen, 4 overlays, 13 gulls, 13 beacons, 7 clouds, 9 sea, 4 sky, 2 rocks, 8 swirl. */
    static final int ALL_TEXTURES = 61;

    private Scenes() {
    }

    /** The service created, its engine given a surface and shown. */
    static WallpaperHost start(int width, int height) throws ReflectiveOperationException {
        // a new process starts with no preview countdown running
        Field countdown = UnrealCoastlineService.class.getDeclaredField("settingsChanged");
        countdown.setAccessible(true);
        countdown.setInt(null, 0);
        WallpaperHost host = new WallpaperHost(UnrealCoastlineService.class);
        host.createSurface(width, height);
        host.show(true);
        return host;
    }

    /** Started, with every texture loaded and the scene drawn. */
    static WallpaperHost loaded(int width, int height) throws ReflectiveOperationException {
        WallpaperHost host = start(width, height);
        RecordingGl gl = host.gl();
        // A scene can be drawn before every texture is uploaded, so the wait checks both.
        assertTrue(host.run(Duration.ofSeconds(60),
                () -> gl.uploads.size() >= ALL_TEXTURES && isScene(gl, gl.lastFrame())));
        return host;
    }

    /** Waits for two more frames, so that the last one was drawn whole with what is set now. */
    static List<Draw> nextFrame(WallpaperHost host) {
        // The first frame may have begun before the last change; the second began after it.
        assertTrue(host.frames(2));
        return host.gl().lastFrame();
    }

    static boolean isScene(RecordingGl gl, List<Draw> frame) {
        // The loading screen draws only one 256x256 texture, never the scene's two 512x128 ones.
        return frame != null && sized(gl, frame, 512, 128).size() == 2;
    }

    /** The draws of textures of that size. */
    static List<Draw> sized(RecordingGl gl, List<Draw> frame, int width, int height) {
        return frame.stream().filter(d -> gl.uploadOf(d.texture).width == width
                && gl.uploadOf(d.texture).height == height).collect(Collectors.toList());
    }

    /** The R, G, B of an image's first pixel. */
    static int firstPixel(int rawId) {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(rawId)).getPixel(0, 0) & 0xffffff;
    }

    /** The R, G, B of the first pixel uploaded to the texture drawn. */
    static int firstPixel(RecordingGl gl, Draw draw) {
        // The uploaded pixel is packed R, G, B, A. The unsigned shift drops A without copying the
        // sign of R.
        return gl.uploadOf(draw.texture).firstPixel >>> 8;
    }
}
