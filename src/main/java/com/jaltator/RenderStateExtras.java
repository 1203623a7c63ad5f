/*
 * Paired getters and setters, all prefixed tactile$, for extra values an implementing type
 * carries: an object tag, floats, float arrays, a flag and an int seed.
 */
package com.jaltator;

public interface RenderStateExtras {

	Object tactile$farmTag();

	void tactile$setFarmTag(Object tag);

	float tactile$spin();

	void tactile$setSpin(float spin);

	float[] tactile$offset();

	void tactile$setOffset(float[] offset);

	boolean tactile$hidden();

	void tactile$setHidden(boolean hidden);

	float tactile$beat();

	void tactile$setBeat(float beat);

	float[] tactile$limbs();

	void tactile$setLimbs(float[] limbs);

	int tactile$seed();

	void tactile$setSeed(int seed);
}
