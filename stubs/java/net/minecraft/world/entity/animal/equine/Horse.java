// Stand-in for Minecraft's horse: an animal that may graze or rear, easing into and out of each.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Horse extends Animal {
    private boolean eating;
    private boolean standing;
    private float eatAnim, eatAnimO, standAnim, standAnimO;

    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    public void setEating(boolean eating) {
        this.eating = eating;
    }

    public void setStanding(boolean standing) {
        this.standing = standing;
    }

    // Each animation moves a fifth of the way a tick toward 1 while it lasts, and back to 0 after.
    @Override
    public void tick() {
        super.tick();
        eatAnimO = eatAnim;
        standAnimO = standAnim;
        eatAnim = Mth.clamp(eatAnim + (eating ? 0.2f : -0.2f), 0f, 1f);
        standAnim = Mth.clamp(standAnim + (standing ? 0.2f : -0.2f), 0f, 1f);
    }

    public float getEatAnim(float partialTick) {
        return Mth.lerp(partialTick, eatAnimO, eatAnim);
    }

    public float getStandAnim(float partialTick) {
        return Mth.lerp(partialTick, standAnimO, standAnim);
    }
}
