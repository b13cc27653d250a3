/*
 * Live wallpaper service whose GL engine reads the user's preferences, maps each one to an integer
 * code or flag on a SceneRenderer, and forwards touches and home-screen scrolling to that
 * renderer. Three boolean features (birds, touch interaction, lighthouse beacon) count as
 * non-default. Turning any of them on shows a toast and starts a countdown held in a static
 * counter. A handler ticks that counter once a second. When the countdown runs out, the most
 * recently created engine writes false to all three keys, and the preference listener then applies
 * those values to the renderer.
 */
package pelvatra.ogl.unrealseascapelite;

import android.content.SharedPreferences;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * Live wallpaper service for the seascape scene.
 * Subclass the WallpaperService object.
 *  
 */
public class UnrealCoastlineService extends GLWallpaperService {

	public static final String SHARED_PREFS_NAME="cube2settings";
	
	/**
	 * Seconds left before the three boolean features are switched off; 0 means no countdown is
	 * running. It is static, so every instance of the service sees the same counter.
	 */
	private static int settingsChanged = 0;
	
	MyEngine engine;
	
	/**
	 * Created in the constructor's thread, so the ticking runnable runs on that thread's looper.
	 */
	Handler handler = new Handler();
	
	public UnrealCoastlineService()
	{
		super();
		// Each tick lowers the counter by one until it reaches 1, and the tick after that reverts
		// the settings. A count of 60 ends about sixty seconds after it is set: 59 decrements,
		// then one more tick for the reset.
		Runnable r = new Runnable() {
		     	public void run() {
		     		if(settingsChanged > 1){
		     			settingsChanged--;
		     		}else if(settingsChanged == 1){
		     			// countdown finished, revert the preview-only settings
		     			settingsChanged = 0;
		     			engine.setDefaultValuesForLiteVersion();
		     		}
		            //runs every 1 second
		     		handler.postDelayed(this, 1000);
		     	}
		};
		// The runnable posts itself again on every run, so after this first post it keeps ticking
		// once a second with no further scheduling.
		handler.postDelayed(r, 1000);  // for every 1 second
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Kept in a field so the countdown runnable can reach the newest engine; each new engine
		// replaces the previous one here.
		engine = new MyEngine();
		return engine;
	}

	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener 
    {
		
		SceneRenderer renderer = null;
		private SharedPreferences mPrefs; 
		
		public MyEngine() 
		{
			super();
			// MODE_PRIVATE restricts the preference file to this app.
			mPrefs = UnrealCoastlineService.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// The renderer is still null at this point, so the guard in onSharedPreferenceChanged
			// makes this call return without doing anything. The first real application of the
			// settings happens in pushSharedPreferenceDefaultValues below, once the renderer
			// exists.
			onSharedPreferenceChanged(mPrefs, null);

			// create the scene renderer
			renderer = new SceneRenderer(getResources());
			
			// Must come after the renderer is constructed, because every branch calls a setter on
			// it.
			pushSharedPreferenceDefaultValues(mPrefs);
	        
			setEGLConfigChooser(false);
			
			// Set the Renderer for drawing on the GLSurfaceView
			setRenderer(renderer);
			
			// Without this, the wallpaper framework does not deliver touches to onTouchEvent, so
			// no birds could be launched.
			setTouchEventsEnabled(true);
			// render continuously
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
	
		
		/**
		 * commit writes synchronously and notifies registered listeners of each changed key. The
		 * three features therefore also switch off in the renderer, and with all three false no
		 * new countdown or toast follows.
		 */
		public void setDefaultValuesForLiteVersion(){
			
			SharedPreferences.Editor editor = mPrefs.edit();
			 editor.putBoolean("touch_interaction", false);
			 editor.putBoolean("lighthouse_beacon", false);
			 editor.putBoolean("allow_birds", false);
			 editor.commit();

		}
		
		/**
		 * Maps each preference string to a renderer code, using the second argument of getString
		 * as the default when the key is absent. For example, "old photo" gives base style 2. A
		 * stored string that matches no branch leaves that renderer setting as it was.
		 */
		public void pushSharedPreferenceDefaultValues(SharedPreferences prefs) {
			Boolean nonDefaultsSet = false;
			String style = prefs.getString("unreal_style", "oil");
	        if(style.equals("canvas")){
	        	 renderer.setBaseStyle(0);
	        }else if(style.equals("oil")){
	        	 renderer.setBaseStyle(1);
	        }else if(style.equals("old photo")){
	        	 renderer.setBaseStyle(2);
	        }else if(style.equals("modern")){
	        	 renderer.setBaseStyle(3);
	        }
        
	        String effect = prefs.getString("unreal_decor", "none");
	        if(effect.equals("none")){
	        	renderer.setBaseEffect(0);
	        }else if(effect.equals("coffee stain")){
	        	renderer.setBaseEffect(1);
	        }else if(effect.equals("basket weave")){
	        	renderer.setBaseEffect(2);
	        }else if(effect.equals("cobble stone")){
	        	renderer.setBaseEffect(3);
	        }else if(effect.equals("telescope view")){
	        	renderer.setBaseEffect(4);
	        }	

	        String cloudCover = prefs.getString("unreal_cloud_cover", "moderate");
			if(cloudCover.equals("moderate")){
				renderer.setCloudCover(0);
			}else if(cloudCover.equals("heavy")){
				renderer.setCloudCover(1);
			}else if(cloudCover.equals("very heavy")){
				renderer.setCloudCover(2);
			}
	        
	        String cloudSpeed = prefs.getString("unreal_cloud_speed", "fast");
			if(cloudSpeed.equals("slow")){
				renderer.setCloudSpeed(0);
			}else if(cloudSpeed.equals("medium")){
				renderer.setCloudSpeed(1);
			}else if(cloudSpeed.equals("fast")){
				renderer.setCloudSpeed(2);
			}else if(cloudSpeed.equals("very fast")){
				renderer.setCloudSpeed(3);
			}
			
			// The three boolean features are the only settings that set nonDefaultsSet; the string
			// choices never trigger the countdown.
			Boolean allowBirds = prefs.getBoolean("allow_birds", false);
			if (allowBirds) {
				nonDefaultsSet = true;
				renderer.setAllowBirds(true);
			}else{
				renderer.setAllowBirds(false);
			}
			
			Boolean touchEnabled = prefs.getBoolean("touch_interaction", false);
			if (touchEnabled) {
				nonDefaultsSet = true;
				renderer.setTouchInteraction(true);
			}else{
				renderer.setTouchInteraction(false);
			}
			
			String birdSize = prefs.getString("unreal_bird_size", "small");
			if(birdSize.equals("tiny")){
				renderer.setBirdSize(0); //birds
			}else if(birdSize.equals("small")){
				renderer.setBirdSize(1); //birds
			}else if(birdSize.equals("big")){
				renderer.setBirdSize(2); //birds
			}
			
			String birdCount = prefs.getString("unreal_bird_count", "too many");
			if(birdCount.equals("few")){
				renderer.setBirdCount(0);
			}else if(birdCount.equals("many")){
				renderer.setBirdCount(1);
			}else if(birdCount.equals("too many")){
				renderer.setBirdCount(2);
			}else if(birdCount.equals("impossible!")){
				renderer.setBirdCount(3);
			}
			
			String birdSpeed = prefs.getString("unreal_bird_speed", "medium");
			if(birdSpeed.equals("slow")){
				renderer.setBirdSpeed(0);//seagulls
			}else if(birdSpeed.equals("medium")){
				renderer.setBirdSpeed(1);//seagulls
			}else if(birdSpeed.equals("fast")){
				renderer.setBirdSpeed(2);//seagulls
			}
			
			String splashSpeed = prefs.getString("unreal_splash_speed", "medium");
			if(splashSpeed.equals("slow")){
				renderer.setSplashSpeed(0);
			}else if(splashSpeed.equals("medium")){
				renderer.setSplashSpeed(1);
			}else if(splashSpeed.equals("fast")){
				renderer.setSplashSpeed(2);
			}
			
			Boolean beaconEnabled = prefs.getBoolean("lighthouse_beacon", false);
			if (beaconEnabled) {
				nonDefaultsSet = true;
				renderer.setBeacon(true);
			}else{
				renderer.setBeacon(false);
			}

			// Restarts the countdown at 60 every time this runs with any feature on, even if a
			// countdown is already in progress.
			if(nonDefaultsSet){
				settingsChanged = 60;
				CharSequence text1 = "Some settings changed will be reset after a few minutes in this free preview of Unreal Seascape 3D";
				Toast.makeText(UnrealCoastlineService.this.getApplicationContext(), text1, Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
		{
			// Skips all work while there is no renderer, both during construction and after
			// onDestroy has cleared it.
			if(renderer != null){
				
				Boolean nonDefaultsSet = false;
	
				String style = prefs.getString("unreal_style", "oil");
		        if(style.equals("canvas")){
		        	 renderer.setBaseStyle(0);
		        }else if(style.equals("oil")){
		        	 renderer.setBaseStyle(1);
		        }else if(style.equals("old photo")){
		        	 renderer.setBaseStyle(2);
		        }else if(style.equals("modern")){
		        	 renderer.setBaseStyle(3);
		        }
	        
		        String effect = prefs.getString("unreal_decor", "none");
		        if(effect.equals("none")){
		        	renderer.setBaseEffect(0);
		        }else if(effect.equals("coffee stain")){
		        	renderer.setBaseEffect(1);
		        }else if(effect.equals("basket weave")){
		        	renderer.setBaseEffect(2);
		        }else if(effect.equals("cobble stone")){
		        	renderer.setBaseEffect(3);
		        }else if(effect.equals("telescope view")){
		        	renderer.setBaseEffect(4);
		        }	

		        String cloudCover = prefs.getString("unreal_cloud_cover", "moderate");
				if(cloudCover.equals("moderate")){
					renderer.setCloudCover(0);
				}else if(cloudCover.equals("heavy")){
					renderer.setCloudCover(1);
				}else if(cloudCover.equals("very heavy")){
					renderer.setCloudCover(2);
				}
		        
		        String cloudSpeed = prefs.getString("unreal_cloud_speed", "fast");
				if(cloudSpeed.equals("slow")){
					renderer.setCloudSpeed(0);
				}else if(cloudSpeed.equals("medium")){
					renderer.setCloudSpeed(1);
				}else if(cloudSpeed.equals("fast")){
					renderer.setCloudSpeed(2);
				}else if(cloudSpeed.equals("very fast")){
					renderer.setCloudSpeed(3);
				}
				
				Boolean allowBirds = prefs.getBoolean("allow_birds", false);
				if (allowBirds) {
					nonDefaultsSet = true;
					renderer.setAllowBirds(true);
				}else{
					renderer.setAllowBirds(false);
				}
				
				Boolean touchEnabled = prefs.getBoolean("touch_interaction", false);
				if (touchEnabled) {
					nonDefaultsSet = true;
					renderer.setTouchInteraction(true);
				}else{
					renderer.setTouchInteraction(false);
				}
				
				String birdSize = prefs.getString("unreal_bird_size", "small");
				if(birdSize.equals("tiny")){
					renderer.setBirdSize(0); //birds
				}else if(birdSize.equals("small")){
					renderer.setBirdSize(1); //birds
				}else if(birdSize.equals("big")){
					renderer.setBirdSize(2); //birds
				}
				
				String birdCount = prefs.getString("unreal_bird_count", "too many");
				if(birdCount.equals("few")){
					renderer.setBirdCount(0);
				}else if(birdCount.equals("many")){
					renderer.setBirdCount(1);
				}else if(birdCount.equals("too many")){
					renderer.setBirdCount(2);
				}else if(birdCount.equals("impossible!")){
					renderer.setBirdCount(3);
				}
				
				String birdSpeed = prefs.getString("unreal_bird_speed", "medium");
				if(birdSpeed.equals("slow")){
					renderer.setBirdSpeed(0);//seagulls
				}else if(birdSpeed.equals("medium")){
					renderer.setBirdSpeed(1);//seagulls
				}else if(birdSpeed.equals("fast")){
					renderer.setBirdSpeed(2);//seagulls
				}
				
				String splashSpeed = prefs.getString("unreal_splash_speed", "medium");
				if(splashSpeed.equals("slow")){
					renderer.setSplashSpeed(0);
				}else if(splashSpeed.equals("medium")){
					renderer.setSplashSpeed(1);
				}else if(splashSpeed.equals("fast")){
					renderer.setSplashSpeed(2);
				}
				
				Boolean beaconEnabled = prefs.getBoolean("lighthouse_beacon", false);
				if (beaconEnabled) {
					nonDefaultsSet = true;
					renderer.setBeacon(true);
				}else{
					renderer.setBeacon(false);
				}
				
				// Any preference change made while a feature is on restarts the countdown and
				// shows the toast again, even if the changed key was a string setting.
				if(nonDefaultsSet){
					settingsChanged = 60;
					CharSequence text1 = "Some settings changed will be reset after a few minutes in this free preview of Unreal Seascape 3D";
					Toast.makeText(UnrealCoastlineService.this.getApplicationContext(), text1, Toast.LENGTH_LONG).show();
				}
			}
		}
	
		@Override
		public void onTouchEvent(MotionEvent event) 
		{
			// Only the initial press launches a bird, so one finger press gives at most one
			// launch; move and up events are ignored here but still passed to the superclass.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				renderer.setTouchCoords(event.getX(), event.getY());
			}
			super.onTouchEvent(event);
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only the horizontal pixel offset is forwarded; the vertical and fractional offsets
			// are ignored.
			renderer.sceneScroll(xPixelOffset);
	    }


		@Override
		public void onDestroy() {
			super.onDestroy();
			// Unregistering stops later preference edits, including the countdown's reset, from
			// calling into this engine after it is destroyed.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			if (renderer != null) {
				// release everything within the renderer
				renderer.release();
			}
			// Clearing the reference makes the guard in onSharedPreferenceChanged skip any call
			// that still arrives.
			renderer = null;

		}
		
		
	}
}
