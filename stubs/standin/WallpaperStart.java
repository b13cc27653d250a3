/*
 * The start: runs the wallpaper under Robolectric as Android's wallpaper manager would, and prints
 * what the GPU's stand-in received. Run with the README's start command.
 */
package standin;

import java.time.Duration;
import javax.microedition.khronos.egl.StandInEgl;
import javax.microedition.khronos.opengles.RecordingGl;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;
import pelvatra.ogl.unrealseascapelite.UnrealCoastlineService;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
    @Test
    public void start() {
        WallpaperHost host = new WallpaperHost(UnrealCoastlineService.class);
        host.createSurface(480, 800);
        host.show(true);
        RecordingGl gl = host.gl();
        int uploads = -1;
        while (host.run(Duration.ofSeconds(60), () -> !gl.frames.isEmpty()) && uploads < gl.uploads.size()) {
            uploads = gl.uploads.size();
            System.out.println("frame " + gl.frames.size() + ": " + uploads + " textures uploaded");
            host.frames(1);
        }
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
        host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -480, 0);
        host.frames(30);
        System.out.println("viewport " + java.util.Arrays.toString(gl.viewports.get(gl.viewports.size() - 1)));
        List<RecordingGl.Draw> frame = gl.lastFrame();
        Map<String, Integer> bySize = new TreeMap<>();
        for (RecordingGl.Draw draw : frame) {
            System.out.printf("draw texture %d (%s) alpha %.2f%n", draw.texture, gl.sizeOf(draw.texture), draw.colour[3]);
            bySize.merge(gl.sizeOf(draw.texture), 1, Integer::sum);
        }
        System.out.println(frame.size() + " draws in frame " + gl.frames.size() + ", by texture size: " + bySize);
        host.destroy();
        System.out.println("destroyed: " + gl.deleted.size() + " textures released, context destroyed: "
                + host.context().destroyed);
    }
}
