// Stand-in for Minecraft's pig: an animal with a climate variant.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * In this stub the variant comes only from the spawn biome's base temperature (cold below 0.3),
 * whereas the game's pig follows data-driven variant spawn rules, which also give a warm pig;
 * saddling is absent here.
 */
public class Pig extends Animal {
    private Holder<PigVariant> variant = Holder.direct(PigVariant.TEMPERATE);

    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    public Holder<PigVariant> getVariant() {
        return variant;
    }

    public void setVariant(Holder<PigVariant> variant) {
        this.variant = variant;
    }

    /** Takes the variant of the climate where it spawns. */
    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason,
            @Nullable SpawnGroupData groupData) {
        setVariant(Holder.direct(PigVariant.byTemperature(level.getBiome(blockPosition()).value().getBaseTemperature())));
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof Pig same) variant = same.variant;
    }
}
