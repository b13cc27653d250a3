package pelvatra.ogl.unrealseascapelite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. It writes the SharedPreferences that the wallpaper reads.
 */
public class UnrealCoastlineSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This comes before addPreferencesFromResource, so the screen reads and writes the
		// wallpaper's preferences file.
		getPreferenceManager().setSharedPreferencesName(UnrealCoastlineService.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.cube2_settings);
	}
}
