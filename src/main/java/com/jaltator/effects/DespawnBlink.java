package com.jaltator.effects;

import com.jaltator.Tactile;

import net.minecraft.world.entity.item.ItemEntity;

/**
 * Items in the last twenty seconds of their life blink, speeding up toward the despawn.
 * Purely a render-time check of the item's age; the server does the deleting.
 */
public final class DespawnBlink {
    /** Vanilla keeps a dropped item for five minutes. */
    private static final int LIFETIME = 6000;
    /** Warning window before despawn, in ticks. */
    private static final int WARNING = 400;
    /**
     * Blink-rate curve constant.
     *
     * <p>Higher values make the blinking accelerate harder near the end.
     */
    private static final float K = 0.045f;

    /**
     * The age at which an item's despawn clock restarted.
     */
    public interface Clock {
        int tactile$grewAt();
    }

    private DespawnBlink() {
    }

    /**
     * Returns true on frames where the item should not be drawn. Items with no gravity or riding
     * something never blink.
     */
    public static boolean hidden(ItemEntity item, float partialTicks) {
        if (!Tactile.config.enabled || !Tactile.config.effects.despawnBlink
                || item.isNoGravity() || item.isPassenger()) {
            return false;
        }
        /*
         * Items that record a restart of their clock count their age from there.
         */
        int age = item.getAge() - (item instanceof Clock clock ? clock.tactile$grewAt() : 0);
        // This is fractional ticks left, for example 300 at age 5700. The partial tick smooths the
        // timing between ticks.
        float left = LIFETIME - (age + partialTicks);
        // Outside the last 400 ticks, or once time is up, the item stays visible.
        if (left > WARNING || left <= 0) return false;
        //Blinks speed up as the end nears.
        float blinks = (float) (Math.log(2 + K * left) / K);
        return ((int) Math.floor(blinks * 2f) & 1) == 1;
    }
}
