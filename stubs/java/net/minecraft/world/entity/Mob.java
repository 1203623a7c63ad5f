// Stand-in for Minecraft's mob: a living entity that is spawned into the world, grown or a baby.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Mob extends LivingEntity {
    private boolean baby;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
        refreshDimensions();
    }

    /** The usual setup of a freshly spawned mob: a few in twenty are left-handed. */
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason,
            @Nullable SpawnGroupData groupData) {
        setMainArm(random.nextFloat() < 0.05F ? HumanoidArm.LEFT : HumanoidArm.RIGHT);
        return groupData;
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof Mob mob) {
            setBaby(mob.baby);
            setMainArm(mob.getMainArm());
        }
    }
}
