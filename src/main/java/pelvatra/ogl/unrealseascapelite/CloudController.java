/*
 * Moves one cloud sprite across the sky and re-randomizes it each time it leaves the right edge.
 * The constructor fixes a band type (0 top, 1 middle, 2 bottom) that limits Y. setRandomScaleTrans
 * seeds scale, position, drift speed and tilt around given values, and each
 * updateCloudTransScaleRot call then shifts X by the drift times the speed factor. When X passes
 * 1.4 the cloud jumps to -1.4 with a jittered Y and clamped scale, and the getters expose the
 * current transform.
 */
package pelvatra.ogl.unrealseascapelite;

import java.util.Random;

public class CloudController
{
	private float cloudTransX	= 0.0f;
	private float cloudTransY	= 0.0f;
	private float cloudTransZ = -10.0f;
	
	private float CLOUD_TRANS_X_MIN = -1.4f;
	private float CLOUD_TRANS_Y_MIN = 0.2f;
	private float CLOUD_TRANS_X_MAX = 1.4f;
	private float CLOUD_TRANS_Y_MAX = 1.4f;
	private float CLOUD_TRANS_X_BASEINC = 0.001f;
	private float CLOUD_TRANS_X_INC = CLOUD_TRANS_X_BASEINC;
	private float CLOUD_TRANS_Y_INC	= CLOUD_TRANS_X_BASEINC + 0.0f;
	
	private float cloudScaleX	= 0.3f;
	private float cloudScaleY	= 0.3f;
	private float cloudScaleZ	= 1.0f;

	private float CLOUD_SCALE_X_MIN	= 0.1f;
	private float CLOUD_SCALE_Y_MIN	= 0.1f;
	private float CLOUD_SCALE_X_MAX	= 0.5f;
	private float CLOUD_SCALE_Y_MAX	= 0.5f;

	private float CLOUD_SCALE_X_INC = 0.001f;
	private float CLOUD_SCALE_Y_INC = 0.001f;

	/**
	 * Y bands per type are top 1.0 to 1.4, middle 0.5 to 1.0 and bottom 0.2 to 0.5; any other type
	 * value gets no Y clamping.
	 */
	private float CLOUD_TRANS_Y_MIN_TOPSKY = 1.0f;
	private float CLOUD_TRANS_Y_MAX_TOPSKY = CLOUD_TRANS_Y_MAX;
	private float CLOUD_TRANS_Y_MIN_MIDSKY = 0.5f;
	private float CLOUD_TRANS_Y_MAX_MIDSKY = CLOUD_TRANS_Y_MIN_TOPSKY;
	private float CLOUD_TRANS_Y_MIN_BOTSKY = CLOUD_TRANS_Y_MIN;
	private float CLOUD_TRANS_Y_MAX_BOTSKY = CLOUD_TRANS_Y_MIN_MIDSKY;

	private int cloudType = 0;
	
	private int cloudRotZ = 0;
	private Random r = new Random();
	private float speedFactor = 1.0f;
	
	CloudController(int type)
	{
		cloudType = type;
	}
	
	/**
	 * Each jitter term r.nextFloat() / 10 - 0.05 lies in [-0.05, 0.05). For example, scale 0.2
	 * gives an X scale of 0.15 to 0.25, doubled to 0.3 to 0.5, while the Y scale stays 0.15 to
	 * 0.25; both are floored at 0.1.
	 */
	public void setRandomScaleTrans(float scale, float x, float y)
	{
		cloudScaleX = r.nextFloat() / 10 - 0.05f + scale ;
		cloudScaleY = r.nextFloat() / 10 - 0.05f + scale ;

		cloudScaleX *= 2.0f;
		if(cloudScaleX < CLOUD_SCALE_X_MIN)cloudScaleX = CLOUD_SCALE_X_MIN;
		if(cloudScaleY < CLOUD_SCALE_Y_MIN)cloudScaleY = CLOUD_SCALE_Y_MIN;
		
		cloudTransX = r.nextFloat() / 10 - 0.05f + x ;
		cloudTransY = r.nextFloat() / 10 - 0.05f + y ;
		if(cloudType == 0)
		{
			// A Y below the band snaps to its bottom edge, but a Y above it lands 0.1 under the
			// top edge, so 1.45 in the top band becomes 1.3.
			if(cloudTransY < CLOUD_TRANS_Y_MIN_TOPSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MIN_TOPSKY;
			}
			else if(cloudTransY > CLOUD_TRANS_Y_MAX_TOPSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MAX_TOPSKY - 0.1f;
			}
		}
		else if(cloudType == 1)
		{
			if(cloudTransY < CLOUD_TRANS_Y_MIN_MIDSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MIN_MIDSKY;
			}
			else if(cloudTransY > CLOUD_TRANS_Y_MAX_MIDSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MAX_MIDSKY - 0.1f;
			}
		}
		else if(cloudType == 2)
		{
			if(cloudTransY < CLOUD_TRANS_Y_MIN_BOTSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MIN_BOTSKY;
			}
			else if(cloudTransY > CLOUD_TRANS_Y_MAX_BOTSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MAX_BOTSKY - 0.1f;
			}
		}
		// The drift step is 0.001, 0.002, 0.003 or 0.004 per call, chosen at random.
		CLOUD_TRANS_X_INC = CLOUD_TRANS_X_BASEINC * (r.nextInt(4) + 1);
		if(cloudType == 1)
		{
			cloudRotZ = 0;
		}
		else
		{
			// Middle-band clouds stay level; other clouds get a whole-degree tilt from -90 to 89.
			cloudRotZ = r.nextInt(180) - 90;
		}
	}

