/*
 * Builds and holds the animation controllers for the scene: a seagull flock, sky, foreground
 * rocks, beacon, sea and swirl. It also holds three arrays of cloud controllers, one per layer.
 * The constructor sizes and fills the cloud arrays from the given counts and starts the flock.
 * Callers then reach every controller through the public fields. setCloudSpeed applies one
 * multiplier to every cloud. setRandomScaleTransTopClouds gives each cloud a triple of values
 * picked at random from its layer's table.
 */
package pelvatra.ogl.unrealseascapelite;

import java.util.Random;

public class MovementController {
    public int nrBirdsFlock1 = 160;
    /**
     * Field initializers run in textual order, so nrBirdsFlock1 already holds 160 when the flock
     * is built. Placing this line above it would pass 0.
     */
    public SeagullFlockController flock1 = new SeagullFlockController(this.nrBirdsFlock1);
    public BgSkyController BgSky = new BgSkyController();
    public FgRocksController fgrocksmoving = new FgRocksController();
    public BgSkyController bgskymoving = new BgSkyController();
    public RealBeaconController realbeacon = new RealBeaconController();
    public BottomSeaController botsea = new BottomSeaController();
    public BottomSwirlController botswirl = new BottomSwirlController();
    private int nrTopClouds = 4;
    private int nrMidClouds = 4;
    private int nrBotClouds = 4;
    private Random rand = new Random();
    /**
     * Each table holds 45 floats, read as 15 triples. Each triple is passed in order as the three
     * arguments of setRandomScaleTrans for the matching layer.
     */
    private float[] cloudRandomGenTop = {0.621f, -0.9f, 1.45f, 0.622f, 0.2f, 1.25f, 0.6215f, -1.6f, 1.4f, 0.6212f, 0.0f, 1.3f, 0.62125f, -1.0f, 1.25f, 0.62123f, -1.2f, 1.3f, 0.62121f, -1.1f, 1.41f, 0.62124f, -0.4f, 1.45f, 0.6219f, -0.1f, 1.5f, 0.6213f, -0.9f, 1.12f, 0.6217f, 0.5f, 1.5f, 0.6213f, 0.2f, 1.19f, 0.6218f, -1.4f, 1.45f, 0.6212f, -1.5f, 1.5f, 0.622f, -1.5f, 1.35f};
    private float[] cloudRandomGenBot = {0.615f, -0.9f, 0.1f, 0.62f, -0.2f, 0.13f, 0.625f, -1.6f, 0.15f, 0.62f, -0.7f, 0.17f, 0.625f, -1.0f, 0.19f, 0.623f, -1.2f, 0.21f, 0.621f, -1.1f, 0.24f, 0.624f, -0.4f, 0.28f, 0.619f, -0.1f, 0.32f, 0.613f, -0.9f, 0.36f, 0.617f, -0.5f, 0.4f, 0.613f, -0.2f, 0.42f, 0.618f, -1.3f, 0.46f, 0.612f, -1.1f, 0.48f, 0.62f, -1.5f, 0.5f};
    private float[] cloudRandomGenMid = {0.621f, -0.9f, 0.55f, 0.622f, 0.2f, 0.35f, 0.6215f, -1.6f, 0.5f, 0.6212f, 0.0f, 0.64f, 0.62125f, -1.0f, 0.75f, 0.62123f, -1.2f, 0.84f, 0.62121f, -1.1f, 0.51f, 0.62124f, -0.4f, 0.95f, 0.6219f, -0.1f, 0.6f, 0.6213f, -0.9f, 0.92f, 0.6217f, 0.5f, 1.0f, 0.6213f, 0.2f, 0.9f, 0.6218f, -1.4f, 0.85f, 0.6212f, -1.5f, 1.1f, 0.622f, -1.5f, 0.85f};
    public CloudController[] TopClouds;
    public CloudController[] MidClouds;
    public CloudController[] BotClouds;

    /**
     * The counts replace the default of 4 per layer. Zero gives an empty layer that every loop
     * skips. A negative count throws NegativeArraySizeException when its array is created.
     */
    MovementController(int numTopClouds, int numMidClouds, int numBotClouds, int numSeagullTextures) {
        this.nrTopClouds = numTopClouds;
        this.nrMidClouds = numMidClouds;
        this.nrBotClouds = numBotClouds;
        this.TopClouds = new CloudController[this.nrTopClouds];
        this.MidClouds = new CloudController[this.nrMidClouds];
        this.BotClouds = new CloudController[this.nrBotClouds];
        // cloud layer: 0 = top, 1 = mid, 2 = bottom
        for (int i = 0; i < this.nrTopClouds; i++) {
            this.TopClouds[i] = new CloudController(0);
        }
        for (int i = 0; i < this.nrMidClouds; i++) {
            this.MidClouds[i] = new CloudController(1);
        }
        for (int i = 0; i < this.nrBotClouds; i++) {
            this.BotClouds[i] = new CloudController(2);
        }
        this.flock1.repeatFlight(1);
    }

    public void setCloudSpeed(int speed) {
        // Speed codes 3, 2, 1 and 0 map to multipliers 2.0, 1.0, 0.5 and 0.25. Any other value
        // keeps this default of 1.0.
        float speedFact = 1.0f;
        if (speed == 3) {
            speedFact = 2.0f;
        } else if (speed == 2) {
            speedFact = 1.0f;
        } else if (speed == 1) {
            speedFact = 0.5f;
        } else if (speed == 0) {
            speedFact = 0.25f;
        }
        for (int i = 0; i < this.nrTopClouds; i++) {
            this.TopClouds[i].setSpeedMulFactor(speedFact);
        }
        for (int i = 0; i < this.nrMidClouds; i++) {
            this.MidClouds[i].setSpeedMulFactor(speedFact);
        }
        for (int i = 0; i < this.nrBotClouds; i++) {
            this.BotClouds[i].setSpeedMulFactor(speedFact);
        }
    }

    /**
     * Covers clouds in all three layers, not only the top one. Each cloud gets its own random
     * pick, so two clouds may receive the same triple.
     */
    public void setRandomScaleTransTopClouds(int cloudType) {
        for (int i = 0; i < this.nrTopClouds; i++) {
            // nextInt(15) gives 0 to 14, so reads stay within the 45 entries. For example, index
            // 14 reads elements 42, 43 and 44.
            int index = this.rand.nextInt(15);
            this.TopClouds[i].setRandomScaleTrans(this.cloudRandomGenTop[index * 3], this.cloudRandomGenTop[(index * 3) + 1], this.cloudRandomGenTop[(index * 3) + 2]);
        }
        for (int i = 0; i < this.nrBotClouds; i++) {
            int index = this.rand.nextInt(15);
            this.BotClouds[i].setRandomScaleTrans(this.cloudRandomGenBot[index * 3], this.cloudRandomGenBot[(index * 3) + 1], this.cloudRandomGenBot[(index * 3) + 2]);
        }
        for (int i = 0; i < this.nrMidClouds; i++) {
            int index = this.rand.nextInt(15);
            this.MidClouds[i].setRandomScaleTrans(this.cloudRandomGenMid[index * 3], this.cloudRandomGenMid[(index * 3) + 1], this.cloudRandomGenMid[(index * 3) + 2]);
        }
    }
}
