// Stand-in for Minecraft's entity type: how to make an entity of one kind, and its size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class EntityType<T extends Entity> {
    /** Makes a fresh entity of a type in a level. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final @Nullable EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    public EntityType(@Nullable EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    /** A new entity of this type, or null for types that are not made this way (players). */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public String getDescriptionId() {
        Identifier id = getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    @Override
    public String toString() {
        return String.valueOf(getKey(this));
    }
}
