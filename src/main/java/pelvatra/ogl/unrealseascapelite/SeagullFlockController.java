package pelvatra.ogl.unrealseascapelite;

import java.util.Random;

/**
 * A flock of seagulls flying one route together, each bird starting and ending somewhere around
 * the flock's start point and target.
 */
public class SeagullFlockController
{
	/**
	 * One pose for each texture; each bird cycles through all 13.
	 */
	private int MAX_SEQGULL_TEXTURES = 13;
	private Random r = new Random();
	private int spreadX = 0, spreadY = 0, spreadZ = 0;

	public SeagullController[] sgfc;

	SeagullFlockController(int numBirds)
	{
		sgfc = new SeagullController[numBirds];
		for (int i = 0; i < numBirds; i++)
		{
			// Each new bird draws its own random starting wait.
			sgfc[i] = new SeagullController(MAX_SEQGULL_TEXTURES);
		}
	}

	/** How far, at most, along each axis a bird's start and target lie from the flock's. */
	public void setRandomSpreads(int x, int y, int z)
	{
		spreadX = x;
		spreadY = y;
		spreadZ = z;
	}

	public void setInitCoords(float x, float y, float z)
	{
		for (int i = 0; i < sgfc.length; i++)
		{
			// Set the spreads first. Every bird, and every call, draws new offsets, so a bird's
			// start and target are offset independently.
			sgfc[i].setInitCoords(x + spread(spreadX), y + spread(spreadY), z + spread(spreadZ));
		}
	}

	public void setTargetCoords(float x, float y, float z)
	{
		for (int i = 0; i < sgfc.length; i++)
		{
			sgfc[i].setTargetCoords(x + spread(spreadX), y + spread(spreadY), z + spread(spreadZ));
		}
	}

	public void repeatFlight(int n)
	{
		for (int i = 0; i < sgfc.length; i++)
		{
			sgfc[i].repeatFlight(n);
		}
	}

	/** 0 slow, 1 medium, 2 fast */
	public void setFlockSpeed(int speed)
	{
		for (int i = 0; i < sgfc.length; i++)
		{
			sgfc[i].setSpeed(speed);
		}
	}

	/** 0 tiny, 1 small, 2 big */
	public void setFlockSize(int size)
	{
		for (int i = 0; i < sgfc.length; i++)
		{
			sgfc[i].scale = SeagullController.SIZES[size];
		}
	}

	public void updateAllPoses()
	{
		for (int i = 0; i < sgfc.length; i++)
		{
			sgfc[i].updatePose();
		}
	}

	private float spread(int amount)
	{
		// Uniform in [-amount, amount); an amount of 0 puts every bird on the flock's point.
		return (r.nextFloat() * 2.0f - 1.0f) * amount;
	}
}
