// Stand-in for Minecraft's delta tracker: how far the current frame lies between two game ticks.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick;

    public void setPartialTick(float partialTick) {
        this.partialTick = partialTick;
    }

    // The game's tick rate is never frozen here, so both callers get the frame's partial tick.
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
