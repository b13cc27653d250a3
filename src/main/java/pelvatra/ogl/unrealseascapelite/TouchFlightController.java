package pelvatra.ogl.unrealseascapelite;

public class TouchFlightController {

	private float inc = 0.0f;
	
	private float rangeYPixels = 800.0f;
	
	private int MAX_SIM_FLIGHTS = 10;
	private int MAX_SEQGULL_TEXTURES = 13;
	
	public SeagullController[] sgfc = new SeagullController[50];
	
	private float touchX = 0.0f;
	private float touchY = 0.0f;
	
	/**
	 * Allocates a controller for slots 0 to maxNrSimultaneousFlights-1 only, so the value must not
	 * exceed the array length of 50.
	 */
	TouchFlightController(int maxNrSimultaneousFlights){
		MAX_SIM_FLIGHTS = maxNrSimultaneousFlights;
		
		for(int i=0; i < MAX_SIM_FLIGHTS; i++){
			sgfc[i] = new SeagullController(MAX_SEQGULL_TEXTURES);
		}
	}
	
	public void setScreenHeight(float ht)
	{
		rangeYPixels = ht;
	}
	
	/**
	 * Restarts one idle bird from a fixed start point toward a fixed target, with only its start
	 * height taken from the last touch.
	 */
	private void commandBirdToFly(int which)
	{
		sgfc[which].repeatFlight(1);
		sgfc[which].currWaitTime = 0;
		
		sgfc[which].setSpeed(2);
		// start height follows the touched screen row
		sgfc[which].setInitCoords(-20.0f, 
								((1.f-(touchY/rangeYPixels))*60.0f)-35.0f, 
									  -80.0f - 0.0f);
				
		sgfc[which].setTargetCoords(110.0f, 
									60.0f,
									-300.0f);
		
		inc += 0.2f;
		if(inc > 2.0f)
		{
			inc = 0.0f;
		}
		
	}
	
	/**
	 * Each touch launches at most one bird, the first slot not in transit. If all are flying, the
	 * touch only updates the stored coordinates.
	 */
	public void setTouchCoords(float x, float y)
	{
		touchX = x;
		touchY = y;
		 
		//launch a bird
			for (int i = 0; i < MAX_SIM_FLIGHTS; i++) { // if we find a bird not
														// flying, launch it
				if (! sgfc[i].inTransit) {
					commandBirdToFly(i);
					break;
				}
			}
	}
	
	/**
	 * Only birds with repeats left are advanced. A bird whose repeat count has reached zero stays
	 * where it is.
	 */
	public void updateAllPoses(){
	
		for(int i=0; i < MAX_SIM_FLIGHTS; i++){ // move all the in transit seagulls
			if(sgfc[i].getRepeatFlight() > 0) //use to keep track of each seagull's repeats
				sgfc[i].updatePose();
		}
	}
}
