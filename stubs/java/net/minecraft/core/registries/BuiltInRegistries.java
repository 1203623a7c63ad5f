// Stand-in for Minecraft's built-in registries; the owners' constants register themselves into them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    /** The game reads its songs from data; here they are fixed, registered by JukeboxSongs. */
    public static final Registry<JukeboxSong> JUKEBOX_SONG = new Registry<>(Registries.JUKEBOX_SONG);
}
