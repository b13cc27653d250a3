/*
 * Runs the same timed cross-fade as the sky layer, but for four sea poses advanced by updateSea(),
 * and it wraps forward through the sequence instead of bouncing. Opacity climbs by (1 / 25) ×
 * speedFactor per 40 ms step. On passing full it resets to 0, the old current pose becomes the
 * previous one and the index advances. The placement getters return constant values.
 */
package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

import java.util.Random;

public class BottomSeaController
{
	private int[] indexSeq1 = {0, 1, 2, 3};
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

	private float BOTSEA_BASE_TRANSX = 0.15f, BOTSEA_BASE_TRANSY = -1.6f, BOTSEA_BASE_TRANSZ = -7.0f;
	private float currTransX = BOTSEA_BASE_TRANSX, currTransY = BOTSEA_BASE_TRANSY, currTransZ = BOTSEA_BASE_TRANSZ;
	private float BOTSEA_BASE_SCALEX = 2f, BOTSEA_BASE_SCALEY = 0.5f, BOTSEA_BASE_SCALEZ =  1f;
	private float currScaleX = BOTSEA_BASE_SCALEX, currScaleY = BOTSEA_BASE_SCALEY, currScaleZ = BOTSEA_BASE_SCALEZ;

	private int currPose = 1, prevPose = 0;
	private float nxtOpacity = 0.0f; 
	private int currPoseINC = 1;

	private float speedFactor = 1.0f;
	BottomSeaController() 
	{
		prevT = SystemClock.elapsedRealtime();
		THIS_TPF = 1000 / THIS_FPS;
		opacityINC = 1.0f / interpolationFrames ;
	}


	public float opacity()
	{
		return nxtOpacity;
	}

	/**
	 * Both pose getters map through indexSeq1, and both indices stay within 0 to 3 because
	 * currPose is wrapped before it is ever read and prevPose is copied from it.
	 */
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

	public void updateSea()
	{
		currT = SystemClock.elapsedRealtime();
		if((currT - prevT) > THIS_TPF) 
		{
			prevT = currT;
			nxtOpacity += opacityINC * speedFactor;
			if(nxtOpacity >= 1.0f + opacityINC * speedFactor)
			{
				nxtOpacity = 0.0f;
				prevPose = currPose;
				// Starting from prevPose 0 and currPose 1, currPose goes 2, 3, then 4 is wrapped
				// to 0, so successive pairs are (1,2), (2,3), (3,0), (0,1).
				currPose+=currPoseINC;
				// wrap around to the start of the pose sequence
				if(currPose >= MAX_BOTSEQ_SEQUENCES ) currPose = 0;
			}
		}  
	}


}
