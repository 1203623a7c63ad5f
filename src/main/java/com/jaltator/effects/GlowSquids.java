package com.jaltator.effects;

import com.jaltator.Tactile;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Glow squid trance: a glow squid close by and in view slowly tints the screen with its
 * cyan glow, and the tint fades once it is gone or out of sight.
 */
public final class GlowSquids {
    /** How close a squid must be to draw the player in, in blocks. */
    private static final double RANGE = 8.0;
    /** Cosine of the widest angle from the view direction that still counts as in view. */
    private static final double VIEW_COS = 0.8;
    /** Strength gained per tick while a squid holds the gaze, and lost per tick otherwise. */
    private static final float RISE = 0.02f;
    private static final float FALL = 0.05f;
    /** Strongest alpha of the overlay at full trance. */
    private static final float MAX_ALPHA = 0.35f;
    private static final int GLOW = 0x2FD8C8;

    /** Trance strength from 0 to 1, this tick and the last. */
    private static float trance, tranceO;

    private GlowSquids() {}

    public static void tick(Minecraft mc) {
        tranceO = trance;
        Player player = mc.player;
        boolean held = mc.level != null && player != null && !mc.isPaused()
                && Tactile.config.enabled && Tactile.config.world.glowSquid && gazing(player);
        trance = held ? Math.min(1f, trance + RISE) : Math.max(0f, trance - FALL);
    }

    // True when a glow squid is within range and inside the view cone.
    private static boolean gazing(Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 view = player.getViewVector(1f);
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(RANGE))) {
            if (e.getType() != EntityTypes.GLOW_SQUID || !e.isAlive()) continue;
            Vec3 to = e.position().subtract(eye);
            double dist = to.length();
            if (dist <= RANGE && dist > 0 && to.dot(view) / dist >= VIEW_COS) return true;
        }
        return false;
    }

    public static void overlay(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null
                || !Tactile.config.enabled || !Tactile.config.world.glowSquid) return;
        float strength = Mth.lerp(deltaTracker.getGameTimeDeltaPartialTick(false), tranceO, trance);
        if (strength <= 0f) return;
        int alpha = Math.round(Math.min(1f, strength * MAX_ALPHA * Tactile.intensity()) * 255f);
        if (alpha <= 0) return;
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), alpha << 24 | GLOW);
    }
}
