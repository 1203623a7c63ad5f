// Stand-in for Minecraft's fishing hook render state: the bobber, and where its line starts relative to it.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.phys.Vec3;

public class FishingHookRenderState extends EntityRenderState {
    public Vec3 lineOriginOffset = Vec3.ZERO;
}
