// Stand-in for Minecraft's screen effect renderer: the item that pops up and spins across the screen (a used totem).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class ScreenEffectRenderer {
    private static final int ACTIVATION_TICKS = 40;
    private final Minecraft minecraft;
    private final RandomSource random = RandomSource.create();
    private final ItemStackRenderState itemState = new ItemStackRenderState();
    private @Nullable ItemStack itemActivationItem;
    private int itemActivationTicks;
    private float itemActivationOffX;
    private float itemActivationOffY;

    public ScreenEffectRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void displayItemActivation(ItemStack stack) {
        itemActivationItem = stack;
        itemActivationTicks = ACTIVATION_TICKS;
        itemActivationOffX = random.nextFloat() * 2f - 1f;
        itemActivationOffY = random.nextFloat() * 2f - 1f;
    }

    public void tick() {
        if (itemActivationTicks > 0 && --itemActivationTicks == 0) itemActivationItem = null;
    }

    /** The item grows out of the screen centre toward a random corner while it turns about its upright axis. */
    public void renderItemActivationAnimation(SubmitNodeCollector collector, float partialTick) {
        if (itemActivationItem == null || itemActivationTicks <= 0) return;
        float t = Mth.clamp((ACTIVATION_TICKS - itemActivationTicks + partialTick) / ACTIVATION_TICKS, 0f, 1f);
        float ease = t * t;
        PoseStack poseStack = new PoseStack();
        poseStack.pushPose();
        poseStack.translate(itemActivationOffX * ease * 0.5f, itemActivationOffY * ease * 0.5f, -50f + 40f * ease);
        float size = 50f + 175f * Mth.sin(t * (float) Math.PI);
        poseStack.scale(size, size, size);
        float spin = 900.0F * ease;
        poseStack.rotateDegrees(Axis.YP, spin);
        poseStack.rotateDegrees(Axis.XP, 6f * Mth.cos(t * 8f));
        minecraft.getItemModelResolver().updateForTopItem(itemState, itemActivationItem, ItemDisplayContext.GROUND,
                minecraft.level, minecraft.player, 0);
        itemState.submit(poseStack, collector, 0xF000F0);
        poseStack.popPose();
    }
}
