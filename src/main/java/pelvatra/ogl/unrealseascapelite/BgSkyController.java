/*
 * Drives a looping cross-fade over four sky poses on a fixed 25 fps clock. Each update() call
 * checks elapsed real time and, once per 40 ms step, raises opacity() by a speed-scaled increment.
 * When opacity passes full it restarts at 0 and the pose pair moves along, bouncing 1, 2, 3, 2, 1,
 * 0, 1 and so on. The translation and scale getters return fixed placement values set at
 * construction.
 */
package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

import java.util.Random;

public class BgSkyController
{
	private int[] indexSeq1 = {0,1,2,3};
	public int MAX_BOTSEQ_SEQUENCES = indexSeq1.length;
	Random r = new Random();

	/** frame rate of this animation */
	private int THIS_FPS = 25;
	/** time per frame for this animation (this is computed) */
	private int THIS_TPF = 40;
	private long prevT = 0, currT = 0;
	/** no. of frames to interpolate between consecutive animations */ 
	private float interpolationFrames = THIS_FPS;
	/** interpolation increments for various parameters */
	private float opacityINC = 0.25f;

	private float BOTSEA_BASE_TRANSX = 0.0f, BOTSEA_BASE_TRANSY = 0.65f, BOTSEA_BASE_TRANSZ = -3.0f;
	private float currTransX = BOTSEA_BASE_TRANSX, currTransY = BOTSEA_BASE_TRANSY, currTransZ = BOTSEA_BASE_TRANSZ;
	private float BOTSEA_BASE_SCALEX = 1f, BOTSEA_BASE_SCALEY = 0.7f, BOTSEA_BASE_SCALEZ =  1f;
	private float currScaleX = BOTSEA_BASE_SCALEX, currScaleY = BOTSEA_BASE_SCALEY, currScaleZ = BOTSEA_BASE_SCALEZ;

	private int currPose = 1, prevPose = 0;
	private float nxtOpacity = 0.0f; 
	private int currPoseINC = 1;

	private float speedFactor = 1.0f;
	/**
	 * Starts the clock now and derives 1000 / 25 = 40 ms per step and 1 / 25 = 0.04 opacity per
	 * step.
	 */
	BgSkyController() 
	{
		prevT = SystemClock.elapsedRealtime();
		THIS_TPF = 1000 / THIS_FPS;
		opacityINC = 1.0f / interpolationFrames ;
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

	public void setSpeedFactor(float fact)
	{
		speedFactor = fact;
	}
	public void update()
	{
		currT = SystemClock.elapsedRealtime();
		// Steps only when strictly more than 40 ms have passed, so the fade rate does not depend
		// on how often update() is called.
		if((currT - prevT) > THIS_TPF) 
		{
			prevT = currT;
			nxtOpacity += opacityINC * speedFactor;
			// With speedFactor 1 this trips near 1.04, after about 26 steps or a little over a
			// second; a speedFactor of 0 freezes both the fade and the pose.
			if(nxtOpacity >= 1.0f + opacityINC * speedFactor)
			{
				nxtOpacity = 0.0f;
				prevPose = currPose;
				currPose+=currPoseINC;
				// bounce back and forth through the pose sequence
				if(currPose >= (MAX_BOTSEQ_SEQUENCES - 1 ) || currPose <= 0) 
				{
					currPoseINC = -currPoseINC;
				}
			}
		}  
	}


}
