/*
 * Times a cross-fade through a 120-entry swirl sequence that repeats frames 0 to 7 fifteen times.
 * updateSea() advances opacity by 1 / 20 per 40 ms step, with no speed control. After passing full
 * it resets, shifts the current pose into the previous slot and moves the index, bouncing between
 * 0 and 119. Translation and scale keep their initial values, since updateSea() changes only pose
 * and opacity.
 */
package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

import java.util.Random;

public class BottomSwirlController
{
	private int[] indexSeq1 = {
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7,
			0,1,2,3,4,5,6,7};
	public int MAX_BOTSWIRL_SEQUENCES = indexSeq1.length;
	Random r = new Random();

	/** frame rate of this animation */
	private int THIS_FPS = 25;
	/** time per frame for this animation (this is computed) */
	private int THIS_TPF = 40;
	private long prevT = 0, currT = 0;
	/** no. of frames to interpolate between consecutive animations */ 
	private float interpolationFrames = 20;
	/** interpolation increments for various parameters */
	private float opacityINC = 0.25f;

	private float BOTSEA_BASE_TRANSX = 0.15f;
	private float BOTSEA_BASE_TRANSY = -2.47f, BOTSEA_BASE_TRANSZ = -7.0f;
	private float currTransX = BOTSEA_BASE_TRANSX, currTransY = BOTSEA_BASE_TRANSY, currTransZ = BOTSEA_BASE_TRANSZ;

	private float BOTSEA_BASE_MAX_TRANSX = 0.10f;
	/**
	 * These initializers read currTransY, so they rely on it being declared above them: maximum Y
	 * is -2.47 and minimum Y is -2.47 - 0.13 = -2.60.
	 */
	private float BOTSEA_BASE_MAX_TRANSY = currTransY, BOTSEA_BASE_MIN_TRANSX = -0.20f;
	private float BOTSEA_BASE_MIN_TRANSY = currTransY - 0.13f;
	private float BOTSEA_TRANS_XINC = 0.01f ;
	private float BOTSEA_TRANS_YINC = 0.01f ;


	private float BOTSEA_BASE_SCALEX = 2f, BOTSEA_BASE_SCALEY = 0.5f, BOTSEA_BASE_SCALEZ =  1f;

	private float BOTSEA_BASE_MAX_SCALEX = 2.45f;
	private float BOTSEA_BASE_MAX_SCALEY = 2f;
	private float BOTSEA_BASE_MIN_SCALEX = 2f + 0.35f;
	private float BOTSEA_BASE_MIN_SCALEY = 1f;

	private float currScaleX = BOTSEA_BASE_SCALEX, currScaleY = BOTSEA_BASE_SCALEY, currScaleZ = BOTSEA_BASE_SCALEZ;
	private float BOTSEA_SCALE_XINC = 0.01f, BOTSEA_SCALE_YINC = 0.01f;

	private int currPose = 1, prevPose = 0;
	private float nxtOpacity = 0.0f; 
	private int currPoseINC = 1;

	private float scaleCycle = 400.0f;
	BottomSwirlController() 
	{
		prevT = SystemClock.elapsedRealtime();
		THIS_TPF = 1000 / THIS_FPS;
		opacityINC = 1.0f / interpolationFrames ;
		// Spreads the 0.13 Y drop and the 1-to-2 Y scale range over scaleCycle steps: -0.13 / 400
		// = -0.000325 and 1 / 400 = 0.0025 per step.
		BOTSEA_TRANS_YINC = -0.13f / scaleCycle;
		BOTSEA_SCALE_YINC = (BOTSEA_BASE_MAX_SCALEY - BOTSEA_BASE_MIN_SCALEY) / scaleCycle;
	}


	public float opacity()
	{
		return nxtOpacity;
	}

	public int getPrevPose()
	{
		return indexSeq1[prevPose];
	}

	public int getCurrPose()
	{
		return indexSeq1[currPose];
	}

	public float getTransX()
	{
		return currTransX;
	}

	public float getTransY()
	{
		return currTransY;
	}

	public float getTransZ()
	{
		return currTransZ;
	}

	public float getScaleX()
	{
		return currScaleX;
	}

	public float getScaleY()
	{
		return currScaleY;
	}

	public float getScaleZ()
	{
		return currScaleZ;
	}

	public void updateSea()
	{
		currT = SystemClock.elapsedRealtime();
		if((currT - prevT) > THIS_TPF) 
		{
			prevT = currT;
			nxtOpacity += opacityINC;
			// Trips near 1.05, roughly 21 steps or a little under a second per pose change.
			if(nxtOpacity >= 1.0f + opacityINC)
			{
				nxtOpacity = 0.0f;

				prevPose = currPose;
				// Because getCurrPose maps through indexSeq1, a pose index of 9 shows frame 1;
				// turning at 119 and at 0 keeps the index inside the array.
				currPose+=currPoseINC;
				// bounce back and forth through the pose sequence
				if(currPose >= (MAX_BOTSWIRL_SEQUENCES - 1 ) || currPose <= 0 ) 
				{
					currPoseINC = -currPoseINC;
				}
			}
		}  
	}


}