	/**
	 * Runs on each wrap: it clamps scale X to 0.1–0.7 and scale Y to 0.1–0.5, then nudges Y by up
	 * to ±0.05 and clamps it back into the band.
	 */
	public void setRandomScaleXYTransY()
	{
		if(cloudScaleX < CLOUD_SCALE_X_MIN)
		{
			cloudScaleX = CLOUD_SCALE_X_MIN;
		}
		else if(cloudScaleX > 0.7f)
		{
			cloudScaleX = 0.7f;
		}
		
		if(cloudScaleY < CLOUD_SCALE_Y_MIN)
		{
			cloudScaleY = CLOUD_SCALE_Y_MIN;
		}
		else if(cloudScaleY > CLOUD_SCALE_Y_MAX)
		{
			cloudScaleY = CLOUD_SCALE_Y_MAX;
		}
		
		cloudTransY += r.nextFloat() / 10 - 0.05f;
		if(cloudType == 0)
		{
			if(cloudTransY < CLOUD_TRANS_Y_MIN_TOPSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MIN_TOPSKY;
			}
			else if(cloudTransY > CLOUD_TRANS_Y_MAX_TOPSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MAX_TOPSKY - 0.1f;
			}
		}
		else if(cloudType == 1)
		{
			if(cloudTransY < CLOUD_TRANS_Y_MIN_MIDSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MIN_MIDSKY;
			}
			else if(cloudTransY > CLOUD_TRANS_Y_MAX_MIDSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MAX_MIDSKY - 0.1f;
			}
		}
		else if(cloudType == 2)
		{
			if(cloudTransY < CLOUD_TRANS_Y_MIN_BOTSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MIN_BOTSKY;
			}
			else if(cloudTransY > CLOUD_TRANS_Y_MAX_BOTSKY)
			{
				cloudTransY = CLOUD_TRANS_Y_MAX_BOTSKY - 0.1f;
			}
		}
	}
	
	public void setSpeedMulFactor(float fact)
	{
		speedFactor = fact;
	}
	public void updateCloudTransScaleRot()
	{
		{
			// Movement is per call, not per elapsed time; at a step of 0.002 and speed 1, crossing
			// from -1.4 to 1.4 takes 1400 calls.
			cloudTransX += CLOUD_TRANS_X_INC * speedFactor;
			if(cloudTransX > CLOUD_TRANS_X_MAX)
			{
				// wrap the cloud back to the left edge
				cloudTransX = CLOUD_TRANS_X_MIN ;
				setRandomScaleXYTransY();
				if(cloudType == 1)
				{
					cloudRotZ = 0;
				}
				else
				{
					cloudRotZ = r.nextInt(180) - 90;
				}
			}
		}
	}

	/**
	 * Overwrites position with no band clamping; a later setRandomScaleTrans call replaces X and
	 * Y.
	 */
	public void setBaseTranslation(float x, float y, float z)
	{
		cloudTransX = x;
		cloudTransY = y;
		cloudTransZ = z;
	}

	public void setBaseScale(float x, float y,float z)
	{
		cloudScaleX = x;
		cloudScaleY = y;
		cloudScaleZ = z;
	}

	public float getCloudTransX()
	{
		return cloudTransX;
	}

	public float getCloudTransY()
	{
		return cloudTransY;
	}

	public float getCloudTransZ()
	{
		return cloudTransZ;
	}

	public float getCloudScaleX()
	{
		return cloudScaleX;
	}

	public float getCloudScaleY()
	{
		return cloudScaleY;
	}
	public float getCloudScaleZ()
	{
		return cloudScaleZ;
	}

	public float getCloudRotZ()
	{
		return cloudRotZ;
	}


}
