// Stand-in for Minecraft's first-person player render state: the arms and what they hold this frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class PlayerRenderState {
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    public @Nullable ItemStack mainHandItem;
    public @Nullable ItemStack offhandItem;
    /** Swing progress 0..1 of the main hand, 0 when not swinging. */
    public float attackAnim;
}
