// Stand-in for Minecraft's lightning bolt: a strike that lasts a few ticks and thunders as it lands.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    /** Ticks the strike stays in the level. */
    private static final int LIFE = 3;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    // On its first tick the strike is heard where it landed: thunder loud enough to carry across the sky, and the
    // crack of the impact nearby. A client level plays them; another level only records them.
    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1) {
            level.playLocalSound(getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER,
                    64.0F, 0.9F + (random.nextFloat() - 0.5F) * 0.2F, false);
            level.playLocalSound(getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.WEATHER,
                    2.0F, 1.0F, false);
        }
        if (tickCount >= LIFE) discard();
    }
}
