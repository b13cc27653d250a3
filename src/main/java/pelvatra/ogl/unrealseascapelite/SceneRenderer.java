/*
 * Renders an animated seascape with OpenGL ES 1.x: a cross-faded sky sequence, three layers of
 * drifting clouds, an optional rotating beacon, foreground rocks, sea and swirl sequences, a
 * seagull flock, touch-launched gulls and an optional full-screen overlay. Public setters store
 * user settings and push speeds and flock options into a MovementController, which holds the
 * animation state; onDrawFrame reads poses and transforms from it each frame. Each layer is a
 * Square bound to a pair of raw resource ids chosen by one of four style sets. Textures are loaded
 * in stages, one stage per frame, while a fading loading image is shown. A style change is noticed
 * on the next frame by comparing themeStyle with prevthemeStyle, which frees the style textures
 * and restarts the staged load.
 */
package pelvatra.ogl.unrealseascapelite;

import android.content.res.Resources;
import android.opengl.GLU;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The setters do no GL work themselves; they store values or forward them to the controller.
 * Texture creation and drawing happen in the renderer callbacks, which read those fields on every
 * frame, so a changed setting shows on the next frame.
 */
public class SceneRenderer implements GLWallpaperService.Renderer 
{
   
    private LensFlareController lensflare = new LensFlareController();
    
    /**
     * Image drawn while textures load, tinted by the load percentage. It is created only when
     * effects are built, so a style change keeps it, and the loading path can always draw it.
     */
    private Square loadscreen_skeleton;
    
    /**
     * Full-screen overlays picked by themeEffect 1 to 4. Like the loading image, they survive
     * style changes and are rebuilt only on a new GL context.
     */
    private Square effectweave, effecttelescope, effectstain, effectmosaic;
    
    /**
     * Frame count of the bottom sea sequence. It sizes botsea and every botseq id array, and the
     * staged loader splits it at 9/2 = 4 into two batches.
     */
    private int MAX_BOTSEQ_SEQUENCES = 9;
    private Square[] botsea = new Square[MAX_BOTSEQ_SEQUENCES];
    
    /**
     * Four sky frames, loaded in two batches of two and cross-faded by controller.bgskymoving.
     */
    private int MAX_BGSKYSEQ_SEQUENCES = 4;
    private Square[] bgskymoving = new Square[MAX_BGSKYSEQ_SEQUENCES];
    
    /**
     * Two rock frames, loaded one per stage.
     */
    private int MAX_FGROCKSSEQ_SEQUENCES = 2;
    private Square[] fgrocksmoving = new Square[MAX_FGROCKSSEQ_SEQUENCES];

    /**
     * Eight swirl frames are created, loaded (4 + 4) and drawn. The swirl id arrays are sized by
     * MAX_BOTSEQ_SEQUENCES and hold nine phase ids, of which the loops read the first eight.
     */
    private int MAX_BOTSWIRL_SEQUENCES = 8;
    private Square[] botswirl = new Square[MAX_BOTSWIRL_SEQUENCES];
    
    /**
     * Number of touch-launched gulls. It sizes the TouchFlightController and bounds the touch-gull
     * draw loop.
     */
    private int MAX_TOUCH_BIRDS = 20;
    
    /**
     * Frame-pacing timestamps. dt is the time from the previous pacing point to this frame's
     * check, and it decides how long to sleep toward 33 ms per frame.
     */
    private long endFPSTimer, startFPSTimer, dt;
    
    /**
     * Only screenHeight gets an initial value. onSurfaceChanged overwrites both before any
     * viewport uses them.
     */
    private int screenWidth, screenHeight = 800;
    
    private TouchFlightController touchController = new TouchFlightController(MAX_TOUCH_BIRDS);
    
    /**
     * Settings are kept as small codes. cloudCover 0, 1 and any other value pick the fewest, fewer
     * and full cloud counts. cloudSpeed 0 to 3 and splashSpeed 0 to 2 pick speed factors.
     * birdCount 0 to 3 picks an eighth, a quarter, half or all of the flock.
     */
    private int cloudCover = 0;
    private int cloudSpeed = 0;
    private int birdSize   = 1;
    private int birdSpeed  = 0;
    private int birdCount  = 0;
    private int waveSpeed = 0;
    private int splashSpeed = 0;
    
    /**
     * Touch gulls are drawn only when both touchEnabled and birdsEnabled are true, because the
     * touch loop sits inside the flock branch of onDrawFrame.
     */
    private Boolean touchEnabled = false;
    private Boolean birdsEnabled = false;
    
    /**
     * Read on every frame; while false, the beacon is neither advanced nor drawn.
     */
    private Boolean beaconEnabled = false;
    
    /**
     * themeStyle selects the texture set: 0 canvas, 1 oil, 2 old, 3 modern. prevthemeStyle holds
     * the set that is currently built, and a mismatch makes the next onDrawFrame rebuild.
     */
    private int themeStyle     = 0;
    private int prevthemeStyle = 0;
    /**
     * Overlay choice read at the end of each scene frame; values other than 1 to 4 draw no
     * overlay.
     */
    private int themeEffect    = 0;
    
    /**
     * Stays 1 until the first setBaseStyle call. That call syncs prevthemeStyle, so setting the
     * initial style does not start a rebuild.
     */
    private int firstTimeBaseStyle = 1;
    
    /**
     * Guards every Log.d call. While it is false, the timing values computed throughout are never
     * reported.
     */
    private Boolean loggingEnabled = false; 
    
    /**
     * Raw resource ids per layer, one array per style. The set...IDs methods fill each array just
     * before the matching Squares are created from it.
     */
    private int[] botseqIds   = new int[MAX_BOTSEQ_SEQUENCES];
    private int[] bgskyIds    = new int[MAX_BGSKYSEQ_SEQUENCES];
    private int[] botswirlIds = new int[MAX_BOTSEQ_SEQUENCES];
        
    private int[] botseqCanvasIds    = new int[MAX_BOTSEQ_SEQUENCES];
    private int[] bgskyCanvasIds     = new int[MAX_BGSKYSEQ_SEQUENCES];
    private int[] fgrocksCanvasIds   = new int[MAX_FGROCKSSEQ_SEQUENCES];
    private int[] botswirlCanvasIds  = new int[MAX_BOTSEQ_SEQUENCES];
    
    private int[] botseqOilIds   = new int[MAX_BOTSEQ_SEQUENCES];
    private int[] bgskyOilIds     = new int[MAX_BGSKYSEQ_SEQUENCES];
    private int[] fgrocksOilIds   = new int[MAX_FGROCKSSEQ_SEQUENCES];
    private int[] botswirlOilIds  = new int[MAX_BOTSEQ_SEQUENCES];
    
    private int[] botseqOldIds   = new int[MAX_BOTSEQ_SEQUENCES];
    private int[] bgskyOldIds    = new int[MAX_BGSKYSEQ_SEQUENCES];
    private int[] fgrocksOldIds  = new int[MAX_FGROCKSSEQ_SEQUENCES];
    private int[] botswirlOldIds = new int[MAX_BOTSEQ_SEQUENCES];
    
    private int[] botseqModernIds   = new int[MAX_BOTSEQ_SEQUENCES];
    private int[] bgskyModernIds    = new int[MAX_BGSKYSEQ_SEQUENCES];
    private int[] fgrocksModernIds  = new int[MAX_FGROCKSSEQ_SEQUENCES];
    private int[] botswirlModernIds = new int[MAX_BOTSEQ_SEQUENCES];
 
    private Random rand = new Random();
    
    /**
     * Thirteen gull poses and thirteen beacon poses. Each frame indexes them with pose values
     * returned by the controller's getPoseIndex and getCurrPose.
     */
    private Square[] seaGullTex = new Square[13];
    private Square[] realBeaconTex = new Square[13];
    
    private int MAX_REALBEACON_TEXTURES = 13;
    
    private int MAX_SEQGULL_TEXTURES = 13;
    
    /**
     * Seven cloud Squares shared by every cloud instance. cloud1 to cloud4 rotate over the mid
     * layer, cloudTop1 and cloudTop2 alternate on the top layer, and cloudBot draws every bottom
     * cloud.
     */
    private Square cloud1, cloud2, cloud3, cloud4, cloudTop1, cloudTop2, cloudBot;
    
    /**
     * Scratch timestamps for the timing logs. The loading stages that time themselves also reset
     * startT.
     */
    private long s, t, diffT, startT, endT;
    
    /**
     * Cloud instance counts passed to the controller. The frame loop draws mid clouds in groups of
     * four and top clouds in pairs, so any remainder beyond a whole group is never drawn.
     */
    private int NUM_TOP_CLOUDS = 20;
    
    private int NUM_MID_CLOUDS = 32;
    private int NUM_BOT_CLOUDS = 8;
    
    /**
     * Holds the animation state for the clouds, sky, rocks, sea, swirl, beacon and flock1. The
     * gull texture count is passed as its last argument.
     */
    private MovementController controller = new MovementController(NUM_TOP_CLOUDS,
    		                                                       NUM_MID_CLOUDS,
    		                                                       NUM_BOT_CLOUDS,
    		                                                       MAX_SEQGULL_TEXTURES);
    
    /**
     * fpsCounter counts frames since fpsstartT. Once more than 1000 ms have passed, the average
     * milliseconds per frame is computed and the counter restarts.
     */
    private int fpsCounter = 0;
        
    private long fpsstartT  = SystemClock.elapsedRealtime();
    private long fpsendT;
    private long fpsdiffT;
    /**
     * Last scroll value applied to the viewport. It starts at 0 while xPix starts at -240, so the
     * first frame always reapplies the viewport.
     */
    private float xPixPrev = 0.0f;
    private EGLConfig configRef = null;
    
    /**
     * Set after the first scene frame following a completed load runs System.gc. Every loading
     * frame clears it, so the next completed load collects again.
     */
    private Boolean justLoaded = false;
    
    private Boolean displayPreviewText = false;
    
    /**
     * Scroll offset in pixels from sceneScroll. In portrait, the viewport moves by a twentieth of
     * it, so -240 shifts the viewport 12 pixels left.
     */
    private int xPix = -240;
    
    /**
     * Set in onSurfaceChanged as height < width. It picks the viewport formula and the field of
     * view.
     */
    private Boolean landscapeMode = true;
    
    /**
     * Every new instance starts at 0, so the one-time flock setup in the constructor runs once per
     * renderer.
     */
    private int firstTime = 0;
    
    /**
     * Stage of the staged texture load. 0 means a load is pending, 10 to 75 are intermediate
     * stages, and 100 means ready. onDrawFrame shows the loading path for 0 to 99 and the scene
     * otherwise.
     */
    private int percentTexturesLoaded = 100;
    
    /**
     * Scratch decode buffers of 1 MiB each (1,048,576 bytes), handed to every loadGLTexture call.
     * They are allocated before a load begins and nulled after its last stage, so each load path
     * has to allocate them first.
     */
    byte[] jpgArray8888;
    ByteBuffer jpgBuffer8888;
    byte[] jpgAlphaArray8;
    ByteBuffer jpgAlphaBuffer8;
    
    /**
     * Passed as the last argument of every loadGLTexture call. It is true during a staged load and
     * after release(), and false once the last stage finishes.
     */
    private Boolean reloadTextures=false;
    /**
     * Resources from which every Square reads its raw image data.
     */
    private Resources appRes;
    
    /**
     * Seeds the top clouds' random scale and the flock's spreads, start point and target once,
     * then takes the first frame-pacing timestamp.
     */
    public  SceneRenderer(Resources setRes)
    {
        {
	    		startT = SystemClock.elapsedRealtime();
        }
		
        this.appRes = setRes;
        // With both styles equal, no rebuild is pending until a setter changes themeStyle.
        prevthemeStyle=themeStyle;
        
        if (firstTime == 0)
        {
            firstTime++;
            	// Runs before any texture exists; it only configures controller state for the
            	// first flight.
            	controller.setRandomScaleTransTopClouds(0);
	            controller.flock1.setRandomSpreads(50,60,80);
	   		    controller.flock1.setInitCoords(-60.0f, -60.0f, -80.0f);
	   		    controller.flock1.setTargetCoords(110.0f, 60.0f, -300.0f);
        }
        
        endT = SystemClock.elapsedRealtime();
        diffT = endT - startT;
        
        if (loggingEnabled)
		{
            Log.d("MD", " SceneRenderer Constructor:"+diffT +" ms");
		}
        
        // First pacing reference. The first frame's dt is measured from the end of construction.
        startFPSTimer = SystemClock.elapsedRealtime();
   
    }
    
