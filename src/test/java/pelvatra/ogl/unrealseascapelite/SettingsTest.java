/*
 * Drives the settings activity through Robolectric and checks two things: the values stored in
 * shared preferences, and the draws that a running wallpaper's GPU recorder captures afterwards.
 * Setup loads a wallpaper host before the activity opens, and teardown destroys that host. The
 * choose helper clicks rows and dialog entries and then idles the main looper, so later checks see
 * the change. Scene checks take a new frame and pass it to Scenes.sized with a width and height:
 * the tests read 128 by 128 draws as clouds, 128 by 256 as birds and 512 by 256 as the sea's
 * layers and beacon.
 */
package pelvatra.ogl.unrealseascapelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.List;
import javax.microedition.khronos.opengles.RecordingGl;
import javax.microedition.khronos.opengles.RecordingGl.Draw;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WallpaperHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Built fresh for each test; prefs() reads the preference file through this activity.
     */
    private UnrealCoastlineSettings screen;
    /**
     * Destroyed after each test: the engine first, then its service.
     */
    private WallpaperHost host;
    /**
     * Taken once in setup, so every frame and upload a test checks builds up in this one recorder,
     * together with those from the initial load.
     */
    private RecordingGl gl;

    /**
     * The wallpaper finishes loading before the screen opens, so a setting changed on the screen
     * reaches an engine that already has its textures.
     */
    @Before
    public void openTheWallpaperAndItsSettings() throws Exception {
        host = Scenes.loaded(480, 800);
        gl = host.gl();
        screen = Robolectric.setupActivity(UnrealCoastlineSettings.class);
    }

    @After
    public void destroy() {
        host.destroy();
    }

    /** Clicks the preference's row, and for a list the entry of that value in its dialog. */
    private void choose(String key, Object value) {
        PreferenceScreen root = screen.getPreferenceScreen();
        Preference preference = screen.findPreference(key);
        // A checkbox already in the wanted state is not clicked, because a click toggles it; value
        // must be a Boolean for a checkbox and a String for a list, or the casts throw.
        if (preference instanceof CheckBoxPreference && ((CheckBoxPreference) preference).isChecked() == (Boolean) value) {
            return;
        }
        // The row is matched by identity in the root adapter and clicked as the list view would
        // click it; a key with no row gets no click.
        ListAdapter rows = root.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == preference) {
                root.onItemClick(screen.getListView(), null, i, i);
            }
        }
        if (preference instanceof ListPreference) {
            int index = ((ListPreference) preference).findIndexOfValue((String) value);
            // Lets the list's dialog open before its list view is used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        }
        // Work posted by the click runs within these 100 ms of fake time, before the caller checks
        // prefs or frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file name is the service's constant, so this reads the same file
     * the screen writes.
     */
    private SharedPreferences prefs() {
        return screen.getSharedPreferences(UnrealCoastlineService.SHARED_PREFS_NAME, 0);
    }

    /**
     * Waits for a new frame and keeps what Scenes.sized selects from it at the given size.
     */
    private List<Draw> sized(int width, int height) {
        return Scenes.sized(gl, Scenes.nextFrame(host), width, height);
    }

    @Test
    public void theScreenListsThePreferencesAndStoresAChoice() {
        for (String key : new String[] {"unreal_style", "unreal_decor", "unreal_cloud_cover", "unreal_cloud_speed",
                "allow_birds", "touch_interaction", "unreal_bird_size", "unreal_bird_count", "unreal_bird_speed",
                "unreal_splash_speed", "lighthouse_beacon"}) {
            // The key is the failure message, so a missing preference is named.
            assertNotNull(key, screen.findPreference(key));
        }
        // A list preference is stored as its value string, and a checkbox as a boolean.
        choose("unreal_cloud_speed", "slow");
        assertEquals("slow", prefs().getString("unreal_cloud_speed", null));
        choose("touch_interaction", true);
        assertTrue(prefs().getBoolean("touch_interaction", false));
    }

    @Test
    public void modernStyleRebuildsTheTexturesFromTheModernImages() {
        // The baseline counts the uploads of the initial load.
        int uploads = gl.uploads.size();
        choose("unreal_style", "modern");

        // loading starts again, behind the loading screen, and ends with a scene
        assertTrue(host.run(Duration.ofSeconds(30), () -> gl.frames.get(gl.frames.size() - 1).size() == 1));
        // The 60 seconds allow the textures to be loaded again; the test fails if no scene comes.
        assertTrue(host.run(Duration.ofSeconds(60), () -> Scenes.isScene(gl, gl.lastFrame())));
        // Five textures are not uploaded again, so the count rises by ALL_TEXTURES minus five.
        assertEquals(uploads + Scenes.ALL_TEXTURES - 5, gl.uploads.size());
        // The first draw must match any one of the four modern sky images, whichever is current.
        List<Integer> modernSky = List.of(Scenes.firstPixel(R.raw.skyseq1_1_modern),
                Scenes.firstPixel(R.raw.skyseq1_2_modern), Scenes.firstPixel(R.raw.skyseq1_3_modern),
                Scenes.firstPixel(R.raw.skyseq1_4_modern));
        Draw sky = gl.lastFrame().get(0);
        assertTrue(modernSky.contains(Scenes.firstPixel(gl, sky)));
    }

    @Test
    public void eachDecorIsDrawnOverTheSceneAndNoneDrawsNone() {
        String[] decor = {"coffee stain", "basket weave", "cobble stone", "telescope view"};
        // Parallel to decor: the image expected as the last draw for each value.
        int[] images = {R.raw.effect_stain, R.raw.effect_weave, R.raw.effect_mosaic, R.raw.effect_telescope};
        for (int i = 0; i < decor.length; i++) {
            choose("unreal_decor", decor[i]);
            List<Draw> frame = Scenes.nextFrame(host);
            assertEquals(Scenes.firstPixel(images[i]), Scenes.firstPixel(gl, frame.get(frame.size() - 1)));
        }
        choose("unreal_decor", "none");
        List<Draw> frame = Scenes.nextFrame(host);
        // uploadOf gives the latest upload of that texture.
        Draw last = frame.get(frame.size() - 1);
        assertEquals(128, gl.uploadOf(last.texture).height); // the sea's swirl
    }

    @Test
    public void cloudCoverAndSpeedChangeHowManyCloudsAndHowFastTheyDrift() {
        // The default cover gives 12 draws of 128 by 128, heavy 24 and very heavy 50.
        assertEquals(12, sized(128, 128).size());
        choose("unreal_cloud_cover", "heavy");
        assertEquals(24, sized(128, 128).size());
        choose("unreal_cloud_cover", "very heavy");
        assertEquals(50, sized(128, 128).size());

        choose("unreal_cloud_speed", "slow");
        float slow = drift();
        choose("unreal_cloud_speed", "very fast");
        // The ratio must be 8 within 0.5: a slow drift of 2 needs a very fast drift of 15 to 17.
        assertEquals(8.0f, drift() / slow, 0.5f);
    }

    /** How far the clouds moved from one frame to the next, those that wrapped around left out. */
    private float drift() {
        // One more frame makes the last two frames consecutive.
        Scenes.nextFrame(host);
        int last = gl.frames.size() - 1;
        // Clouds are paired by list index, so both frames must list them in the same order, and
        // after must not hold more than before.
        List<Draw> before = Scenes.sized(gl, gl.frames.get(last - 1), 128, 128);
        List<Draw> after = Scenes.sized(gl, gl.frames.get(last), 128, 128);
        float drift = 0.0f;
        for (int i = 0; i < after.size(); i++) {
            // A cloud that wrapped has a falling x; clamping its step at zero is what leaves it
            // out.
            drift += Math.max(0.0f, after.get(i).translation[0] - before.get(i).translation[0]);
        }
        return drift;
    }

    @Test
    public void birdsAreDrawnAsChosenAndNotWhenOff() {
        // No bird draws appear until allow_birds is set.
        assertEquals(0, sized(128, 256).size());
        choose("allow_birds", true);
        // The default count draws 80 birds, few 20 and impossible! 160.
        assertEquals(80, sized(128, 256).size());
        choose("unreal_bird_count", "few");
        assertEquals(20, sized(128, 256).size());
        choose("unreal_bird_count", "impossible!");
        assertEquals(160, sized(128, 256).size());

        choose("unreal_bird_size", "tiny");
        float tiny = sized(128, 256).get(0).scale[0];
        choose("unreal_bird_size", "big");
        // Only the first bird's x scale is compared: a tiny scale of 0.3 needs big to exceed 0.6.
        assertTrue(sized(128, 256).get(0).scale[0] > 2.0f * tiny);

        choose("unreal_bird_speed", "slow");
        float slow = flight();
        choose("unreal_bird_speed", "fast");
        assertTrue(flight() > 2.0f * slow);

        choose("allow_birds", false);
        assertEquals(0, sized(128, 256).size());
    }

    /** How far the birds in flight moved over ten frames, on average. */
    private float flight() {
        // Each sized call draws its own frame, so after is six frames past before: five frames
        // from the loop and one from the second call.
        List<Draw> before = sized(128, 256);
        for (int i = 0; i < 5; i++) {
            Scenes.nextFrame(host);
        }
        List<Draw> after = sized(128, 256);
        List<Float> moved = new java.util.ArrayList<>();
        for (int i = 0; i < after.size(); i++) {
            float dx = after.get(i).translation[0] - before.get(i).translation[0];
            // Only forward moves count, which drops birds that wrapped or stood still; if none
            // moved, the assertion fails.
            if (dx > 0.0f) {
                moved.add(dx);
            }
        }
        assertFalse(moved.isEmpty());
        return (float) moved.stream().mapToDouble(Float::doubleValue).average().getAsDouble();
    }

    @Test
    public void theBeaconIsDrawnWhenOnAndNotWhenOff() {
        choose("lighthouse_beacon", true);
        assertEquals(3, sized(512, 256).size()); // the sea's two and the beacon
        choose("lighthouse_beacon", false);
        // With the beacon off, only the sea's two draws remain.
        assertEquals(2, sized(512, 256).size());
    }

    @Test
    public void splashSpeedSetsHowFastTheSeaCrossFades() {
        choose("unreal_splash_speed", "fast");
        // Fast raises the alpha by 0.08 per tick and slow by 0.02, each within 0.001.
        assertEquals(0.08f, fadeStep(), 0.001f);
        choose("unreal_splash_speed", "slow");
        assertEquals(0.02f, fadeStep(), 0.001f);
    }

    /** The largest rise in the sea's cross-fade from one frame to the next: one tick's. */
    private float fadeStep() {
        // The alpha of the second 512 by 256 draw is sampled.
        float step = 0.0f, previous = sized(512, 256).get(1).colour[3];
        // Twelve frames give room for a tick; steps that fall or stay the same never raise the
        // maximum.
        for (int i = 0; i < 12; i++) {
            float now = sized(512, 256).get(1).colour[3];
            step = Math.max(step, now - previous);
            previous = now;
        }
        return step;
    }

    @Test
    public void aStoredValueThatMatchesNoChoiceLeavesTheSettingAsItWas() {
        choose("unreal_cloud_cover", "heavy");
        // commit writes at once, bypassing the screen; the next frame must still show heavy's 24
        // clouds.
        prefs().edit().putString("unreal_cloud_cover", "overcast").commit();
        assertEquals(24, sized(128, 128).size());
    }

    @Test
    public void theFreePreviewTurnsBirdsTouchAndBeaconOffAgainAfterAMinute() {
        choose("allow_birds", true);
        choose("touch_interaction", true);
        choose("lighthouse_beacon", true);
        // The toast announcing the reset appears when these settings are turned on.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reset"));
        assertEquals(80, sized(128, 256).size());

        // 58 seconds of fake time must not reset them yet; three more, just over a minute in all,
        // must.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertTrue(prefs().getBoolean("allow_birds", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (String key : new String[] {"allow_birds", "touch_interaction", "lighthouse_beacon"}) {
            assertFalse(key, prefs().getBoolean(key, true));
        }
        // Both birds and beacon are gone: no bird draws, and only the sea's two.
        assertEquals(0, sized(128, 256).size());
        assertEquals(2, sized(512, 256).size());
    }
}
