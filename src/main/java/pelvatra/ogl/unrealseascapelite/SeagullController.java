package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

import java.util.Random;

/**
 * Flies one seagull from its start point to its target, flapping through its poses, once per
 * flight it is given.
 */
public class SeagullController
{
	/** distance flown per tick at speed 0 (slow), 1 (medium) and 2 (fast) */
	private static final float[] SPEEDS = {0.5f, 1.0f, 2.0f};
	/** scale at size 0 (tiny), 1 (small) and 2 (big) */
	static final float[] SIZES = {0.6f, 1.0f, 1.6f};
	/** longest wait, in ms, before a new bird sets off, so a flock does not start as one */
	private static final int MAX_WAIT = 4000;
	/**
	 * One generator serves every bird's starting wait.
	 */
	private static final Random r = new Random();

	/** frame rate of this animation */
	private int THIS_FPS = 25;
	/** time per frame for this animation (this is computed) */
	private int THIS_TPF = 40;
	/**
	 * prevT starts at construction, so the first tick comes 40 ms later.
	 */
	private long prevT = 0, currT = 0;

	/** true from the moment the bird is given flights until its last one ends */
	public boolean inTransit = false;
	/** ms the bird still waits before it sets off */
	public int currWaitTime = r.nextInt(MAX_WAIT);

	private int numTextures;
	private int poseIndex = 0;
	private int flightsLeft = 0;
	private float speed = SPEEDS[1];
	/** the width; the texture is twice as tall as it is wide */
	float scale = SIZES[1];

	private float initX, initY, initZ;
	private float targetX, targetY, targetZ;
	private float transX, transY, transZ;
	private float rotY, rotZ;
	private float distance = 0.0f, routeLength = 1.0f;

	SeagullController(int numTextures)
	{
		this.numTextures = numTextures;
		prevT = SystemClock.elapsedRealtime();
		// 1000 / 25 = 40 ms per tick.
		THIS_TPF = 1000 / THIS_FPS;
	}

	/** A bird that is not flying starts again from its start point. */
	public void repeatFlight(int n)
	{
		// A bird already in flight keeps its place; only the count of flights left changes.
		if (!inTransit)
		{
			distance = 0.0f;
			moveAlongRoute();
		}
		flightsLeft = n;
		// n of 0 or less stops the bird where it is, at the next tick.
		inTransit = n > 0;
	}

	public int getRepeatFlight()
	{
		return flightsLeft;
	}

	public void setSpeed(int s)
	{
		speed = SPEEDS[s];
	}

	public void setInitCoords(float x, float y, float z)
	{
		initX = x;
		initY = y;
		initZ = z;
		distance = 0.0f;
		setRoute();
	}

	public void setTargetCoords(float x, float y, float z)
	{
		targetX = x;
		targetY = y;
		targetZ = z;
		setRoute();
	}

	/**
	 * Advances at most one tick per call. After its wait the bird moves one step toward its
	 * target and shows the next pose; at the target one flight is done.
	 */
	public void updatePose()
	{
		currT = SystemClock.elapsedRealtime();
		// Ticks come only after more than 40 ms. A longer gap still counts as one tick for
		// movement, but its whole length counts toward the wait.
		if ((currT - prevT) > THIS_TPF)
		{
			long elapsed = currT - prevT;
			prevT = currT;
			// prevT advances even while the bird is idle, so idle time never counts toward a later
			// wait.
			if (flightsLeft <= 0)
			{
				return;
			}
			if (currWaitTime > 0)
			{
				// With a wait of 100 and ticks of 41 ms, it goes 59, 18, -23; the bird moves on
				// the fourth tick.
				currWaitTime -= elapsed;
				return;
			}
			poseIndex = (poseIndex + 1) % numTextures;
			distance += speed;
			// The step that reaches or passes the target ends the flight, so the bird is never
			// placed beyond it.
			if (distance >= routeLength)
			{
				flightsLeft--;
				if (flightsLeft > 0)
				{
					// the next flight starts again from the start point
					distance = 0.0f;
				}
				else
				{
					distance = routeLength;
					inTransit = false;
				}
			}
			moveAlongRoute();
		}
	}

	/** Heading (rotation about Y) and bank (about Z) follow the route's direction. */
	private void setRoute()
	{
		float dx = targetX - initX, dy = targetY - initY, dz = targetZ - initZ;
		float across = (float) Math.sqrt(dx * dx + dz * dz);
		// The length is at least 1, so moveAlongRoute never divides by zero when start and target
		// meet. dx 3, dz 4, dy 0 gives 5.
		routeLength = Math.max((float) Math.sqrt(across * across + dy * dy), 1.0f);
		// Heading uses -dz, so a route straight into -z (dx 0) gives 90 degrees. Bank is the climb
		// angle over the horizontal run.
		rotY = (float) Math.toDegrees(Math.atan2(-dz, dx));
		rotZ = (float) Math.toDegrees(Math.atan2(dy, across));
		moveAlongRoute();
	}

	private void moveAlongRoute()
	{
		// f runs from 0 at the start to 1 at the target.
		float f = distance / routeLength;
		transX = initX + (targetX - initX) * f;
		transY = initY + (targetY - initY) * f;
		transZ = initZ + (targetZ - initZ) * f;
	}

	public float getSeagullTransX()
	{
		return transX;
	}

	public float getSeagullTransY()
	{
		return transY;
	}

	public float getSeagullTransZ()
	{
		return transZ;
	}

	public float getSeagullRotY()
	{
		return rotY;
	}

	public float getSeagullRotZ()
	{
		return rotZ;
	}

	public float getSeagullScaleX()
	{
		return scale;
	}

	public float getSeagullScaleY()
	{
		// The texture is twice as tall as it is wide.
		return scale * 2.0f;
	}

	public float getSeagullScaleZ()
	{
		return 1.0f;
	}

	public int getPoseIndex()
	{
		return poseIndex;
	}
}
