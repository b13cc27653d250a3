/*
 * The start: runs the wallpaper under Robolectric as Android's wallpaper manager would, and prints
 * what the GPU's stand-in received. Run with the README's start command.
 */
package standin;

import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import javax.microedition.khronos.opengles.RecordingGl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvatra.ogl.unrealseascapelite.UnrealCoastlineService;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
    @Test
    public void start() {
        WallpaperHost host = new WallpaperHost(UnrealCoastlineService.class);
        host.createSurface(480, 800);
        host.show(true);
        RecordingGl gl = host.gl();
        host.run(Duration.ofSeconds(60), () -> !gl.frames.isEmpty());
        for (int uploads = -1; uploads < gl.uploads.size(); host.frames(1)) {
            uploads = gl.uploads.size();
            List<RecordingGl.Draw> frame = gl.lastFrame();
            System.out.printf("frame %d: %d textures uploaded, loading screen at %.2f%n", gl.frames.size(),
                    uploads, frame.isEmpty() ? 0.0f : frame.get(0).colour[3]);
        }
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -480, 0);
        host.frames(30);
        System.out.println("viewport " + Arrays.toString(gl.viewports.get(gl.viewports.size() - 1)));
        List<RecordingGl.Draw> frame = gl.lastFrame();
        for (RecordingGl.Draw draw : frame) {
            RecordingGl.Upload upload = gl.uploadOf(draw.texture);
            System.out.printf("draw texture %d (%dx%d, colour %08x) at %s, alpha %.2f%n", draw.texture,
                    upload.width, upload.height, upload.firstPixel, Arrays.toString(draw.translation),
                    draw.colour[3]);
        }
        System.out.println(frame.size() + " draws in frame " + gl.frames.size());
        host.destroy();
        System.out.println("destroyed: " + gl.deleted.size() + " textures released, context destroyed: "
                + host.context().destroyed);
    }
}
