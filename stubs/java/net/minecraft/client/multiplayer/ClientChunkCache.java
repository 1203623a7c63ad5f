// Stand-in for Minecraft's client chunk cache: the chunks the client holds, those within view distance of the player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientChunkCache {
    private final Minecraft minecraft;

    public ClientChunkCache(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean hasChunk(int x, int z) {
        if (minecraft.player == null) {
            return false;
        }
        BlockPos at = minecraft.player.blockPosition();
        int distance = minecraft.options.getEffectiveRenderDistance();
        return Math.abs(x - (at.getX() >> 4)) <= distance && Math.abs(z - (at.getZ() >> 4)) <= distance;
    }
}
