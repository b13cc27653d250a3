/*
 * Tests SeagullController and SeagullFlockController directly against the real clock, and the
 * touch-launched birds through the running wallpaper. updatePose advances only when strictly more
 * than 40 ms (1000 / 25) have passed, so tick sleeps 41 ms before each update. With about 41 ms
 * per tick, the worked numbers below follow the step sizes 0.5, 1 and 2.
 */
package pelvatra.ogl.unrealseascapelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.microedition.khronos.opengles.RecordingGl;
import javax.microedition.khronos.opengles.RecordingGl.Draw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
public class SeagullTest {
    /** Lets one animation tick pass, then updates. */
    private static void tick(Runnable update, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // 41 ms is just over the 40 ms a tick needs, and a sleep of exactly 40 would not
            // advance.
            SystemClock.sleep(41);
            update.run();
        }
    }

    @Test
    public void theFlockFliesFromItsStartTowardItsTargetThroughThe13Poses() {
        SeagullFlockController flock = new SeagullFlockController(3);
        flock.setRandomSpreads(5, 5, 5);
        flock.setInitCoords(0.0f, 0.0f, -80.0f);
        flock.setTargetCoords(100.0f, 50.0f, -300.0f);
        // The birds are not yet in transit, so distance is reset and each bird sits at its own
        // spread start.
        flock.repeatFlight(1);
        for (SeagullController bird : flock.sgfc) {
            // Clears the random wait of up to 4000 ms so the birds move on the first tick.
            bird.currWaitTime = 0;
            // The tolerance of 5 is the spread given on each axis.
            assertEquals(0.0f, bird.getSeagullTransX(), 5.0f);
            assertEquals(-80.0f, bird.getSeagullTransZ(), 5.0f);
        }
        assertNotEquals(flock.sgfc[0].getSeagullTransX(), flock.sgfc[1].getSeagullTransX());
        float[][] start = new float[3][];
        for (int i = 0; i < 3; i++) {
            start[i] = position(flock.sgfc[i]);
        }

        Set<Integer> poses = new HashSet<>();
        // With 13 textures, poseIndex runs (i + 1) % 13 and visits all 13 values in 13 ticks.
        for (int i = 0; i < 13; i++) {
            tick(flock::updateAllPoses, 1);
            poses.add(flock.sgfc[0].getPoseIndex());
        }
        assertEquals(13, poses.size());
        // 13 ticks at the medium speed of 1 a tick, toward larger x and y and further away
        for (int i = 0; i < 3; i++) {
            float[] now = position(flock.sgfc[i]);
            float dx = now[0] - start[i][0], dy = now[1] - start[i][1], dz = now[2] - start[i][2];
            // The route is roughly 100, 50 and -220 long on the axes, about 247 in all, so 13
            // ticks at 1 each never end the flight. Interpolation is linear, so the bird has moved
            // 13 along it.
            assertEquals(13.0f, (float) Math.sqrt(dx * dx + dy * dy + dz * dz), 0.01f);
            assertTrue(dx > 0.0f && dy > 0.0f && dz < 0.0f);
            assertTrue(flock.sgfc[i].inTransit);
        }
    }

    private static float[] position(SeagullController bird) {
        return new float[] {bird.getSeagullTransX(), bird.getSeagullTransY(), bird.getSeagullTransZ()};
    }

    @Test
    public void aBirdWaitsThenStopsAtItsTargetAfterItsFlights() {
        SeagullController bird = new SeagullController(13);
        bird.setInitCoords(0.0f, 0.0f, 0.0f);
        bird.setTargetCoords(10.0f, 0.0f, 0.0f);
        bird.setSpeed(2); // 2 a tick: 5 ticks a flight
        bird.repeatFlight(2);
        // At about 41 ms per tick, the wait goes from 100 to 59, to 18, to -23. The first three
        // ticks only wait, and the fourth moves to x = 2.
        bird.currWaitTime = 100;

        tick(bird::updatePose, 3);
        assertEquals(0.0f, bird.getSeagullTransX(), 0.0f);
        tick(bird::updatePose, 1);
        assertEquals(2.0f, bird.getSeagullTransX(), 0.001f);

        // Distance goes 4, 6, 8, 10. At 10 it reaches the route length, one flight is used and
        // distance resets to 0.
        tick(bird::updatePose, 4);
        assertEquals(1, bird.getRepeatFlight());
        assertEquals(0.0f, bird.getSeagullTransX(), 0.0f); // the next flight starts again
        assertTrue(bird.inTransit);

        // The second flight goes 2 to 10. flightsLeft reaches 0, distance is clamped to 10 and
        // inTransit turns false.
        tick(bird::updatePose, 5);
        assertEquals(0, bird.getRepeatFlight());
        assertFalse(bird.inTransit);
        int pose = bird.getPoseIndex();
        // With no flights left, updatePose returns before touching the pose or the position.
        tick(bird::updatePose, 3);
        assertEquals(10.0f, bird.getSeagullTransX(), 0.0f);
        assertEquals(pose, bird.getPoseIndex());
    }

    @Test
    public void speedAndSizeSettingsChangeTheStepAndTheBird() {
        SeagullFlockController flock = new SeagullFlockController(1);
        SeagullController bird = flock.sgfc[0];
        flock.setInitCoords(0.0f, 0.0f, 0.0f);
        flock.setTargetCoords(1000.0f, 0.0f, 0.0f);
        flock.repeatFlight(1);
        bird.currWaitTime = 0;

        flock.setFlockSpeed(0);
        tick(flock::updateAllPoses, 1);
        float slow = bird.getSeagullTransX();
        flock.setFlockSpeed(2);
        tick(flock::updateAllPoses, 1);
        // The route is 1000 long, so x equals distance: 0.5 after the slow tick, then 0.5 + 2.0.
        // The fast step of 2.0 is 4 times 0.5.
        assertEquals(4.0f * slow, bird.getSeagullTransX() - slow, 0.001f);

        flock.setFlockSize(0);
        float tiny = bird.getSeagullScaleX();
        flock.setFlockSize(2);
        // The sizes are 0.6 and 1.6, and 1.6 exceeds 2 times 0.6, which is 1.2.
        assertTrue(bird.getSeagullScaleX() > 2.0f * tiny);
        assertEquals(2.0f * bird.getSeagullScaleX(), bird.getSeagullScaleY(), 0.0f);
    }

    @Test
    public void aTouchLaunchesTheFirstIdleBirdAtTheTouchedHeightAndASecondTouchTheNext() throws Exception {
        // The preferences are written before the host is created, so the service starts with birds
        // and touch enabled.
        RuntimeEnvironment.getApplication().getSharedPreferences(UnrealCoastlineService.SHARED_PREFS_NAME,
                Context.MODE_PRIVATE).edit().putBoolean("allow_birds", true)
                .putBoolean("touch_interaction", true).commit();
        WallpaperHost host = Scenes.loaded(480, 800);
        RecordingGl gl = host.gl();
        try {
            assertEquals(80, gulls(gl, gl.lastFrame()).size()); // the flock: "too many" is half of 160

            touch(host, 200.0f);
            Draw first = launched(host, 81);
            // A touch at y 200 of 800 expects a height of (1 - 0.25) * 60 - 35 = 10, within 3.
            assertEquals((1.0f - 200.0f / 800.0f) * 60.0f - 35.0f, first.translation[1], 3.0f);
            assertEquals(-20.0f, first.translation[0], 10.0f);

            touch(host, 600.0f);
            Draw second = launched(host, 82);
            // A touch at y 600 expects (1 - 0.75) * 60 - 35 = -20.
            assertEquals((1.0f - 600.0f / 800.0f) * 60.0f - 35.0f, second.translation[1], 3.0f);
        } finally {
            // This test has no @After, so it destroys its own host.
            host.destroy();
        }
    }

    private static void touch(WallpaperHost host, float y) {
        // x 240 is the horizontal middle of the 480-wide surface.
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240.0f, y, 0));
    }

    /** The last gull drawn, once a frame draws that many: touch birds are drawn after the flock. */
    private static Draw launched(WallpaperHost host, int gulls) {
        RecordingGl gl = host.gl();
        assertTrue(host.run(Duration.ofSeconds(10), () -> gulls(gl, gl.lastFrame()).size() == gulls));
        List<Draw> drawn = gulls(gl, gl.lastFrame());
        return drawn.get(drawn.size() - 1);
    }

    private static List<Draw> gulls(RecordingGl gl, List<Draw> frame) {
        // Gull textures are the 128x256 ones.
        return Scenes.sized(gl, frame, 128, 256);
    }
}
