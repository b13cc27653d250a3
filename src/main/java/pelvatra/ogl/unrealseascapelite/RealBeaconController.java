/*
 * Drives a lighthouse beacon animation from elapsed time: each update call checks whether a frame
 * period has passed and, if so, moves the current pose one step through 25-entry tables, bouncing
 * between the first and last entries. Callers read the previous and current pose through getters
 * that index parallel tables of translation, Y rotation, scale and model index; the xyz tables
 * hold three floats per pose. An opacity value and a speed factor support an optional cross-fade
 * between the two poses, and isBeamFront reports the direction of travel.
 */
package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

import java.util.Random;

/**
 * Steps the lighthouse beacon back and forth through its sequence of poses.
 */
public class RealBeaconController {

    /**
     * Translations for each pose.
     */
    private float[] beaconTrans = {
            0.80000f,   1.90000f,   -12.00000f,
            0.70000f,   1.90000f,   -12.00000f,
            0.65000f,   1.90000f,   -12.00000f,
            0.60000f,   1.90000f,   -12.00000f,
            0.60000f,   1.90000f,   -12.00000f,
            0.50000f,   1.90000f,   -12.00000f,
            0.60000f,   1.90000f,   -12.00000f,
            0.95000f,   1.90000f,   -12.00000f,
            1.25000f,   1.90000f,   -12.00000f,
            1.50000f,   1.90000f,   -12.00000f,
            1.70000f,   1.90000f,   -12.00000f,
            1.95000f,   1.90000f,   -12.00000f,
            1.95000f,   1.90000f,   -12.00000f,
            2.80000f,   1.90000f,   -12.00000f,
            3.05000f,   1.90000f,   -12.00000f,
            3.30000f,   1.90000f,   -12.00000f,
            3.50000f,   1.90000f,   -12.00000f,
            3.75000f,   1.90000f,   -12.00000f,
            4.10000f,   1.90000f,   -12.00000f,
            4.20000f,   1.90000f,   -12.00000f,
            4.20000f,   1.90000f,   -12.00000f,
            4.20000f,   1.90000f,   -12.00000f,
            4.20000f,   1.90000f,   -12.00000f,
            4.20000f,   1.90000f,   -12.00000f,
            4.20000f,   1.90000f,   -12.00000f

    };

    /**
     * Rotation around Y for each pose.
     */
    private float[] beaconRotY = {
            0.00000f,   0.00000f,
            0.00000f,   0.00000f,
            0.00000f,   0.00000f,
            0.00000f,   0.00000f,
            0.00000f,   0.00000f,
            0.00000f,   0.00000f,
            0.00000f,   180.00000f,
            180.00000f,   180.00000f,
            180.00000f,   180.00000f,
            180.00000f,   180.00000f,
            180.00000f,   180.00000f,
            180.00000f,   180.00000f,
            180.00000f,
    };

    /**
     * Scale for each pose.
     */
    private float[] beaconScale = {
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.0000f,   0.5000f,   1.0000f,
            3.0000f,   0.5000f,   1.0000f,
            2.5000f,   0.5000f,   1.0000f,
            2.0000f,   0.5000f,   1.0000f,
            1.5000f,   0.5000f,   1.0000f,
            1.0000f,   0.5000f,   1.0000f,
            1.0000f,   0.5000f,   1.0000f,
            1.0000f,   0.5000f,   1.0000f,
            1.5000f,   0.5000f,   1.0000f,
            2.0000f,   0.5000f,   1.0000f,
            2.5000f,   0.5000f,   1.0000f,
            3.0000f,   0.5000f,   1.0000f,
            4.0000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.5000f,   0.5000f,   1.0000f,
            4.3000f,   0.5000f,   1.0000f,
            4.3000f,   0.5000f,   1.0000f
    };

    // Model index shown for each pose
    private int[] indexSeq1 = {0,1,2,3,4,5,6,7,8,9,10,11,12,11,10,9,8,7,6,5,4,3,2,1,0};

    // Maximum number of 3D frames available;
    public int MAX_BOTSEQ_SEQUENCES = indexSeq1.length;

    // Auxiliary objects
    Random random = new Random();
    /**
     * Target steps per second; the constructor turns it into the step period held in THIS_TPF.
     */
    private int THIS_FPS = 25;
    private int THIS_TPF = 40;

