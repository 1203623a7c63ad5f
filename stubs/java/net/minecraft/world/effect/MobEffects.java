// Stand-in for Minecraft's list of mob effects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect());
}