    /**
     * Only records the style. The texture swap happens on the GL thread in onDrawFrame, once it
     * sees themeStyle differ from prevthemeStyle.
     */
    public void setBaseStyle(int Style)
    {
    	
    	themeStyle=Style;
    	  if (loggingEnabled)
          {Log.d("MD", "setBaseStyle():"+themeStyle);}
    	
    	// On the first call, prevthemeStyle is synced so the initial style starts no rebuild.
    	// Later calls leave it behind, and that difference is the rebuild request.
    	if (firstTimeBaseStyle==1)
        {
    		firstTimeBaseStyle=0;
    		prevthemeStyle=themeStyle;
        }
    }
    
    /**
     * Takes effect on the next scene frame, which draws the overlay matching the value.
     */
    public void setBaseEffect(int Effect)
    {
    	
    	themeEffect=Effect;
    	  if (loggingEnabled)
          {Log.d("MD", "--------------setBaseEffect():"+themeEffect);}
    	
    }
    
    
    public void setBeacon(Boolean Value)
    {
    	beaconEnabled=Value;
    }
    
    /**
     * Read on every frame to choose how many cloud instances are drawn and at what alpha. The
     * controller's cloud motion is left untouched.
     */
    public void setCloudCover(int Cover)
    {
    	cloudCover=Cover;
    	
    	 if (loggingEnabled)
         {Log.d("MD", "setCloudCover():"+cloudCover);}
       
    }
    
    
    /**
     * Forwards the speed to the controller and maps 0, 1, 2, 3 to a sky speed factor of 0.5, 1.0,
     * 1.5, 2.0. Any other value keeps the previous factor.
     */
    public void setCloudSpeed(int Speed)
    {
    	cloudSpeed=Speed;
    	controller.setCloudSpeed(Speed);
    	if (cloudSpeed==0)
    	{controller.bgskymoving.setSpeedFactor(0.5f);}
    	else
    		if (cloudSpeed==1)
    		{controller.bgskymoving.setSpeedFactor(1.0f);}
    		else
    			if (cloudSpeed==2)
    			{controller.bgskymoving.setSpeedFactor(1.5f);}
    			else
    				if (cloudSpeed==3)
        			{controller.bgskymoving.setSpeedFactor(2.0f);}
    	
    	 if (loggingEnabled)
         {Log.d("MD", "setCloudSpeed():"+cloudSpeed);}
       
    }
    
    /**
     * Read on every frame. While false, neither the flock nor the touch gulls are advanced or
     * drawn.
     */
    public void setAllowBirds(Boolean Value)
    {
    	birdsEnabled=Value;
    }
    
    public void setTouchInteraction(Boolean Value)
    {
    	touchEnabled=Value;
    	if (loggingEnabled)
        {Log.d("MD", "setTouchInteraction():"+touchEnabled);
        }
    	
    }
    
    /**
     * A value of 3 makes the flock repeat its flight 5 times, and any other value makes it fly
     * once. The same value later divides the number of gulls drawn per frame.
     */
    public void setBirdCount(int Count)
    {
       birdCount=Count;
       
       if (birdCount==3)
       {
    	   controller.flock1.repeatFlight(5);
       }
       else
       controller.flock1.repeatFlight(1);
       if (loggingEnabled)
       {Log.d("MD", "setBirdCount():"+birdCount);}
       
    }
    
    /**
     * The raw setting is forwarded unchanged to the flock; onSurfaceChanged forwards it again.
     */
    public void setBirdSpeed(int Speed)
    {
    	birdSpeed =Speed;
    	controller.flock1.setFlockSpeed(birdSpeed);
    	 
    	if (loggingEnabled)
        {Log.d("MD", "setBirdSpeed():"+birdSpeed);}
    }
    
    /**
     * Stored so that onSurfaceChanged can push it to the flock again.
     */
    public void setBirdSize(int Size)
    {
    	birdSize=Size;
    	controller.flock1.setFlockSize(birdSize);
    }
    
    public void setWaveSpeed(int Speed)
    {
    	
    }
    
    /**
     * Maps 0, 1, 2 to a sea speed factor of 0.5, 1.0, 2.0; any other value keeps the previous
     * factor.
     */
    public void setSplashSpeed(int Speed)
    {
    	splashSpeed=Speed;
    	if (splashSpeed==0)
    	{controller.botsea.setSpeedFactor(0.5f);}
    	else
    		if (splashSpeed==1)
    		{controller.botsea.setSpeedFactor(1.0f);}
    		else
    			if (splashSpeed==2)
    			{controller.botsea.setSpeedFactor(2.0f);}
    	// After every splash change, this sets the sky factor to 1.0, replacing whatever
    	// setCloudSpeed chose for it.
    	controller.bgskymoving.setSpeedFactor(1.0f);
    	if (loggingEnabled)
        {Log.d("MD", "setSplashSpeed():"+splashSpeed);}
    	
    }
     
     /**
      * Drops the style textures so that a new set can be built. The gull and beacon Squares
      * release their GL textures through the stored _gl context; the other Squares are only
      * dereferenced. With setReloadEffects false, as on a style change, the loading image and
      * overlays are kept, because they do not depend on the style.
      */
     private void Destructor(Boolean setReloadEffects)
     {
         	// The scratch buffers are dropped first, so any load that follows has to allocate them
         	// again.
         	jpgArray8888 = null;
         	jpgAlphaArray8 = null;
         	jpgBuffer8888= null;
         	jpgAlphaBuffer8 = null;
    		
         	for (int i=0; i<MAX_BOTSEQ_SEQUENCES; i++)
     		{
     			botsea[i] = null;
     		}
     		
     		for (int i=0; i<MAX_BGSKYSEQ_SEQUENCES; i++)
     		{
     			bgskymoving[i] = null;
     		}
     		
     		for (int i=0; i<MAX_FGROCKSSEQ_SEQUENCES; i++)
     		{
     			fgrocksmoving[i] = null;
     		}
     		
     		for (int i=0; i<MAX_BOTSWIRL_SEQUENCES; i++)
     		{
     			botswirl[i] = null;
     		}
     		
     	    // Each slot is dereferenced, so all 13 gull and all 13 beacon Squares must have been
     	    // created by a set...Resources call before this runs.
     	    for (int i=0; i<MAX_SEQGULL_TEXTURES; i++)
     		{
     	        seaGullTex[i].release(_gl);
     			seaGullTex[i] = null;    
     		}
     	    
     	    for (int i=0; i<MAX_REALBEACON_TEXTURES; i++)
     		{
     			realBeaconTex[i].release(_gl);
     			realBeaconTex[i] = null;    
     		}
     	    
     	  cloud1=null;
     	  cloud2=null;
     	  cloud3=null;
     	  cloud4=null;
     	  cloudTop1=null;
     	  cloudTop2=null;
     	  cloudBot=null;
     	 
     	 //for both oil and canvas 
     	if (setReloadEffects)
         {
     		effectweave=null;
	 		 effecttelescope=null;
	 	     effectstain=null;
	 	    effectmosaic=null;
	 		loadscreen_skeleton= null;
         }
     	 
     }
    
    
    /**
     * Creates the theme-2 Squares and gives each a pair of raw resource ids. No GL work happens
     * here; loadTexturesSlowly reads the images later, stage by stage.
     */
    private void setOldResources()
    {
    
    		   // Thirteen gull poses at 128x256, each pairing a style-specific first id with a
    		   // style-independent sgNNN_alpha second id.
    		   seaGullTex[0] = new Square(128, 256);
		       seaGullTex[0].setResourceID(R.raw.sg000_new_old,R.raw.sg000_alpha);
		 
		     seaGullTex[1] = new Square(128, 256);
		     seaGullTex[1].setResourceID(R.raw.sg001_new_old,R.raw.sg001_alpha);
		 
		     seaGullTex[2] = new Square(128, 256);
		     seaGullTex[2].setResourceID(R.raw.sg002_new_old,R.raw.sg002_alpha);
		 
		      seaGullTex[3] = new Square(128, 256);
		      seaGullTex[3].setResourceID(R.raw.sg003_new_old,R.raw.sg003_alpha);
		 
		      seaGullTex[4] = new Square(128, 256);
		      seaGullTex[4].setResourceID(R.raw.sg004_new_old,R.raw.sg004_alpha);
		 
		      seaGullTex[5] = new Square(128, 256);
		      seaGullTex[5].setResourceID(R.raw.sg005_new_old,R.raw.sg005_alpha);
		 
		      seaGullTex[6] = new Square(128, 256);
		      seaGullTex[6].setResourceID(R.raw.sg006_new_old,R.raw.sg006_alpha);
		 
		      seaGullTex[7] = new Square(128, 256);
		      seaGullTex[7].setResourceID(R.raw.sg007_new_old,R.raw.sg007_alpha);
		 
		      seaGullTex[8] = new Square(128, 256);
		      seaGullTex[8].setResourceID(R.raw.sg008_new_old,R.raw.sg008_alpha);
		 
		      seaGullTex[9] = new Square(128, 256);
		      seaGullTex[9].setResourceID(R.raw.sg009_new_old,R.raw.sg009_alpha);
		 
		      seaGullTex[10] = new Square(128, 256);
		      seaGullTex[10].setResourceID(R.raw.sg010_new_old,R.raw.sg010_alpha);
		 
		      seaGullTex[11] = new Square(128, 256);
		      seaGullTex[11].setResourceID(R.raw.sg011_new_old,R.raw.sg011_alpha);
		 
		      seaGullTex[12] = new Square(128, 256);
		      seaGullTex[12].setResourceID(R.raw.sg012_new_old,R.raw.sg012_alpha);
		    
		      // All thirteen beacon poses share one style image as their first id and differ only
		      // in the second id, beacon1 to beacon13.
		      realBeaconTex[0] = new Square(512, 256);
		      realBeaconTex[0].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon1);
		      
