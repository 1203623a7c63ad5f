// Stand-in for Minecraft's chicken: an animal with a climate variant.
package net.minecraft.world.entity.animal.chicken;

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
 * whereas the game's chicken follows data-driven variant spawn rules; egg laying is absent here.
 */
public class Chicken extends Animal {
    private Holder<ChickenVariant> variant = Holder.direct(ChickenVariant.TEMPERATE);

    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }

    public Holder<ChickenVariant> getVariant() {
        return variant;
    }

    public void setVariant(Holder<ChickenVariant> variant) {
        this.variant = variant;
    }

    /** Takes the variant of the climate where it spawns. */
    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason,
            @Nullable SpawnGroupData groupData) {
        setVariant(Holder.direct(ChickenVariant.byTemperature(level.getBiome(blockPosition()).value().getBaseTemperature())));
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof Chicken same) variant = same.variant;
    }
}
