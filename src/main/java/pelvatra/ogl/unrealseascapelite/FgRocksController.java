/*
 * Drives a looping two-pose crossfade on a wall-clock timer. Each update that finds more than
 * THIS_TPF milliseconds since the last step raises the opacity. When the opacity passes one, it
 * resets to zero and the pose advances. Poses walk back and forth through indexSeq1, so callers
 * read getPrevPose, getCurrPose and opacity together to blend the two. The translation and scale
 * getters return base values that no method here changes. update must be called repeatedly for
 * anything to move.
 */
package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

import java.util.Random;

public class FgRocksController {
    public int MAX_BOTSEQ_SEQUENCES;
    Random r = new Random();
    private int THIS_FPS = 25;
    private int THIS_TPF = 40;
    private long prevT = 0;
    private long currT = 0;
    /**
     * Maps pose positions to pose numbers, and positions 0 and 2 both yield 0. As currPose walks
     * 1, 2, 1, 0, 1, getCurrPose alternates 1, 0, 1, 0, 1.
     */
    private int[] indexSeq1 = {0, 1, 0};
    private float interpolationFrames = 25.0f;
    private float opacityINC = 0.25f;
    private float BOTSEA_BASE_TRANSX = 0.12f;
    private float BOTSEA_BASE_TRANSY = -0.22f;
    private float BOTSEA_BASE_TRANSZ = -4.5f;
    private float currTransX = this.BOTSEA_BASE_TRANSX;
    private float currTransY = this.BOTSEA_BASE_TRANSY;
    private float currTransZ = this.BOTSEA_BASE_TRANSZ;
    private float BOTSEA_BASE_SCALEX = 1.3f;
    private float BOTSEA_BASE_SCALEY = 1.1f;
    private float BOTSEA_BASE_SCALEZ = 1.0f;
    private float currScaleX = this.BOTSEA_BASE_SCALEX;
    private float currScaleY = this.BOTSEA_BASE_SCALEY;
    private float currScaleZ = this.BOTSEA_BASE_SCALEZ;
    private int currPose = 1;
    private int prevPose = 0;
    private float nxtOpacity = 0.0f;
    private int currPoseINC = 1;
    private float speedFactor = 1.0f;

    /**
     * With THIS_FPS 25, a step comes every 40 ms and the opacity increment is 1/25 = 0.04. At
     * speed factor 1, one full fade takes about 26 steps, roughly a second.
     */
    FgRocksController() {
        this.prevT = SystemClock.elapsedRealtime();
        this.THIS_TPF = 1000 / this.THIS_FPS;
        this.MAX_BOTSEQ_SEQUENCES = this.indexSeq1.length;
        this.opacityINC = 1.0f / this.interpolationFrames;
    }

    public float opacity() {
        return this.nxtOpacity;
    }

    public int getPrevPose() {
        return this.indexSeq1[this.prevPose];
    }

    public int getCurrPose() {
        return this.indexSeq1[this.currPose];
    }

    public float getTransX() {
        return this.currTransX;
    }

    public float getTransY() {
        return this.currTransY;
    }

    public float getTransZ() {
        return this.currTransZ;
    }

    public float getScaleX() {
        return this.currScaleX;
    }

    public float getScaleY() {
        return this.currScaleY;
    }

    public float getScaleZ() {
        return this.currScaleZ;
    }

    public void setSpeedFactor(float fact) {
        this.speedFactor = fact;
    }

    public void update() {
        this.currT = SystemClock.elapsedRealtime();
        // The strict greater-than and resetting prevT to the current time allow at most one step
        // per call. A long gap between calls does not catch up on missed steps.
        if (this.currT - this.prevT > this.THIS_TPF) {
            this.prevT = this.currT;
            this.nxtOpacity += this.opacityINC * this.speedFactor;
            // The threshold sits one increment past 1.0, so a value near 1.0 is returned for a
            // step before the reset. A speedFactor of 0 stalls the fade.
            if (this.nxtOpacity >= 1.0f + (this.opacityINC * this.speedFactor)) {
                this.nxtOpacity = 0.0f;
                this.prevPose = this.currPose;
                this.currPose += this.currPoseINC;
                // Reverses direction at either end of indexSeq1. Starting at 1 with step +1,
                // currPose goes to 2 and the step flips to -1. It then goes to 1 and 0, where the
                // step flips back to +1.
                if (this.currPose >= this.MAX_BOTSEQ_SEQUENCES - 1 || this.currPose <= 0) {
                    this.currPoseINC = -this.currPoseINC;
                }
            }
        }
    }
}
