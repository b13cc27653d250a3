/*
 * Animates a pulsing, slowly spinning flare, advanced by wall-clock time. Each update that finds
 * more than TPF milliseconds, and more than timeWait milliseconds, since the last step does two
 * things: it changes the scale by scaleINC and adds rotINC to the Y rotation. The scale bounces
 * between about LENS_SCALE_BASE and zero. After the scale drops below zero, the next step is held
 * back for pulseInterval milliseconds and flareOn reads 0. Position and the remaining getters
 * return values that update leaves unchanged.
 */
package pelvatra.ogl.unrealseascapelite;

import android.os.SystemClock;

public class LensFlareController {
    private float FPS = 25.0f;
    private float TPF = 40.0f;
    private long prevT = 0;
    private long currT = 0;
    private float pulseTime = 100.0f;
    private float pulseInterval = 2000.0f;
    private long timeWait = 0;
    private float lensCoordX = 2.95f;
    private float lensCoordY = 2.6f;
    private float lensCoordZ = -15.0f;
    private float LENS_SCALE_BASE = 0.4f;
    private float lensScaleX = this.LENS_SCALE_BASE;
    private float lensScaleY = this.LENS_SCALE_BASE;
    private float lensScaleZ = 1.0f;
    private float scaleINC = 0.01f;
    private float lensRotX = 0.0f;
    private float lensRotY = 0.0f;
    private float lensRotZ = 0.0f;
    private float rotINC = 0.01f;
    private float beaconRotY = 0.0f;
    private float beaconrotINC = 0.25f;
    public int flareOn = 0;

    LensFlareController() {
        // 0.4 * 1000 / (100 * 25) = 0.16 per step. One shrink from 0.4 to below zero therefore
        // takes three 40 ms steps, about the 100 ms pulseTime.
        this.scaleINC = (this.lensScaleX * 1000.0f) / (this.pulseTime * this.FPS);
        this.prevT = SystemClock.elapsedRealtime();
        this.TPF = 1000.0f / this.FPS;
    }

    public float getLensScaleX() {
        return this.lensScaleX;
    }

    public float getLensScaleY() {
        return this.lensScaleY;
    }

    public float getLensScaleZ() {
        return this.lensScaleZ;
    }

    public float getLensCoordX() {
        return this.lensCoordX;
    }

    public float getLensCoordY() {
        return this.lensCoordY;
    }

    public float getLensCoordZ() {
        return this.lensCoordZ;
    }

    public float getLensRotX() {
        return this.lensRotX;
    }

    public float getLensRotY() {
        return this.lensRotY;
    }

    public float getLensRotZ() {
        return this.lensRotZ;
    }

    public float getBeaconRotY() {
        return this.beaconRotY;
    }

    public void update() {
        this.currT = SystemClock.elapsedRealtime();
        // Both gaps must be exceeded, so after a pulse ends the 2000 ms timeWait delays the next
        // step. Any step that runs clears the wait again.
        if (this.currT - this.prevT > this.TPF && this.currT - this.prevT > this.timeWait) {
            if (this.currT - this.prevT < this.timeWait) {
                this.flareOn = 0;
            } else {
                this.flareOn = 1;
            }
            this.prevT = this.currT;
            this.timeWait = 0L;
            this.lensRotY += this.rotINC;
            // Keeps the angle in [0, 360). At 0.01 per step, one full turn takes 36000 steps.
            if (this.lensRotY >= 360.0f) {
                this.lensRotY -= 360.0f;
            }
            this.lensScaleX += this.scaleINC;
            this.lensScaleY += this.scaleINC;
            // The scale runs about 0.4, 0.56 (flip to shrinking), 0.4, 0.24, 0.08, -0.08 (flip to
            // growing and start the wait), 0.08 and on. It overshoots each bound by one step
            // before reversing.
            if (this.lensScaleY > this.LENS_SCALE_BASE || this.lensScaleY < 0.0f) {
                this.scaleINC = -this.scaleINC;
            }
            if (this.lensScaleY < 0.0f) {
                this.timeWait = (long) this.pulseInterval;
                this.flareOn = 0;
            }
        }
    }
}
