// Stand-in for Minecraft's parrot: an animal in one of five plumages.
package net.minecraft.world.entity.animal.parrot;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Every parrot here stays RED_BLUE until setVariant, unlike the game's parrot, which picks a
 * random variant when it spawns.
 */
public class Parrot extends Animal {
    public enum Variant {
        RED_BLUE, BLUE, GREEN, YELLOW_BLUE, GRAY
    }

    private Variant variant = Variant.RED_BLUE;

    public Parrot(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof Parrot parrot) variant = parrot.variant;
    }
}
