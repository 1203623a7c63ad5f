// Stand-in for Minecraft's tick rate manager: whether the world's ticking is frozen.
package net.minecraft.world;

public class TickRateManager {
    private boolean frozen;

    public boolean runsNormally() {
        return !frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