		      realBeaconTex[1] = new Square(512, 256);
		      realBeaconTex[1].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon2);
		      
		      realBeaconTex[2] = new Square(512, 256);
		      realBeaconTex[2].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon3);
		      
		      realBeaconTex[3] = new Square(512, 256);
		      realBeaconTex[3].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon4);
		      
		      realBeaconTex[4] = new Square(512, 256);
		      realBeaconTex[4].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon5);
		      
		      realBeaconTex[5] = new Square(512, 256);
		      realBeaconTex[5].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon6);
		      
		      realBeaconTex[6] = new Square(512, 256);
		      realBeaconTex[6].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon7);
		     
		      realBeaconTex[7] = new Square(512, 256);
		      realBeaconTex[7].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon8);
		             
		      realBeaconTex[8] = new Square(512, 256);
		      realBeaconTex[8].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon9);
		      
		      realBeaconTex[9] = new Square(512, 256);
		      realBeaconTex[9].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon10);
			      
		      realBeaconTex[10] = new Square(512, 256);
		      realBeaconTex[10].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon11);
	 
		      realBeaconTex[11] = new Square(512, 256);
		      realBeaconTex[11].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon12);
		     
		      realBeaconTex[12] = new Square(512, 256);
		      realBeaconTex[12].setResourceID(R.raw.beacon_rgb_old,R.raw.beacon13);
		                
		     // cloud1 and cloud2 get identical ids, so two Squares hold the same picture.
		     // cloudTop1 and cloudTop2 share the cloud5_alpha second id.
		     cloud1 = new Square(128, 128);
		     cloud1.setResourceID(R.raw.cloud1_old,R.raw.cloud1_alpha);
		    
		     cloud2 = new Square(128, 128);
		     cloud2.setResourceID(R.raw.cloud1_old,R.raw.cloud1_alpha);
		     
		     cloud3 = new Square(128, 128);
		     cloud3.setResourceID(R.raw.cloud3_old,R.raw.cloud3_alpha);
		     
		     cloud4 = new Square(128, 128);
		     cloud4.setResourceID(R.raw.cloud4_old,R.raw.cloud4_alpha);
		     
		       cloudTop1 = new Square(128,128);
		       cloudTop1.setResourceID(R.raw.cloud5_old,R.raw.cloud5_alpha);
		      
		       cloudTop2 = new Square(128,128);
		       cloudTop2.setResourceID(R.raw.cloud6_old,R.raw.cloud5_alpha);
		      
		       cloudBot = new Square(128,128);
		       cloudBot.setResourceID(R.raw.cloud7_old,R.raw.cloud7_alpha);
		      
		      
		      // The id array has to be filled before the loop reads it. Every sky frame uses frame
		      // 0's id as its second id.
		      setBgSkyOldIDs();
		      for (int i = 0; i<MAX_BGSKYSEQ_SEQUENCES; i++)
		      {
		       
		        bgskymoving[i] = new Square(512, 512);
		        bgskymoving[i].setResourceID(bgskyOldIds[i],bgskyOldIds[0]);
		      }
		     
		      
		      // Both 512x512 rock frames share fgrocks_alpha as their second id.
		      setFgRocksOldIDs();
		      for (int i = 0; i<MAX_FGROCKSSEQ_SEQUENCES; i++)
		      {
		       
		        fgrocksmoving[i] = new Square(512, 512);
		        fgrocksmoving[i].setResourceID(fgrocksOldIds[i],R.raw.fgrocks_alpha);
		      }
		     
		      
		      // Nine sea frames at 512x256 share botsea_alpha.
		      setBotSeaOldIDs();
		      for (int i = 0; i<MAX_BOTSEQ_SEQUENCES; i++)
		      {
		       
		       botsea[i] = new Square(512, 256);
		       botsea[i].setResourceID(botseqOldIds[i], R.raw.botsea_alpha);
		      }
		      
		      
		      // Eight swirl frames at 512x128 share botseaswirl_alpha; the ninth stored phase id
		      // is not read.
		      setBotSwirlOldIDs();
		      for (int i = 0; i<MAX_BOTSWIRL_SEQUENCES; i++)
		      {
		    	  botswirl[i] = new Square(512, 128);
		    	  botswirl[i].setResourceID(botswirlOldIds[i], R.raw.botseaswirl_alpha);
		      }
    	
    }
    
    /**
     * Same layout as setOldResources, with the theme-1 images. Here cloud1 and cloud2 use the
     * cloud1 id that carries no style suffix.
     */
    private void setOilResources()
    {
    	
        seaGullTex[0] = new Square(128, 256);
	    seaGullTex[0].setResourceID(R.raw.sg000_new,R.raw.sg000_alpha);
	 
	     seaGullTex[1] = new Square(128, 256);
	     seaGullTex[1].setResourceID(R.raw.sg001_new,R.raw.sg001_alpha);
	 
	     seaGullTex[2] = new Square(128, 256);
	     seaGullTex[2].setResourceID(R.raw.sg002_new,R.raw.sg002_alpha);
	 
	      seaGullTex[3] = new Square(128, 256);
	      seaGullTex[3].setResourceID(R.raw.sg003_new,R.raw.sg003_alpha);
	 
	      seaGullTex[4] = new Square(128, 256);
	      seaGullTex[4].setResourceID(R.raw.sg004_new,R.raw.sg004_alpha);
	 
	      seaGullTex[5] = new Square(128, 256);
	      seaGullTex[5].setResourceID(R.raw.sg005_new,R.raw.sg005_alpha);
	 
	      seaGullTex[6] = new Square(128, 256);
	      seaGullTex[6].setResourceID(R.raw.sg006_new,R.raw.sg006_alpha);
	 
	      seaGullTex[7] = new Square(128, 256);
	      seaGullTex[7].setResourceID(R.raw.sg007_new,R.raw.sg007_alpha);
	 
	      seaGullTex[8] = new Square(128, 256);
	      seaGullTex[8].setResourceID(R.raw.sg008_new,R.raw.sg008_alpha);
	 
	      seaGullTex[9] = new Square(128, 256);
	      seaGullTex[9].setResourceID(R.raw.sg009_new,R.raw.sg009_alpha);
	 
	      seaGullTex[10] = new Square(128, 256);
	      seaGullTex[10].setResourceID(R.raw.sg010_new,R.raw.sg010_alpha);
	 
	      seaGullTex[11] = new Square(128, 256);
	      seaGullTex[11].setResourceID(R.raw.sg011_new,R.raw.sg011_alpha);
	 
	      seaGullTex[12] = new Square(128, 256);
	      seaGullTex[12].setResourceID(R.raw.sg012_new,R.raw.sg012_alpha);
	    
	      realBeaconTex[0] = new Square(512, 256);
	      realBeaconTex[0].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon1);
	      
	      realBeaconTex[1] = new Square(512, 256);
	      realBeaconTex[1].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon2);
	      
	      realBeaconTex[2] = new Square(512, 256);
	      realBeaconTex[2].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon3);
	      
	      realBeaconTex[3] = new Square(512, 256);
	      realBeaconTex[3].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon4);
	      
	      realBeaconTex[4] = new Square(512, 256);
	      realBeaconTex[4].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon5);
	      
	      realBeaconTex[5] = new Square(512, 256);
	      realBeaconTex[5].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon6);
	      
	      realBeaconTex[6] = new Square(512, 256);
	      realBeaconTex[6].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon7);
	     
	      realBeaconTex[7] = new Square(512, 256);
	      realBeaconTex[7].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon8);
	             
	      realBeaconTex[8] = new Square(512, 256);
	      realBeaconTex[8].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon9);
	      
	      realBeaconTex[9] = new Square(512, 256);
	      realBeaconTex[9].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon10);
		      
	      realBeaconTex[10] = new Square(512, 256);
	      realBeaconTex[10].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon11);
 
	      realBeaconTex[11] = new Square(512, 256);
	      realBeaconTex[11].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon12);
	     
	      realBeaconTex[12] = new Square(512, 256);
	      realBeaconTex[12].setResourceID(R.raw.beacon_rgb_oil,R.raw.beacon13);
	                
	     cloud1 = new Square(128, 128);
	     cloud1.setResourceID(R.raw.cloud1,R.raw.cloud1_alpha);
	    
	     cloud2 = new Square(128, 128);
	     cloud2.setResourceID(R.raw.cloud1,R.raw.cloud1_alpha);
	     
	     cloud3 = new Square(128, 128);
	     cloud3.setResourceID(R.raw.cloud3_oil,R.raw.cloud3_alpha);
	     
	     cloud4 = new Square(128, 128);
	     cloud4.setResourceID(R.raw.cloud4_oil,R.raw.cloud4_alpha);
	     
	       cloudTop1 = new Square(128,128);
	       cloudTop1.setResourceID(R.raw.cloud5_oil,R.raw.cloud5_alpha);
	      
	       cloudTop2 = new Square(128,128);
	       cloudTop2.setResourceID(R.raw.cloud6_oil,R.raw.cloud5_alpha);
	     
	       cloudBot = new Square(128,128);
	       cloudBot.setResourceID(R.raw.cloud7_oil,R.raw.cloud7_alpha);
	     
	     
	      // Sky frames take oil frame 0's id as their second id.
	      setBgSkyOilIDs();
	      for (int i = 0; i<MAX_BGSKYSEQ_SEQUENCES; i++)
	      {
	       
	        bgskymoving[i] = new Square(512, 512);
	        bgskymoving[i].setResourceID(bgskyOilIds[i],bgskyOilIds[0]);
	      }
	     
	      
	      setFgRocksOilIDs();
	      for (int i = 0; i<MAX_FGROCKSSEQ_SEQUENCES; i++)
	      {
	       
	        fgrocksmoving[i] = new Square(512, 512);
	        fgrocksmoving[i].setResourceID(fgrocksOilIds[i],R.raw.fgrocks_alpha);
	      }
	     
	      
	      setBotSeaOilIDs();
	      for (int i = 0; i<MAX_BOTSEQ_SEQUENCES; i++)
	      {
	       
	       botsea[i] = new Square(512, 256);
	       botsea[i].setResourceID(botseqOilIds[i], R.raw.botsea_alpha);
	      }
	      
	      
	      setBotSwirlOilIDs();
	      for (int i = 0; i<MAX_BOTSWIRL_SEQUENCES; i++)
	      {
	    	  botswirl[i] = new Square(512, 128);
	    	  botswirl[i].setResourceID(botswirlOilIds[i], R.raw.botseaswirl_alpha);
	      }
    	
    }
    
    
    
    /**
     * Same layout for theme 0. When logging is on, the numbered Log.d markers trace progress
     * through the method.
     */
    private void setCanvasResources()
    {
    	
        seaGullTex[0] = new Square(128, 256);
	    seaGullTex[0].setResourceID(R.raw.sg000_new_canvas,R.raw.sg000_alpha);
	    if (loggingEnabled)
	    {Log.d("MD", "--1--");}
	     seaGullTex[1] = new Square(128, 256);
	     seaGullTex[1].setResourceID(R.raw.sg001_new_canvas,R.raw.sg001_alpha);
	 
	     seaGullTex[2] = new Square(128, 256);
	     seaGullTex[2].setResourceID(R.raw.sg002_new_canvas,R.raw.sg002_alpha);
	 
	      seaGullTex[3] = new Square(128, 256);
	      seaGullTex[3].setResourceID(R.raw.sg003_new_canvas,R.raw.sg003_alpha);
	 
	      seaGullTex[4] = new Square(128, 256);
	      seaGullTex[4].setResourceID(R.raw.sg004_new_canvas,R.raw.sg004_alpha);
	 
	      seaGullTex[5] = new Square(128, 256);
	      seaGullTex[5].setResourceID(R.raw.sg005_new_canvas,R.raw.sg005_alpha);
	 
	      seaGullTex[6] = new Square(128, 256);
	      seaGullTex[6].setResourceID(R.raw.sg006_new_canvas,R.raw.sg006_alpha);
	 
	      seaGullTex[7] = new Square(128, 256);
	      seaGullTex[7].setResourceID(R.raw.sg007_new_canvas,R.raw.sg007_alpha);
	 
	      seaGullTex[8] = new Square(128, 256);
	      seaGullTex[8].setResourceID(R.raw.sg008_new_canvas,R.raw.sg008_alpha);
	 
	      seaGullTex[9] = new Square(128, 256);
	      seaGullTex[9].setResourceID(R.raw.sg009_new_canvas,R.raw.sg009_alpha);
	 
	      seaGullTex[10] = new Square(128, 256);
	      seaGullTex[10].setResourceID(R.raw.sg010_new_canvas,R.raw.sg010_alpha);
	 
	      seaGullTex[11] = new Square(128, 256);
	      seaGullTex[11].setResourceID(R.raw.sg011_new_canvas,R.raw.sg011_alpha);
	 
	      seaGullTex[12] = new Square(128, 256);
	      seaGullTex[12].setResourceID(R.raw.sg012_new_canvas,R.raw.sg012_alpha);
	    
	      realBeaconTex[0] = new Square(512, 256);
	      realBeaconTex[0].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon1);
	      
	      realBeaconTex[1] = new Square(512, 256);
	      realBeaconTex[1].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon2);
	      
	      realBeaconTex[2] = new Square(512, 256);
	      realBeaconTex[2].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon3);
	      
	      realBeaconTex[3] = new Square(512, 256);
	      realBeaconTex[3].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon4);
	      
	      realBeaconTex[4] = new Square(512, 256);
	      realBeaconTex[4].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon5);
	      
	      realBeaconTex[5] = new Square(512, 256);
	      realBeaconTex[5].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon6);
	      
	      realBeaconTex[6] = new Square(512, 256);
	      realBeaconTex[6].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon7);
	     
	      realBeaconTex[7] = new Square(512, 256);
	      realBeaconTex[7].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon8);
	             
	      realBeaconTex[8] = new Square(512, 256);
	      realBeaconTex[8].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon9);
	      
	      realBeaconTex[9] = new Square(512, 256);
	      realBeaconTex[9].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon10);
		      
	      realBeaconTex[10] = new Square(512, 256);
	      realBeaconTex[10].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon11);
 
	      realBeaconTex[11] = new Square(512, 256);
	      realBeaconTex[11].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon12);
	     
	      realBeaconTex[12] = new Square(512, 256);
	      realBeaconTex[12].setResourceID(R.raw.beacon_rgb_canvas,R.raw.beacon13);
	                
	      if (loggingEnabled)
		    {Log.d("MD", "--2--");}
	     // Same cloud pairing as the other styles: cloud1 and cloud2 identical, and the two top
	     // clouds sharing cloud5_alpha.
	     cloud1 = new Square(128, 128);
	     cloud1.setResourceID(R.raw.cloud1_canvas,R.raw.cloud1_alpha);
	    
	     cloud2 = new Square(128, 128);
	     cloud2.setResourceID(R.raw.cloud1_canvas,R.raw.cloud1_alpha);
	     
	     cloud3 = new Square(128, 128);
	     cloud3.setResourceID(R.raw.cloud3_canvas,R.raw.cloud3_alpha);
	     
	     cloud4 = new Square(128, 128);
	     cloud4.setResourceID(R.raw.cloud4_canvas,R.raw.cloud4_alpha);
	     
	       cloudTop1 = new Square(128,128);
	       cloudTop1.setResourceID(R.raw.cloud5_canvas,R.raw.cloud5_alpha);
	      
	       cloudTop2 = new Square(128,128);
	       cloudTop2.setResourceID(R.raw.cloud6_canvas,R.raw.cloud5_alpha);
	     
	       cloudBot = new Square(128,128);
	       cloudBot.setResourceID(R.raw.cloud7_canvas,R.raw.cloud7_alpha);
	     
	       if (loggingEnabled)
		    {Log.d("MD", "--4--");}
	      setBgSkyCanvasIDs();
	      for (int i = 0; i<MAX_BGSKYSEQ_SEQUENCES; i++)
	      {
	       
	        bgskymoving[i] = new Square(512, 512);
	        bgskymoving[i].setResourceID(bgskyCanvasIds[i],bgskyIds[0]);
	      }
	      if (loggingEnabled)
		    {Log.d("MD", "--5--");}
	      
	      // Rocks, sea and swirl follow the same id-array-then-loop order as the other styles.
	      setFgRocksCanvasIDs();
	      for (int i = 0; i<MAX_FGROCKSSEQ_SEQUENCES; i++)
	      {
	       
	        fgrocksmoving[i] = new Square(512, 512);
	        fgrocksmoving[i].setResourceID(fgrocksCanvasIds[i],R.raw.fgrocks_alpha);
	      }
	     
	      if (loggingEnabled)
		    {Log.d("MD", "--6--");}
	      
	      setBotSeaCanvasIDs();
	      for (int i = 0; i<MAX_BOTSEQ_SEQUENCES; i++)
	      {
	       
	       botsea[i] = new Square(512, 256);
	       botsea[i].setResourceID(botseqCanvasIds[i], R.raw.botsea_alpha);
	      }
	      
	      if (loggingEnabled)
		    {Log.d("MD", "--7--");}
	      
	      setBotSwirlCanvasIDs();
	      for (int i = 0; i<MAX_BOTSWIRL_SEQUENCES; i++)
	      {
	    	  botswirl[i] = new Square(512, 128);
	    	  botswirl[i].setResourceID(botswirlCanvasIds[i], R.raw.botseaswirl_alpha);
	      }
	      if (loggingEnabled)
		    {Log.d("MD", "--8--");}
    	
    }
    
    
    /**
     * Same layout for theme 3, using the _modern images; sky frames take modern frame 0's id as
     * their second id.
     */
    private void setModernResources()
    {
    			        seaGullTex[0] = new Square(128, 256);
    				    seaGullTex[0].setResourceID(R.raw.sg000_new_modern,R.raw.sg000_alpha);
    				 
    				     seaGullTex[1] = new Square(128, 256);
    				     seaGullTex[1].setResourceID(R.raw.sg001_new_modern,R.raw.sg001_alpha);
    				 
    				     seaGullTex[2] = new Square(128, 256);
    				     seaGullTex[2].setResourceID(R.raw.sg002_new_modern,R.raw.sg002_alpha);
    				 
    				      seaGullTex[3] = new Square(128, 256);
    				      seaGullTex[3].setResourceID(R.raw.sg003_new_modern,R.raw.sg003_alpha);
    				 
    				      seaGullTex[4] = new Square(128, 256);
    				      seaGullTex[4].setResourceID(R.raw.sg004_new_modern,R.raw.sg004_alpha);
    				 
    				      seaGullTex[5] = new Square(128, 256);
    				      seaGullTex[5].setResourceID(R.raw.sg005_new_modern,R.raw.sg005_alpha);
    				 
    				      seaGullTex[6] = new Square(128, 256);
    				      seaGullTex[6].setResourceID(R.raw.sg006_new_modern,R.raw.sg006_alpha);
    				 
    				      seaGullTex[7] = new Square(128, 256);
    				      seaGullTex[7].setResourceID(R.raw.sg007_new_modern,R.raw.sg007_alpha);
    				 
    				      seaGullTex[8] = new Square(128, 256);
    				      seaGullTex[8].setResourceID(R.raw.sg008_new_modern,R.raw.sg008_alpha);
    				 
    				      seaGullTex[9] = new Square(128, 256);
    				      seaGullTex[9].setResourceID(R.raw.sg009_new_modern,R.raw.sg009_alpha);
    				 
    				      seaGullTex[10] = new Square(128, 256);
    				      seaGullTex[10].setResourceID(R.raw.sg010_new_modern,R.raw.sg010_alpha);
    				 
    				      seaGullTex[11] = new Square(128, 256);
    				      seaGullTex[11].setResourceID(R.raw.sg011_new_modern,R.raw.sg011_alpha);
    				 
    				      seaGullTex[12] = new Square(128, 256);
    				      seaGullTex[12].setResourceID(R.raw.sg012_new_modern,R.raw.sg012_alpha);
    				    
    				      realBeaconTex[0] = new Square(512, 256);
    				      realBeaconTex[0].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon1);
    				      
    				      realBeaconTex[1] = new Square(512, 256);
    				      realBeaconTex[1].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon2);
    				      
    				      realBeaconTex[2] = new Square(512, 256);
    				      realBeaconTex[2].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon3);
    				      
    				      realBeaconTex[3] = new Square(512, 256);
    				      realBeaconTex[3].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon4);
    				      
    				      realBeaconTex[4] = new Square(512, 256);
    				      realBeaconTex[4].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon5);
    				      
    				      realBeaconTex[5] = new Square(512, 256);
    				      realBeaconTex[5].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon6);
    				      
    				      realBeaconTex[6] = new Square(512, 256);
    				      realBeaconTex[6].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon7);
    				     
    				      realBeaconTex[7] = new Square(512, 256);
    				      realBeaconTex[7].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon8);
    				             
    				      realBeaconTex[8] = new Square(512, 256);
    				      realBeaconTex[8].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon9);
    				      
    				      realBeaconTex[9] = new Square(512, 256);
    				      realBeaconTex[9].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon10);
    					      
    				      realBeaconTex[10] = new Square(512, 256);
    				      realBeaconTex[10].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon11);
    			 
    				      realBeaconTex[11] = new Square(512, 256);
    				      realBeaconTex[11].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon12);
    				     
    				      realBeaconTex[12] = new Square(512, 256);
    				      realBeaconTex[12].setResourceID(R.raw.beacon_rgb_modern,R.raw.beacon13);
    				                
    				     cloud1 = new Square(128, 128);
    				     cloud1.setResourceID(R.raw.cloud1_modern,R.raw.cloud1_alpha);
    				    
    				     cloud2 = new Square(128, 128);
    				     cloud2.setResourceID(R.raw.cloud1_modern,R.raw.cloud1_alpha);
    				     
    				     cloud3 = new Square(128, 128);
    				     cloud3.setResourceID(R.raw.cloud3_modern,R.raw.cloud3_alpha);
    				     
    				     cloud4 = new Square(128, 128);
    				     cloud4.setResourceID(R.raw.cloud4_modern,R.raw.cloud4_alpha);
    				     
    				       cloudTop1 = new Square(128,128);
    				       cloudTop1.setResourceID(R.raw.cloud5_modern,R.raw.cloud5_alpha);
    				      
    				       cloudTop2 = new Square(128,128);
    				       cloudTop2.setResourceID(R.raw.cloud6_modern,R.raw.cloud5_alpha);
    				     
    				       cloudBot = new Square(128,128);
    				       cloudBot.setResourceID(R.raw.cloud7_modern,R.raw.cloud7_alpha);
    				     
    				     
    				      setBgSkyModernIDs();
    				      for (int i = 0; i<MAX_BGSKYSEQ_SEQUENCES; i++)
    				      {
    				       
    				        bgskymoving[i] = new Square(512, 512);
    				        bgskymoving[i].setResourceID(bgskyModernIds[i],bgskyModernIds[0]);
    				      }
    				     
    				      
    				      setFgRocksModernIDs();
    				      for (int i = 0; i<MAX_FGROCKSSEQ_SEQUENCES; i++)
    				      {
    				       
    				        fgrocksmoving[i] = new Square(512, 512);
    				        fgrocksmoving[i].setResourceID(fgrocksModernIds[i],R.raw.fgrocks_alpha);
    				      }
    				     
    				      
    				      setBotSeaModernIDs();
    				      for (int i = 0; i<MAX_BOTSEQ_SEQUENCES; i++)
    				      {
    				       
    				       botsea[i] = new Square(512, 256);
    				       botsea[i].setResourceID(botseqModernIds[i], R.raw.botsea_alpha);
    				      }
    				      
    				      
    				      setBotSwirlModernIDs();
    				      for (int i = 0; i<MAX_BOTSWIRL_SEQUENCES; i++)
    				      {
    				    	  botswirl[i] = new Square(512, 128);
    				    	  botswirl[i].setResourceID(botswirlModernIds[i], R.raw.botseaswirl_alpha);
    				      }
    	
    }
    
    
    
    /**
     * When setReloadEffects is true, first creates the 256x256 loading image and the four 512x512
     * overlays. It then creates the style Squares for themeStyle 0 canvas, 1 oil, 2 old or 3
     * modern. Any other value creates no style Squares, so the style arrays keep whatever they
     * held.
     */
    private void setAllResources(Boolean setReloadEffects)
    {
    	
    	//for both oil and canvas 
    	if (setReloadEffects)
        {
    		// The loading image passes the same id as both of its ids.
    		loadscreen_skeleton= new Square(256, 256);
    		loadscreen_skeleton.setResourceID(R.raw.loadscreen_skeleton,R.raw.loadscreen_skeleton);
    		
    		effectweave=new Square(512, 512);
    		effectweave.setResourceID(R.raw.effect_weave,R.raw.effect_weave_alpha);
    		
    		effecttelescope=new Square(512, 512);
    		effecttelescope.setResourceID(R.raw.effect_telescope,R.raw.effect_telescope_alpha);
    		
    		effectstain=new Square(512, 512);
    		effectstain.setResourceID(R.raw.effect_stain,R.raw.effect_stain_alpha);
    		
    		effectmosaic=new Square(512, 512);
    		effectmosaic.setResourceID(R.raw.effect_mosaic,R.raw.effect_mosaic_alpha);
        }
    	
    	if (themeStyle==0)
    	{setCanvasResources();}
    	else
    		if (themeStyle==1)
        	{setOilResources();}
    		else
    			if (themeStyle==2)
		    	{setOldResources();}
    			else
    				if (themeStyle==3)
			    	{setModernResources();}
    	
    }
    
    private void setBotSwirlIDs()
    {
    	botswirlIds[0] = R.raw.botseaswirl1_phase0;
    	botswirlIds[1] = R.raw.botseaswirl1_phase45;
    	botswirlIds[2] = R.raw.botseaswirl1_phase90;
    	botswirlIds[3] = R.raw.botseaswirl1_phase135;
    	botswirlIds[4] = R.raw.botseaswirl1_phase180;
    	botswirlIds[5] = R.raw.botseaswirl1_phase225;
    	botswirlIds[6] = R.raw.botseaswirl1_phase270;
    	botswirlIds[7] = R.raw.botseaswirl1_phase315;
    	botswirlIds[8] = R.raw.botseaswirl1_phase360;
    }
    
    /**
     * Nine phase ids are stored; the swirl loops read indices 0 to 7 only.
     */
    private void setBotSwirlCanvasIDs()
    {
    	botswirlCanvasIds[0] = R.raw.botseaswirl1_phase0_canvas;
    	botswirlCanvasIds[1] = R.raw.botseaswirl1_phase45_canvas;
    	botswirlCanvasIds[2] = R.raw.botseaswirl1_phase90_canvas;
    	botswirlCanvasIds[3] = R.raw.botseaswirl1_phase135_canvas;
    	botswirlCanvasIds[4] = R.raw.botseaswirl1_phase180_canvas;
    	botswirlCanvasIds[5] = R.raw.botseaswirl1_phase225_canvas;
    	botswirlCanvasIds[6] = R.raw.botseaswirl1_phase270_canvas;
    	botswirlCanvasIds[7] = R.raw.botseaswirl1_phase315_canvas;
        botswirlCanvasIds[8] = R.raw.botseaswirl1_phase360_canvas;
    }
    
    /**
     * Four sky frame ids, read by index 0 to 3 in setCanvasResources.
     */
    private void setBgSkyCanvasIDs()
    {
    	bgskyCanvasIds[0] = R.raw.skyseq1_1_canvas;
    	bgskyCanvasIds[1] = R.raw.skyseq1_2_canvas;
    	bgskyCanvasIds[2] = R.raw.skyseq1_3_canvas;
    	bgskyCanvasIds[3] = R.raw.skyseq1_4_canvas;
    }
    
    /**
     * Two rock frame ids, one per loading stage.
     */
    private void setFgRocksCanvasIDs()
    {
    	fgrocksCanvasIds[0] = R.raw.fgrocks1_canvas;
    	fgrocksCanvasIds[1] = R.raw.fgrocks2_canvas;
    }
    
    /**
     * Each write is guarded by the constant that also sizes the array. Lowering
     * MAX_BOTSEQ_SEQUENCES below 9 therefore skips the extra ids instead of writing past the end.
     */
    private void setBotSeaCanvasIDs()
    {
    	if (MAX_BOTSEQ_SEQUENCES>0)
    	{
    		botseqCanvasIds[0] = R.raw.botsea1_canvas;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>1)
    	{
    		botseqCanvasIds[1] = R.raw.botsea2_canvas;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>2)
    	{
    		botseqCanvasIds[2] = R.raw.botsea3_canvas;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>3)
    	{
    		botseqCanvasIds[3] = R.raw.botsea4_canvas;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>4)
    	{
    		botseqCanvasIds[4] = R.raw.botsea5_canvas;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>5)
    	{
    		botseqCanvasIds[5] = R.raw.botsea6_canvas;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>6)
    	{
    		botseqCanvasIds[6] = R.raw.botsea7_canvas;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>7)
    	{
    		botseqCanvasIds[7] = R.raw.botsea8_canvas;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>8)
    	{
    		botseqCanvasIds[8] = R.raw.botsea9_canvas;
    	}
    }
    
    
    /**
     * Nine oil swirl phase ids; as in the other styles, only the first eight are used.
     */
    private void setBotSwirlOilIDs()
    {
    	botswirlOilIds[0] = R.raw.botseaswirl1_phase0_oil;
    	botswirlOilIds[1] = R.raw.botseaswirl1_phase45_oil;
    	botswirlOilIds[2] = R.raw.botseaswirl1_phase90_oil;
    	botswirlOilIds[3] = R.raw.botseaswirl1_phase135_oil;
    	botswirlOilIds[4] = R.raw.botseaswirl1_phase180_oil;
        botswirlOilIds[5] = R.raw.botseaswirl1_phase225_oil;
    	botswirlOilIds[6] = R.raw.botseaswirl1_phase270_oil;
    	botswirlOilIds[7] = R.raw.botseaswirl1_phase315_oil;
    	botswirlOilIds[8] = R.raw.botseaswirl1_phase360_oil;
    }
    
    /**
     * Oil sky frames. Index 0 also serves as every sky frame's second id.
     */
    private void setBgSkyOilIDs()
    {
    	bgskyOilIds[0] = R.raw.skyseq1_1_oil;
    	bgskyOilIds[1] = R.raw.skyseq1_2_oil;
    	bgskyOilIds[2] = R.raw.skyseq1_3_oil;
    	bgskyOilIds[3] = R.raw.skyseq1_4_oil;
    }
    
    /**
     * Oil rock frame ids.
     */
    private void setFgRocksOilIDs()
    {
    	fgrocksOilIds[0] = R.raw.fgrocks1_oil;
    	fgrocksOilIds[1] = R.raw.fgrocks2_oil;
    }
    
    /**
     * Same guarded fill as setBotSeaCanvasIDs, with the oil images.
     */
    private void setBotSeaOilIDs()
    {
    	
    	if (MAX_BOTSEQ_SEQUENCES>0)
    	{
    		botseqOilIds[0] = R.raw.botsea1_oil;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>1)
    	{
    		botseqOilIds[1] = R.raw.botsea2_oil;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>2)
    	{
    		botseqOilIds[2] = R.raw.botsea3_oil;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>3)
    	{
    		botseqOilIds[3] = R.raw.botsea4_oil;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>4)
    	{
    		botseqOilIds[4] = R.raw.botsea5_oil;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>5)
    	{
    		botseqOilIds[5] = R.raw.botsea6_oil;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>6)
    	{
    		botseqOilIds[6] = R.raw.botsea7_oil;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>7)
    	{
    		botseqOilIds[7] = R.raw.botsea8_oil;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>8)
    	{
    		botseqOilIds[8] = R.raw.botsea9_oil;
    	}
    }
    
    
    /**
     * Nine old-style swirl phase ids; the loops read the first eight.
     */
    private void setBotSwirlOldIDs()
    {
    	botswirlOldIds[0] = R.raw.botseaswirl1_phase0_old;
    	botswirlOldIds[1] = R.raw.botseaswirl1_phase45_old;
    	botswirlOldIds[2] = R.raw.botseaswirl1_phase90_old;
    	botswirlOldIds[3] = R.raw.botseaswirl1_phase135_old;
    	botswirlOldIds[4] = R.raw.botseaswirl1_phase180_old;
    	botswirlOldIds[5] = R.raw.botseaswirl1_phase225_old;
    	botswirlOldIds[6] = R.raw.botseaswirl1_phase270_old;
    	botswirlOldIds[7] = R.raw.botseaswirl1_phase315_old;
    	botswirlOldIds[8] = R.raw.botseaswirl1_phase360_old;
    }
    
    /**
     * Old-style sky frames. Index 0 doubles as the second id of every frame.
     */
    private void setBgSkyOldIDs()
    {
    	bgskyOldIds[0] = R.raw.skyseq1_1_old;
    	bgskyOldIds[1] = R.raw.skyseq1_2_old;
    	bgskyOldIds[2] = R.raw.skyseq1_3_old;
    	bgskyOldIds[3] = R.raw.skyseq1_4_old;
    }
    
    /**
     * Old-style rock frame ids.
     */
    private void setFgRocksOldIDs()
    {
    	fgrocksOldIds[0] = R.raw.fgrocks1_old;
    	fgrocksOldIds[1] = R.raw.fgrocks2_old;
    }
    
    /**
     * Same guarded fill as setBotSeaCanvasIDs, with the old-style images.
     */
    private void setBotSeaOldIDs()
    {
    	
    	if (MAX_BOTSEQ_SEQUENCES>0)
    	{
    		botseqOldIds[0] = R.raw.botsea1_old;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>1)
    	{
    		botseqOldIds[1] = R.raw.botsea2_old;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>2)
    	{
    		botseqOldIds[2] = R.raw.botsea3_old;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>3)
    	{
    		botseqOldIds[3] = R.raw.botsea4_old;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>4)
    	{
    		botseqOldIds[4] = R.raw.botsea5_old;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>5)
    	{
    		botseqOldIds[5] = R.raw.botsea6_old;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>6)
    	{
    		botseqOldIds[6] = R.raw.botsea7_old;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>7)
    	{
    		botseqOldIds[7] = R.raw.botsea8_old;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>8)
    	{
    		botseqOldIds[8] = R.raw.botsea9_old;
    	}
    }
    
    /**
     * Nine modern swirl phase ids; the loops read the first eight.
     */
    private void setBotSwirlModernIDs()
    {
    	botswirlModernIds[0] = R.raw.botseaswirl1_phase0_modern;
    	botswirlModernIds[1] = R.raw.botseaswirl1_phase45_modern;
    	botswirlModernIds[2] = R.raw.botseaswirl1_phase90_modern;
    	botswirlModernIds[3] = R.raw.botseaswirl1_phase135_modern;
    	botswirlModernIds[4] = R.raw.botseaswirl1_phase180_modern;
    	botswirlModernIds[5] = R.raw.botseaswirl1_phase225_modern;
    	botswirlModernIds[6] = R.raw.botseaswirl1_phase270_modern;
    	botswirlModernIds[7] = R.raw.botseaswirl1_phase315_modern;
    	botswirlModernIds[8] = R.raw.botseaswirl1_phase360_modern;
    }
    
    /**
     * Modern sky frames. Index 0 doubles as the second id of every frame.
     */
    private void setBgSkyModernIDs()
    {
    	bgskyModernIds[0] = R.raw.skyseq1_1_modern;
    	bgskyModernIds[1] = R.raw.skyseq1_2_modern;
    	bgskyModernIds[2] = R.raw.skyseq1_3_modern;
    	bgskyModernIds[3] = R.raw.skyseq1_4_modern;
    }
    
    /**
     * Modern rock frame ids.
     */
    private void setFgRocksModernIDs()
    {
    	fgrocksModernIds[0] = R.raw.fgrocks1_modern;
    	fgrocksModernIds[1] = R.raw.fgrocks2_modern;
    }
    
    /**
     * Same guarded fill as setBotSeaCanvasIDs, with the modern images.
     */
    private void setBotSeaModernIDs()
    {
    	
    	if (MAX_BOTSEQ_SEQUENCES>0)
    	{
    		botseqModernIds[0] = R.raw.botsea1_modern;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>1)
    	{
    		botseqModernIds[1] = R.raw.botsea2_modern;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>2)
    	{
    		botseqModernIds[2] = R.raw.botsea3_modern;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>3)
    	{
    		botseqModernIds[3] = R.raw.botsea4_modern;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>4)
    	{
    		botseqModernIds[4] = R.raw.botsea5_modern;
    	}
    	if (MAX_BOTSEQ_SEQUENCES>5)
    	{
    		botseqModernIds[5] = R.raw.botsea6_modern;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>6)
    	{
    		botseqModernIds[6] = R.raw.botsea7_modern;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>7)
    	{
    		botseqModernIds[7] = R.raw.botsea8_modern;
    	}
    	
    	if (MAX_BOTSEQ_SEQUENCES>8)
    	{
    		botseqModernIds[8] = R.raw.botsea9_modern;
    	}
    }
    
    /**
     * Takes one of three paths each frame. A pending style change frees and recreates the style
     * Squares and reallocates the scratch buffers. While 0 <= percentTexturesLoaded < 100, it runs
     * one loading stage and draws the loading image. Otherwise, it paces to about 30 fps and draws
     * the scene back to front, ending with an optional overlay.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
    	// The rebuild frame draws nothing. Loading begins on the next frame, because
    	// percentTexturesLoaded is now 0.
    	if (prevthemeStyle!=themeStyle)  //style changed, rebuild textures
         {
        	
        	 if (loggingEnabled)
             {Log.d("MD", "setBaseStyle() reconstructing textures. firstTime="+firstTime);}
       
    			 prevthemeStyle=themeStyle;
    			 
    			  // Reset before freeing, so that the next frame takes the loading path instead of
    			  // drawing Squares whose textures are not loaded.
    			  percentTexturesLoaded = 0;
	    			  
	   			 // Effects are kept (false), so the loading image still exists for the loading
	   			 // path.
	   			 Destructor(false);
	   			 setAllResources(false);
	   			 
	   			  // Allocated after Destructor, which nulls these buffers; the first loading stage
	   			  // reads them on the next frame.
	   			  jpgArray8888  = new byte[1*1024*1024];
	   			  jpgBuffer8888 =  ByteBuffer.wrap(jpgArray8888);
	   			  jpgAlphaArray8  = new byte[1*1024*1024];
	   			  jpgAlphaBuffer8 = ByteBuffer.wrap(jpgAlphaArray8);
	   			  
	   			 if (loggingEnabled)
	  	         {Log.d("MD", "=============================");}
	   			 if (loggingEnabled)
	  	         {Log.d("MD", "---setBaseStyle called!!!----");
	  	         }
	   			 if (loggingEnabled)
	  	         {Log.d("MD", "=============================");}
    		
         }
    	else
    		
    		if ( (percentTexturesLoaded<100) && (percentTexturesLoaded>=0) )
    		{
    			
    			// The viewport is reapplied only when the scroll value has changed since it was
    			// last applied.
    			if (xPixPrev!=xPix)
                {
            	  
              	    xPixPrev=xPix;
                    gl.glLoadIdentity();
            	
            	    if (landscapeMode==true)
                    {
                    	// The landscape viewport ignores scroll. For 1280x720 it is x=-448,
                    	// y=-252, size 2176x936, reaching past the left, right and bottom edges of
                    	// the surface.
                    	gl.glViewport((int)(-screenWidth*0.35), (int)(-screenHeight*0.35), (int)(screenWidth*1.7), (int)(screenHeight*1.3));
                    }
                    else
                    {
                    	// The portrait viewport follows the scroll. For 480x800 with xPix -240, it
                    	// is x=-12, y=-40, size 518x880 (the width is truncated from 518.4).
                    	gl.glViewport(xPix/20, -screenHeight/20, (int)(screenWidth*1.08f), (int)(screenHeight*1.1f) );
                    }
              	   
              	    gl.glLoadIdentity();
                }
	
    			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    			
				gl.glLoadIdentity();   
				
				 // Advances exactly one stage. After a rebuild, the first call loads gulls and
				 // beacons and jumps to 10, so the loading image below is already drawn at 10%.
				 loadTexturesSlowly(); 	
				 
				 if (percentTexturesLoaded>0)
   				  {  
	    			gl.glPushMatrix();  
						
					     gl.glTranslatef(0.1f, 0.0f, -4.0f);  
						 gl.glScalef(1.15f, 2.1f, 1.0f);
						 // Color and alpha both equal the loaded share, so the image grows
						 // brighter and more opaque as loading proceeds; at 45, every channel is
						 // 0.45.
						 gl.glColor4f(percentTexturesLoaded/100.0f, percentTexturesLoaded/100.0f, percentTexturesLoaded/100.0f, percentTexturesLoaded/100.0f);
						 loadscreen_skeleton.draw(gl);
						 
						 // Restores opaque white, because later draws modulate their textures by
						 // the current color.
						 gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						 
						 if (loggingEnabled)
				    	   	{Log.d("MD", " percentTexturesLoaded:" + percentTexturesLoaded);}
				    	   
						 gl.glPopMatrix(); 
	    			}
				
				// Cleared so that the first scene frame after this load runs System.gc again.
				justLoaded=false;
    			        
    		}  
    		else
    			if (percentTexturesLoaded!=0 )
		    	{
	    			// Runs System.gc once per completed load, after the scratch buffers and the
	    			// previous set's Squares have been dropped.
	    			if ( (percentTexturesLoaded==100) && (justLoaded==false))
	    			{
	    				if (loggingEnabled)
				    	{
				    	 Log.d("MD", "-------Calling GC explicitely!!");
				    	}
				    	 
	    				justLoaded=true;
	    				System.gc();
	    			}
	    			
			    	// dt covers the time since the previous frame's pacing point, including this
			    	// frame's update work up to here.
			    	endFPSTimer = SystemClock.elapsedRealtime();
					dt=endFPSTimer-startFPSTimer;
					
					// 1000/30l is integer division and gives 33 ms. If dt is 20 ms, the thread
					// sleeps 13 ms, holding the rate near 30 fps; frames slower than 33 ms do not
					// sleep.
					if (dt<(1000/30l)) //30 FPS  = 33ms per frame
					{
						try 
						{
							Thread.sleep((1000/30l)-dt);
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
					}
					
					// The reference is taken after the sleep, so the next frame's dt starts from
					// this point.
					startFPSTimer = SystemClock.elapsedRealtime();
					
			    	fpsendT = SystemClock.elapsedRealtime();
		     	    fpsCounter++;	
		     	    
		     	   fpsdiffT = fpsendT - fpsstartT; 
		     	    
		     	    // Roughly every second, fpsdiffT becomes the average ms per frame; for
		     	    // example, 1020 ms over 30 frames gives 34.
		     	    if (fpsdiffT>1000l)
		     	    {
		     	    	fpsstartT=fpsendT;
		     	    	fpsdiffT = fpsdiffT/fpsCounter;
		     	    	if (loggingEnabled)
		     	    	{
		     	    	 Log.d("MD", " TPF:"+fpsdiffT+ " fpsCounter:"+fpsCounter);
		     	    	}
		     	    	 
		     	    	fpsCounter=0;
		     	    }
		     	    
		     	    
		     	    // Same scroll check as on the loading path, so a scroll made during loading is
		     	    // applied here once it differs.
		     	    if (xPixPrev!=xPix)
		     	    {
		     	    	xPixPrev=xPix;
		     	    	  gl.glLoadIdentity();
		     	    	
		     	    	if (landscapeMode==true)
		                {
		     	    		gl.glViewport((int)(-screenWidth*0.35), (int)(-screenHeight*0.35), (int)(screenWidth*1.7), (int)(screenHeight*1.3));
		                }
		                else
		                    {
		                	gl.glViewport(xPix/20, -screenHeight/20, (int)(screenWidth*1.08f), (int)(screenHeight*1.1f) );
		                }
		     	    	
		     	    	  gl.glLoadIdentity();
		     	    }
		     	    
		     	   endT = SystemClock.elapsedRealtime();
			       diffT = endT - startT;
			       
			       startT=endT;
			       
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
					
					gl.glLoadIdentity();    
					
					// Updated before drawing, so the sky pose indices and opacity read below
					// belong to this frame.
					controller.bgskymoving.update();   
					
					{
						    gl.glPushMatrix();
							gl.glTranslatef(controller.bgskymoving.getTransX(), controller.bgskymoving.getTransY(), controller.bgskymoving.getTransZ());	
							
							gl.glScalef(controller.bgskymoving.getScaleX(), controller.bgskymoving.getScaleY(), controller.bgskymoving.getScaleZ());
							
							// Cross-fade: the previous frame is drawn at the current color, then
							// the current frame on top at alpha opacity(). The blending and
							// MODULATE mode set in onSurfaceCreated make that alpha scale the
							// texture's own alpha.
							bgskymoving[controller.bgskymoving.getPrevPose()].draw(gl);
							
							gl.glColor4f(1.0f, 1.0f, 1.0f, controller.bgskymoving.opacity() );
							
							bgskymoving[controller.bgskymoving.getCurrPose()].draw(gl);
							
							gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							
							gl.glPopMatrix();
					}
							
					{
						    gl.glPushMatrix();
							
						     // All cloud layers share this push, with z at -10 and a 5x scale;
						     // each cloud's own transform is applied inside it.
						     gl.glTranslatef(0.0f, 0.0f, -10.0f);  
							 gl.glScalef(5.0f, 5.0f, 1.0f);
							 
							 // This starting alpha is always replaced by one of the three
							 // cloudCover branches below.
							 if (themeStyle==0)
							 {gl.glColor4f(1.0f, 1.0f, 1.0f, 0.15f);}
							 else
							 {gl.glColor4f(1.0f, 1.0f, 1.0f, 0.3f);}
								 
	                         // Base counts before cloudCover is applied: 32/4 = 8 mid groups of
	                         // four, 20/2 = 10 top clouds drawn as 5 pairs, and 8 bottom clouds.
	                         int CURR_NUM_MID_CLOUDS = NUM_MID_CLOUDS/4;
							 int CURR_NUM_TOP_CLOUDS  = NUM_TOP_CLOUDS/2;
							 int CURR_NUM_BOT_CLOUDS  = NUM_BOT_CLOUDS;
							 
							// Cover 1: 4 mid groups (16 clouds), 5 top clouds drawn as 2 pairs (4
							// clouds), and 4 bottom clouds. Alpha is 0.30 for canvas and 0.50 for
							// the other styles.
							if (cloudCover==1)
							{
								if (themeStyle==0)
								{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.30f);}
								else
								{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.50f);}
		                    	CURR_NUM_TOP_CLOUDS  = CURR_NUM_TOP_CLOUDS/2;
		                    	CURR_NUM_MID_CLOUDS = CURR_NUM_MID_CLOUDS/2;
		                    	
		                    	CURR_NUM_BOT_CLOUDS  = CURR_NUM_BOT_CLOUDS/2;
		                    	
							}
							else
								if (cloudCover==0)
								{
									
									// Cover 0: 2 mid groups (8 clouds), 2 top clouds drawn as 1
									// pair, and 2 bottom clouds. Alpha is 0.50 for canvas and 0.75
									// otherwise.
									if (themeStyle==0)
									{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.50f);}
									else
									{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.75f);}
									
			                    	CURR_NUM_TOP_CLOUDS  = CURR_NUM_TOP_CLOUDS/4;
			                    	CURR_NUM_MID_CLOUDS = CURR_NUM_MID_CLOUDS/4;
			                    	
			                    	CURR_NUM_BOT_CLOUDS  = CURR_NUM_BOT_CLOUDS/4;
			                    	
								}
								else
								{
									// Any other cover value keeps the full counts, at alpha 0.20
									// for every style.
									if (themeStyle==0)
									{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.20f);}
									else
									{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.20f);}
								}
								
							// Group i draws MidClouds 4i to 4i+3 with cloud1 to cloud4, so a given
							// mid instance always shows the same image; 8 groups cover indices 0
							// to 31.
							for (int i=0; i<CURR_NUM_MID_CLOUDS; i++)
							{
								gl.glPushMatrix();
								
								 // An instance advances only when it is drawn, so clouds hidden by
								 // a lower cover stay where they were until they are shown again.
								 controller.MidClouds[i*4].updateCloudTransScaleRot();
								 
								    gl.glTranslatef(controller.MidClouds[i*4].getCloudTransX(), controller.MidClouds[i*4].getCloudTransY(), controller.MidClouds[i*4].getCloudTransZ());
								    gl.glScalef(controller.MidClouds[i*4].getCloudScaleX(), controller.MidClouds[i*4].getCloudScaleY(), controller.MidClouds[i*4].getCloudScaleZ());
								    
								    gl.glRotatef(controller.MidClouds[i*4].getCloudRotZ(), 0.0f, 0.0f, 1.0f);
								    
								    cloud1.draw(gl);
								    gl.glPopMatrix();
								    
								   
									gl.glPushMatrix();
									controller.MidClouds[i*4+1].updateCloudTransScaleRot();
									
									gl.glTranslatef(controller.MidClouds[i*4+1].getCloudTransX(), controller.MidClouds[i*4+1].getCloudTransY(), controller.MidClouds[i*4+1].getCloudTransZ());
									gl.glScalef(controller.MidClouds[i*4+1].getCloudScaleX(), controller.MidClouds[i*4+1].getCloudScaleY(), controller.MidClouds[i*4+1].getCloudScaleZ());
									 
									gl.glRotatef(controller.MidClouds[i*4+1].getCloudRotZ(), 0.0f, 0.0f, 1.0f);   
									    
							    	cloud2.draw(gl);
							    	
							    	gl.glPopMatrix();
							    	
							    	
							    	gl.glPushMatrix();
							    	controller.MidClouds[i*4+2].updateCloudTransScaleRot();
							    	gl.glTranslatef(controller.MidClouds[i*4+2].getCloudTransX(), controller.MidClouds[i*4+2].getCloudTransY(), controller.MidClouds[i*4+2].getCloudTransZ());
							    	 gl.glScalef(controller.MidClouds[i*4+2].getCloudScaleX(), controller.MidClouds[i*4+2].getCloudScaleY(), controller.MidClouds[i*4+2].getCloudScaleZ());
									    
									 gl.glRotatef(controller.MidClouds[i*4+2].getCloudRotZ(), 0.0f, 0.0f, 1.0f);  
									    
									cloud3.draw(gl);
									    gl.glPopMatrix();
									    
									gl.glPushMatrix();
									controller.MidClouds[i*4+3].updateCloudTransScaleRot();
									gl.glTranslatef(controller.MidClouds[i*4+3].getCloudTransX(), controller.MidClouds[i*4+3].getCloudTransY(), controller.MidClouds[i*4+3].getCloudTransZ());
									 gl.glScalef(controller.MidClouds[i*4+3].getCloudScaleX(), controller.MidClouds[i*4+3].getCloudScaleY(), controller.MidClouds[i*4+3].getCloudScaleZ());
									 
									 gl.glRotatef(controller.MidClouds[i*4+3].getCloudRotZ(), 0.0f, 0.0f, 1.0f);   
									    
									cloud4.draw(gl);
									    gl.glPopMatrix();
								
							}
							
							//TOP CLOUDS!
							for (int i=0; i<(CURR_NUM_TOP_CLOUDS/2); i++)
							{
								// Pair i draws TopClouds 2i with cloudTop1 and 2i+1 with
								// cloudTop2. An odd count drops its last cloud, so 5 top clouds
								// are drawn as 2 pairs.
								gl.glPushMatrix();
								
								    controller.TopClouds[i*2].updateCloudTransScaleRot();
								 
								    gl.glTranslatef(controller.TopClouds[i*2].getCloudTransX(), controller.TopClouds[i*2].getCloudTransY(), controller.TopClouds[i*2].getCloudTransZ());
								    gl.glScalef(controller.TopClouds[i*2].getCloudScaleX(), controller.TopClouds[i*2].getCloudScaleY(), controller.TopClouds[i*2].getCloudScaleZ());
								    
								    gl.glRotatef(controller.TopClouds[i*2].getCloudRotZ(), 0.0f, 0.0f, 1.0f);
								    
								    cloudTop1.draw(gl);
								    gl.glPopMatrix();
								    
								    gl.glPushMatrix();
									controller.TopClouds[i*2+1].updateCloudTransScaleRot();
									 
									    gl.glTranslatef(controller.TopClouds[i*2+1].getCloudTransX(), controller.TopClouds[i*2+1].getCloudTransY(), controller.TopClouds[i*2+1].getCloudTransZ());
									    gl.glScalef(controller.TopClouds[i*2+1].getCloudScaleX(), controller.TopClouds[i*2+1].getCloudScaleY(), controller.TopClouds[i*2+1].getCloudScaleZ());
									    
									    gl.glRotatef(controller.TopClouds[i*2+1].getCloudRotZ(), 0.0f, 0.0f, 1.0f);
									    
									    cloudTop2.draw(gl);
									    gl.glPopMatrix();
								
							}
							
							// Bottom clouds use their own alpha: 0.30 for cover 2, 0.50 for cover
							// 1, and 0.80 otherwise.
							if (cloudCover==2)
							{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.30f);}
							else if (cloudCover==1)
							{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.50f);}
							else
							{gl.glColor4f(1.0f, 1.0f, 1.0f, 0.80f);}
							
							    for (int i=0; i<CURR_NUM_BOT_CLOUDS; i++)
							    {
							      gl.glPushMatrix();
							      controller.BotClouds[i].updateCloudTransScaleRot();
							      
									 gl.glTranslatef(controller.BotClouds[i].getCloudTransX(), controller.BotClouds[i].getCloudTransY(), controller.BotClouds[i].getCloudTransZ());
								     gl.glScalef(controller.BotClouds[i].getCloudScaleX(), controller.BotClouds[i].getCloudScaleY(), controller.BotClouds[i].getCloudScaleZ());
									    
									 gl.glRotatef(controller.BotClouds[i].getCloudRotZ(), 0.0f, 0.0f, 1.0f);
									    
									cloudBot.draw(gl);
									    gl.glPopMatrix();
									    
							    }
							 
								 gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
							gl.glPopMatrix();  
					   
					}
					
					
					// When the beam is not in front, the beacon is drawn here at half alpha,
					// before the rocks, sea and swirl, so those layers cover it.
					if (controller.realbeacon.isBeamFront()==false)
					{
						if  (beaconEnabled==true)
						{
									// The beacon advances only on frames where it is enabled and
									// one of its two draw blocks is reached.
									controller.realbeacon.update();
									gl.glPushMatrix();
									
									gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
									
									gl.glTranslatef(controller.realbeacon.getCurrTransX(), controller.realbeacon.getCurrTransY(), controller.realbeacon.getCurrTransZ());
									
									gl.glRotatef(controller.realbeacon.getRotY(), 0.0f, 1.0f, 0.0f); 
									
									gl.glScalef(controller.realbeacon.getCurrScaleX(), controller.realbeacon.getCurrScaleY(), controller.realbeacon.getCurrScaleZ());
									
									realBeaconTex[controller.realbeacon.getCurrPose()].draw(gl);
									 
									gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
									gl.glPopMatrix();
						}
					}
					
					
					// Same cross-fade as the sky; the rocks are drawn after the clouds so that
					// they cover them.
					controller.fgrocksmoving.update();   
					
					
					gl.glPushMatrix();
					gl.glTranslatef(controller.fgrocksmoving.getTransX(), controller.fgrocksmoving.getTransY(), controller.fgrocksmoving.getTransZ());
					
					gl.glScalef(controller.fgrocksmoving.getScaleX(), controller.fgrocksmoving.getScaleY(), controller.fgrocksmoving.getScaleZ());
					
					fgrocksmoving[controller.fgrocksmoving.getPrevPose()].draw(gl);
					
					gl.glColor4f(1.0f, 1.0f, 1.0f, controller.fgrocksmoving.opacity() );
					
					fgrocksmoving[controller.fgrocksmoving.getCurrPose()].draw(gl);
				
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					
					gl.glPopMatrix();
					
					// The sea uses updateSea and the same previous/current cross-fade.
					controller.botsea.updateSea();
					
					gl.glPushMatrix();
					gl.glTranslatef(controller.botsea.getTransX(), controller.botsea.getTransY(), controller.botsea.getTransZ());
					gl.glScalef(controller.botsea.getScaleX(), controller.botsea.getScaleY(), controller.botsea.getScaleZ()); 
					
					botsea[controller.botsea.getPrevPose()].draw(gl);
				
					gl.glColor4f(1.0f, 1.0f, 1.0f, controller.botsea.opacity() );
					botsea[controller.botsea.getCurrPose()].draw(gl);
					
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					
					gl.glPopMatrix();  
					
					
					// The swirl is drawn after the sea, so it lies over it.
					controller.botswirl.updateSea();
					gl.glPushMatrix();
					gl.glTranslatef(controller.botswirl.getTransX(), controller.botswirl.getTransY(), controller.botswirl.getTransZ());
					gl.glScalef(controller.botswirl.getScaleX(), controller.botswirl.getScaleY(), controller.botswirl.getScaleZ()); 
					
					botswirl[controller.botswirl.getPrevPose()].draw(gl);
				
					gl.glColor4f(1.0f, 1.0f, 1.0f, controller.botswirl.opacity() );
					botswirl[controller.botswirl.getCurrPose()].draw(gl);
					
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					
					gl.glPopMatrix();
					
					
					// With the beam in front, the beacon is drawn after the swirl at the current
					// color, which is opaque white at this point.
					if (controller.realbeacon.isBeamFront()==true)
					{   
						if  (beaconEnabled==true)
						{
									controller.realbeacon.update();
									gl.glPushMatrix();
									
									gl.glTranslatef(controller.realbeacon.getCurrTransX(), controller.realbeacon.getCurrTransY(), controller.realbeacon.getCurrTransZ());
									
									gl.glRotatef(controller.realbeacon.getRotY(), 0.0f, 1.0f, 0.0f); 
									
									gl.glScalef(controller.realbeacon.getCurrScaleX(), controller.realbeacon.getCurrScaleY(), controller.realbeacon.getCurrScaleZ());
									
									realBeaconTex[controller.realbeacon.getCurrPose()].draw(gl);
									
									gl.glPopMatrix();
						}
					}
					
					
					{
						if (birdsEnabled==true)
						{
						    // All flock poses are advanced, even when only part of the flock is
						    // drawn.
						    controller.flock1.updateAllPoses();
						    
						    // birdCount 2 halves the count, 1 quarters it, 0 takes an eighth, and
						    // 3 or any other value draws all. With 40 birds, that gives 20, 10 or
						    // 5 by integer division.
						    int nrBirdsToDisplay = controller.nrBirdsFlock1;
						    if (birdCount==2)
						    {
						    	nrBirdsToDisplay = nrBirdsToDisplay/2;
						    }
						    else
						    	if (birdCount==1)
						    	{nrBirdsToDisplay = nrBirdsToDisplay/4;}
						    	else
						    		if (birdCount==0)
							    	{nrBirdsToDisplay = nrBirdsToDisplay/8;}
						    
							
						    // The first nrBirdsToDisplay gulls are drawn, so the same gulls stay
						    // visible for a given setting.
						    for (int i=0; i<nrBirdsToDisplay; i++)
					        {
						    	gl.glPushMatrix();
						    	
								float yTrans = controller.flock1.sgfc[i].getSeagullTransY();
								
								// Gulls between heights 0 and 100 are darkened by height; at y=25,
								// the color is 0.75 grey, fully opaque. The color is restored only
								// under the same condition.
								if ( (yTrans>0.0f) && (yTrans<100.0f) )
								{
								  gl.glColor4f(1.0f-yTrans/100.0f, 1.0f-yTrans/100.0f, 1.0f-yTrans/100.0f, 1.0f);
								}
								
								gl.glTranslatef(controller.flock1.sgfc[i].getSeagullTransX(), yTrans, controller.flock1.sgfc[i].getSeagullTransZ());
							    
								gl.glRotatef(controller.flock1.sgfc[i].getSeagullRotY(), 0.0f, 1.0f, 0.0f);  
							    gl.glRotatef(controller.flock1.sgfc[i].getSeagullRotZ(), 0.0f, 0.0f, 1.0f);  
							    
								gl.glScalef(controller.flock1.sgfc[i].getSeagullScaleX(), controller.flock1.sgfc[i].getSeagullScaleY(), controller.flock1.sgfc[i].getSeagullScaleZ()); 
								
								// The pose index selects one of the 13 gull textures.
								seaGullTex[controller.flock1.sgfc[i].getPoseIndex()].draw(gl);
								
								if ( (yTrans>0.0f) && (yTrans<100.0f) )
								{
								  gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
								}
								
								gl.glPopMatrix();  
					        }
						    
						    
						    // Touch gulls share the gull textures and the height shading.
						    if (touchEnabled==true)
							{
						        touchController.updateAllPoses();
									
									for (int i=0; i<MAX_TOUCH_BIRDS; i++)
							        {
								    	// Only gulls in transit are drawn; idle slots are skipped,
								    	// but their poses are still updated above.
								    	if (touchController.sgfc[i].inTransit==true)
								    	{
								    		gl.glPushMatrix();
								    		
											float yTrans = touchController.sgfc[i].getSeagullTransY();
											
											if ( (yTrans>0.0f) && (yTrans<100.0f) )
											{
											  gl.glColor4f(1.0f-yTrans/100.0f, 1.0f-yTrans/100.0f, 1.0f-yTrans/100.0f, 1.0f);
											}
											gl.glTranslatef(touchController.sgfc[i].getSeagullTransX(), yTrans, touchController.sgfc[i].getSeagullTransZ());
										    
											gl.glRotatef(touchController.sgfc[i].getSeagullRotY(), 0.0f, 1.0f, 0.0f);  
										    gl.glRotatef(touchController.sgfc[i].getSeagullRotZ(), 0.0f, 0.0f, 1.0f); 
											gl.glScalef(touchController.sgfc[i].getSeagullScaleX(), touchController.sgfc[i].getSeagullScaleY(), touchController.sgfc[i].getSeagullScaleZ()); 
											
											seaGullTex[touchController.sgfc[i].getPoseIndex()].draw(gl);
											
											if ( (yTrans>0.0f) && (yTrans<100.0f) )
											{
											  gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
											}
											 
											gl.glPopMatrix();  
								    	}
							        }
						    
							}
							
						}
					
					}
			
			   // Overlays: 1 is the stain at z -2.2, 2 the weave at z -2.0, 3 the mosaic at z
			   // -2.2, and 4 the telescope at z -2.2. Each is drawn last so that it covers the
			   // whole scene; any other value draws none.
			   if (themeEffect==1)
			   {
				   gl.glPushMatrix();  
					      gl.glTranslatef(0.0f, 0.0f , -2.2f);
					      effectstain.draw(gl);
			
					      gl.glPopMatrix();
					      return;
			   }
			   else
				   if (themeEffect==2)
				   {
					   gl.glPushMatrix();
					   
					   gl.glTranslatef(0.0f, 0.0f, -2.0f);
					   effectweave.draw(gl);
					   
					   gl.glPopMatrix();
					   return;
				   }
				   else
					   if (themeEffect==3)
			           {
				          gl.glPushMatrix();
				        gl.glTranslatef(0.0f, 0.0f , -2.2f);
				        effectmosaic.draw(gl);
				        gl.glPopMatrix();
				        return;
			            }  
					   else
						   if (themeEffect==4)
						   {
							   	gl.glPushMatrix();
						        gl.glTranslatef(0.0f, 0.0f , -2.2f);
						        effecttelescope.draw(gl);
							      gl.glPopMatrix();
							
						   }
					   	{  return;  }
			   
    		}        
		
    }
    
    /**
     * Forwards a touch to the touch flock. A gull launched from it is drawn only while touch and
     * birds are both enabled.
     */
    public void setTouchCoords(float Xcoord, float Ycoord)
    {
    	touchController.setTouchCoords(Xcoord,Ycoord);
    }
    
    /**
     * Stores the scroll as whole pixels. It affects only the portrait viewport and is applied on
     * the next frame where it differs from xPixPrev.
     */
    public void sceneScroll(float Xcoord)
    {
    	xPix = (int)Xcoord;
    }

    /**
     * Pushes all stored speed and flock settings to the controller again and records the surface
     * size. It then sets the viewport and a perspective projection whose vertical field of view
     * shrinks as the aspect ratio grows.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
    	
    	// Orientation is decided before the zero-height guard below, so a surface of height 0
    	// counts as landscape when its width is positive.
    	if (height<width)
    	{
    	  landscapeMode = true;
    	}
    	else
    	{
    	  landscapeMode = false;	
    	}
    	
    	if (loggingEnabled)
        {Log.d("MD", "onSurfaceChanged begin");
    	}
    	
    	// Repeats the mappings of setCloudSpeed, setBirdCount, setBirdSpeed, setBirdSize and
    	// setSplashSpeed, using the stored values.
    	controller.setCloudSpeed(cloudSpeed);
	    if (cloudSpeed==0)
	    {controller.bgskymoving.setSpeedFactor(0.5f);}
	    else
	     if (cloudSpeed==1)
	    	 {controller.bgskymoving.setSpeedFactor(1.0f);}
	   else
	    	if (cloudSpeed==2)
	    	 {controller.bgskymoving.setSpeedFactor(1.5f);}
	   else
	    	if (cloudSpeed==3)
	    	 {controller.bgskymoving.setSpeedFactor(2.0f);}
	   
	    if (birdCount==3)
        {
     	   controller.flock1.repeatFlight(5);
        }
	    else
	           controller.flock1.repeatFlight(1);
	    
	    controller.flock1.setFlockSpeed(birdSpeed);
   	    controller.flock1.setFlockSize(birdSize);
   	    
   	    if (splashSpeed==0)
    	{controller.botsea.setSpeedFactor(0.5f);}
    	else
    		if (splashSpeed==1)
    		{controller.botsea.setSpeedFactor(1.0f);}
    		else
    			if (splashSpeed==2)
    			{controller.botsea.setSpeedFactor(2.0f);}
    	// As in setSplashSpeed, the sky factor ends at 1.0, whatever cloudSpeed selected above.
    	controller.bgskymoving.setSpeedFactor(1.0f);
		    
        if (height == 0) 
        {                        //(prevent divide by zero)
            height = 1;
        }
        
        // Stored for the viewport updates in onDrawFrame, which recompute it from these fields.
        screenWidth = width;
        screenHeight = height;
        
        // The touch controller maps a touch's Y, as a share of the screen height, to the start
        // height of the bird it launches.
        touchController.setScreenHeight(screenHeight);
    	
        if (landscapeMode==true)
	    {
        	// Same landscape formula as in onDrawFrame, using the clamped height.
        	gl.glViewport((int)(-width*0.35), (int)(-height*0.35), (int)(width*1.7), (int)(height*1.3));
	    }
	    else
	     {
	    	gl.glViewport(xPix/20, -screenHeight/20, (int)(screenWidth*1.08f), (int)(screenHeight*1.1f) );
	    }
        
        // The projection is set once per surface change. The glLoadIdentity calls in onDrawFrame
        // then act on the modelview matrix, which is selected at the end of this method.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        float ratio = (float) width / height;
        float fovDegrees = 0.0f;
       
        // Landscape 1280x720 gives ratio 1.778 and a field of view of 49.3/1.778, about 27.7
        // degrees. Portrait 480x800 gives ratio 0.6 and 26.1/0.6, about 43.5 degrees.
        if (landscapeMode==true)
	    {fovDegrees = 49.3f / ratio; }
	    else
	      {fovDegrees = 26.099998f / ratio;}
        
        // The near and far planes at 0.1 and 500 mean that only geometry between those distances
        // in front of the eye is drawn.
        GLU.gluPerspective(gl, fovDegrees, ratio, 0.1f, 500.0f); 
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
    }
    
    
    /**
     * Context from the most recent new-context onSurfaceCreated. Destructor and every staged
     * texture load use it, so it has to be set before loading starts.
     */
    GL10 _gl;
    /**
     * Returns true when the same context object is passed again, meaning its textures already
     * exist. Otherwise, it stores the new context and returns false, so that the caller builds
     * everything.
     */
    public boolean setGL(GL10 gl) 
    {
    	
    	if (gl == _gl)
    	{
    		if (loggingEnabled)
            {Log.d("MD", "Using same gl context.");
    		}
    		
            return true;
    	} 
    	else 
    	{
    		if (loggingEnabled)
            {Log.d("MD", "Using new gl context.");
    		}	
    	
    		_gl = gl;
    		return false;
    	}   
    }
    
    
    // Loads one batch of textures per call, advancing percentTexturesLoaded until it reaches 100.
    private void loadTexturesSlowly()
    {
    	// Set true at the start of every stage, so each loadGLTexture call in a staged load
    	// receives true.
    	reloadTextures=true;
    	endT = SystemClock.elapsedRealtime();
        diffT = endT - startT;
        if (loggingEnabled)
		{Log.d("onSurfaceCreated", " Textureload bgsky1:"+diffT+ " ms");}
		
		// Stages: 0 loads gulls and beacons, then 10; 10 loads clouds 1 to 4, then 15; 15 loads
		// the top and bottom clouds, then 20; 20 loads nothing, then 40. Stages 40 and 45 load the
		// sea halves, 50 and 55 the sky halves, 60 and 65 the rocks, and 70 and 75 the swirl
		// halves, ending at 100. One stage runs per call.
		if (percentTexturesLoaded==0)
 		{
			        if (loggingEnabled)
			        {Log.d("MD", "-----------------------------");}
					if (loggingEnabled)
			        {Log.d("MD", "------Loading Seagull Tex----");}
					if (loggingEnabled)
			        {Log.d("MD", "-----------------------------");}   
					
					startT = SystemClock.elapsedRealtime();
					
					// Gulls and beacons load first, so every texture the flock and beacon can draw
					// exists once the scene path is reached.
					for (int i=0; i<MAX_SEQGULL_TEXTURES; i++)
		    		{
					    seaGullTex[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8, 0,reloadTextures);
		    		} 
						
		    		for (int i=0; i<MAX_REALBEACON_TEXTURES; i++)
					 {
		    			realBeaconTex[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8, 0,reloadTextures);
					 } 
					
					endT = SystemClock.elapsedRealtime();
			        diffT = endT - startT;
					if (loggingEnabled)
			        {	Log.d("onSurfaceCreated", " Textureload seaGullTex:"+diffT+ " ms");}
					
					// At 10, the loading image is drawn at 0.1 brightness on the same frame.
					percentTexturesLoaded=10;
					return;
 		}
		else
			if (percentTexturesLoaded==10)
	 		{
						if (loggingEnabled)
				        {	Log.d("MD", "-----------------------------");}
						if (loggingEnabled)
				        {	Log.d("MD", "------Loading Clouds----");}
						if (loggingEnabled)
				        {	Log.d("MD", "-----------------------------");}
					
						startT = SystemClock.elapsedRealtime();  
					
						cloud1.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						cloud2.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						cloud3.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						cloud4.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						
						// The clouds are split over two stages to spread decode time across
						// frames.
						percentTexturesLoaded=15;
	 		}
		else
			if (percentTexturesLoaded==15)
	 		{
					    cloudTop1.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
					    cloudTop2.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						    
						cloudBot.loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						endT = SystemClock.elapsedRealtime();
				       diffT = endT - startT;
					    
				       percentTexturesLoaded=20;
				       
	 		}
		else
			if (percentTexturesLoaded==20)
	 		{
							
							// This stage loads nothing; it only resets timing and moves the stage
							// to 40.
							startT = SystemClock.elapsedRealtime();
							
							endT = SystemClock.elapsedRealtime();
					        diffT = endT - startT;
						
					  startT = SystemClock.elapsedRealtime();
					  
				      percentTexturesLoaded=40;
		      }
		else
			if (percentTexturesLoaded==40)
	 		{
						// 9/2 = 4, so this batch loads sea frames 0 to 3 and the next batch loads
						// frames 4 to 8.
						for (int i = 0; i<MAX_BOTSEQ_SEQUENCES/2; i++)
						{
						    botsea[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
						}
				      
						endT = SystemClock.elapsedRealtime();
				        diffT = endT - startT;
						
						 percentTexturesLoaded=45;
						 return;
	 		}
		else
			if (percentTexturesLoaded==45)
	 		{
		
					for (int i = MAX_BOTSEQ_SEQUENCES/2; i<MAX_BOTSEQ_SEQUENCES; i++)
			        {
					  botsea[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
			        }
					      
						 percentTexturesLoaded=50;
						 return;
	 		}
		else
			if (percentTexturesLoaded==50)
	 		{
						 
				      // Sky frames load in batches of two and pass 255 where the other layers pass
				      // 0.
				      for (int i = 0; i<MAX_BGSKYSEQ_SEQUENCES/2; i++)
				      {
				         bgskymoving[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,255,reloadTextures);
				      }
					  
					     percentTexturesLoaded=55;
					     return;
	 		}
		else
			if (percentTexturesLoaded==55)
	 		{
		   
				     for (int i = MAX_BGSKYSEQ_SEQUENCES/2; i<MAX_BGSKYSEQ_SEQUENCES; i++)
			         {
				         bgskymoving[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,255,reloadTextures);
			         }
		   
					     percentTexturesLoaded=60;
					     return;
	 		}
		else
			if (percentTexturesLoaded==60)
	 		{
			
				       // 2/2 = 1, so each rock stage loads one frame.
				       for (int i = 0; i<MAX_FGROCKSSEQ_SEQUENCES/2; i++)
					  {
					    fgrocksmoving[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
					  }
			
					  percentTexturesLoaded=65;
					  return;
	 		}
		else
			if (percentTexturesLoaded==65)
	 		{
		
					   for (int i = MAX_FGROCKSSEQ_SEQUENCES/2; i<MAX_FGROCKSSEQ_SEQUENCES; i++)
				       {
				         fgrocksmoving[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
				       }
				       
					   percentTexturesLoaded=70;
					   return;
	 		}
		else
			if (percentTexturesLoaded==70)
	 		{
						startT = SystemClock.elapsedRealtime();
						// 8/2 = 4: swirl frames 0 to 3 here and 4 to 7 in the next stage.
						for (int i = 0; i<MAX_BOTSWIRL_SEQUENCES/2; i++)
				      {
				         botswirl[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
				      }
				      endT = SystemClock.elapsedRealtime();
				        diffT = endT - startT;
						
					     percentTexturesLoaded=75;
					     return;
	 		}
		else
			if (percentTexturesLoaded==75)
	 		{
		
					startT = SystemClock.elapsedRealtime();   
					for (int i = MAX_BOTSWIRL_SEQUENCES/2; i<MAX_BOTSWIRL_SEQUENCES; i++)
	 				{
	 				 botswirl[i].loadGLTexture(_gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
	 				} 
	 				endT = SystemClock.elapsedRealtime();
	 		        diffT = endT - startT;
						 // Overwritten by 100 further down in the same call, so onDrawFrame never
						 // sees 80.
						 percentTexturesLoaded=80;
						 // Final stage: the flag goes false and the scratch buffers are dropped
						 // for collection, so a later load needs new ones.
						 reloadTextures=false;
						 
						 jpgArray8888=null;
						 jpgAlphaArray8=null;
					   	 jpgBuffer8888=null;
					   	 jpgAlphaBuffer8=null;
						 
						 percentTexturesLoaded=100;
	 		}
		
    }
    
    /**
     * On a new GL context, builds all Squares for the current style plus the loading image and
     * overlays, and allocates the scratch buffers. It then loads the loading image and overlays at
     * once, runs the first loading stage, and sets the fixed GL state: depth test with LEQUAL,
     * alpha blending and MODULATE texturing. When the same context is passed again, it does
     * nothing and keeps the existing textures.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {    	
    	s = SystemClock.elapsedRealtime();
    	
    	startT = SystemClock.elapsedRealtime();
    	
 	   if (setGL(gl) == false)
 	   {
 		  configRef = config;
 		   
 		  setAllResources(true);
 		 
 		  jpgArray8888  = new byte[1*1024*1024];
		  jpgBuffer8888 =  ByteBuffer.wrap(jpgArray8888);
		  jpgAlphaArray8  = new byte[1*1024*1024];
		  jpgAlphaBuffer8 = ByteBuffer.wrap(jpgAlphaArray8);
 		  // Starting at 0 makes the loadTexturesSlowly call below run the gull and beacon stage;
 		  // onDrawFrame handles the remaining stages.
 		  percentTexturesLoaded = 0; 
				  
				  // The loading image needs its texture before the first frame, because the
				  // loading path draws it from 10% onward.
				  loadscreen_skeleton.loadGLTexture(gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,255,reloadTextures);
				  
				  effectweave.loadGLTexture(gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
				  effecttelescope.loadGLTexture(gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
				  effectstain.loadGLTexture(gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
				  effectmosaic.loadGLTexture(gl,appRes,jpgArray8888,jpgBuffer8888,jpgAlphaArray8,jpgAlphaBuffer8,0,reloadTextures);
				  loadTexturesSlowly(); 
		 		
		 	       gl.glEnable(GL10.GL_TEXTURE_2D);         
		 	       gl.glShadeModel(GL10.GL_SMOOTH);
		 	       gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		 	       gl.glClearDepthf(1.0f);
		 	       // Depth testing with LEQUAL, cleared to 1.0, lets layers at equal depth still
		 	       // draw, which the cross-fades rely on when they draw two frames at the same
		 	       // transform.
		 	       gl.glEnable(GL10.GL_DEPTH_TEST);
		 	       gl.glDepthFunc(GL10.GL_LEQUAL);
		 	       gl.glEnable(GL10.GL_BLEND); 
		 	       // Standard alpha blending. With MODULATE, the current glColor scales each
		 	       // texel, which is how the fades, tints and loading-image dimming in onDrawFrame
		 	       // work.
		 	       gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		 	       gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_NICEST);  
		 	       gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		 	       
		 	       gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
 	   }
	
 	  t = SystemClock.elapsedRealtime();  
 	   diffT = t - s;
    }
    
    
    /**
     * Frees the style textures and also drops the loading image and overlays. reloadTextures is
     * set true first, so the next immediate loads in onSurfaceCreated receive true.
     */
    public void release() 
    {
    	if (loggingEnabled)
    	{Log.d("MD", " ==============release called=============");}
    	reloadTextures=true;
    	Destructor(true);
    }
    
    
}