    /**
     * Time of the last pose step, in milliseconds from SystemClock.elapsedRealtime.
     */
    private long prevT = 0;  // Auxiliary Time Holder
    private long currT = 0;  // Auxiliary Time Holder
    private float interpolationFrames = 1;   // How many frames should we use
    // for interpolation between poses.
    private float opacityINC = 0.25f;
    /**
     * Pose number, an index into the per-pose tables from 0 to 24; starting at 1 makes the first
     * pair shown poses 0 and 1.
     */
    private int currPose = 1;
    private int prevPose = 0; // automatically interpolated/derived from currPose and currPoseINC
    private float nxtOpacity = 0.0f;
    /**
     * Step direction, +1 or -1, flipped whenever currPose lands on either end of the sequence.
     */
    private int currPoseINC = 1;
    /**
     * Multiplies the per-tick opacity step; update reads it only in its cross-fade branch.
     */
    private float speedFactor = 1;

    RealBeaconController() {
        //Convert from fps to Tpf (Ticks per Frame)
        prevT = SystemClock.elapsedRealtime();
        // Integer division: 1000 / 25 gives 40 ms between steps.
        THIS_TPF = 1000/THIS_FPS;
        // With interpolationFrames at 1 this is exactly 1.0, so the opacityINC > 1 test in update
        // fails and each step is a direct switch.
        opacityINC = 1.0f/interpolationFrames;
    }

    /**
     * Rotation follows the current pose only; entries 0 to 12 are 0 degrees and 13 to 24 are 180,
     * so the return run from model 12 shows the beacon turned around.
     */
    public float getRotY() {
        return beaconRotY[currPose];
    }

    public float opacity() {
        return nxtOpacity;
    }

    /**
     * Returns the model index from indexSeq1, not the pose number; poses 11 and 13 both give model
     * 11.
     */
    public int getPrevPose() {
        return indexSeq1[prevPose];
    }

    /**
     * Pose p starts at entry p * 3 in the xyz tables; pose 2 reads entries 6, 7 and 8.
     */
    public float getPrevTransX() {
        return beaconTrans[(prevPose * 3) + 0];
    }

    public float getPrevTransY() {
        return beaconTrans[(prevPose * 3) + 1];
    }

    public float getPrevTransZ() {
        return beaconTrans[(prevPose * 3) + 2];
    }

    public float getPrevScaleX() {
        return beaconScale[(prevPose * 3) + 0];
    }

    public float getPrevScaleY() {
        return beaconScale[(prevPose * 3) + 1];
    }

    public float getPrevScaleZ() {
        return beaconScale[(prevPose * 3) + 2];
    }

    public int getCurrPose() {
        return indexSeq1[currPose];
    }

    public float getCurrTransX() {
        return beaconTrans[(currPose * 3) + 0];
    }

    public float getCurrTransY() {
        return beaconTrans[(currPose * 3) + 1];
    }

    public float getCurrTransZ() {
        return beaconTrans[(currPose * 3) + 2];
    }

    public float getCurrScaleX() {
        return beaconScale[(currPose * 3) + 0];
    }

    public float getCurrScaleY() {
        return beaconScale[(currPose * 3) + 1];
    }

    public float getCurrScaleZ() {
        return beaconScale[(currPose * 3) + 2];
    }

    public void setSpeedFactor(float fact) {
        speedFactor = fact;
    }

    /**
     * True while poses rise toward 24, false on the way back down.
     */
    public Boolean isBeamFront() {
        return currPoseINC > 0 ? true : false;
    }

    public void update() {
        currT = SystemClock.elapsedRealtime();
        // The test is strictly greater, so a step needs at least 41 ms; prevT is set to now rather
        // than advanced by the period, so a late call never yields more than one step.
        if (currT - prevT > THIS_TPF) {
            // Re-sync the time
            prevT = currT;

            if (opacityINC > 1) {
                // Case where we interpolate
                // We need interpolationFrames to reach 1.0 opacity
                nxtOpacity += opacityINC * speedFactor;
                // The fade completes one step past full opacity, then opacity resets to 0 and the
                // pose advances.
                if (nxtOpacity >= opacityINC * speedFactor + 1) {
                    nxtOpacity = 0;
                    prevPose = currPose;
                    // Advance to the next pose ?
                    currPose = currPose + currPoseINC;
                    // Flipping on the pose that lands on an end keeps currPose within 0 to 24:
                    // stepping 23 to 24 sets the direction to -1, so the next step goes back to
                    // 23.
                    if ((currPose >= MAX_BOTSEQ_SEQUENCES - 1) || (currPose <= 0)) {
                        currPoseINC = -currPoseINC;
                    }
                }
            } else {
                // Direct transition from 1 model to the other
                nxtOpacity = 1;
                // Opacity stays pinned at 1 and the pose moves every tick; after 1 comes 0, where
                // the direction turns forward again.
                prevPose = currPose;
                currPose = currPose + currPoseINC;
                if ((currPose >= MAX_BOTSEQ_SEQUENCES - 1) || (currPose <= 0)) {
                    currPoseINC = -currPoseINC;
                }
            }
        }
    }
}
