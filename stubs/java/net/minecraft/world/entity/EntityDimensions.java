// Stand-in for Minecraft's entity dimensions: width, height and eye height of an entity's box.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight) {
    /** Eyes at 85% of the height, as most entities have them. */
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }

    public EntityDimensions scale(float factor) {
        return new EntityDimensions(width * factor, height * factor, eyeHeight * factor);
    }
}
