// Stand-in for Minecraft's block sound type: the step, fall and place sounds of a material.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Each type holds only step, fall, place and hit events, all named block.<name>.<kind>.
 * Minecraft's SoundType also carries a break sound, a volume and a pitch, and some of its types
 * reuse other blocks' events.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType POWDER_SNOW = new SoundType("powder_snow");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType IRON = new SoundType("iron");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType COPPER_BULB = new SoundType("copper_bulb");
    public static final SoundType COPPER_GRATE = new SoundType("copper_grate");
    public static final SoundType CHAIN = new SoundType("chain");
    /**
     * Minecraft plays anvil sounds at 0.3 volume, but this stub has no volume.
     */
    public static final SoundType ANVIL = new SoundType("anvil");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
    public static final SoundType HEAVY_CORE = new SoundType("heavy_core");
    public static final SoundType NETHER_WOOD = new SoundType("nether_wood");
    public static final SoundType BAMBOO_WOOD = new SoundType("bamboo_wood");
    public static final SoundType CHERRY_WOOD = new SoundType("cherry_wood");
    public static final SoundType SCAFFOLDING = new SoundType("scaffolding");
    public static final SoundType LADDER = new SoundType("ladder");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");
    public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate");
    public static final SoundType DEEPSLATE_TILES = new SoundType("deepslate_tiles");
    public static final SoundType TUFF = new SoundType("tuff");
    public static final SoundType TUFF_BRICKS = new SoundType("tuff_bricks");
    public static final SoundType POLISHED_TUFF = new SoundType("polished_tuff");
    public static final SoundType CALCITE = new SoundType("calcite");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType NETHER_BRICKS = new SoundType("nether_bricks");
    public static final SoundType MUD_BRICKS = new SoundType("mud_bricks");
    public static final SoundType PACKED_MUD = new SoundType("packed_mud");
    public static final SoundType MUD = new SoundType("mud");
    public static final SoundType ROOTED_DIRT = new SoundType("rooted_dirt");
    public static final SoundType MOSS = new SoundType("moss");
    public static final SoundType MOSS_CARPET = new SoundType("moss_carpet");
    public static final SoundType DRIPSTONE_BLOCK = new SoundType("dripstone_block");
    public static final SoundType POINTED_DRIPSTONE = new SoundType("pointed_dripstone");
    public static final SoundType SOUL_SAND = new SoundType("soul_sand");
    public static final SoundType SOUL_SOIL = new SoundType("soul_soil");
    public static final SoundType SCULK = new SoundType("sculk");
    public static final SoundType SCULK_VEIN = new SoundType("sculk_vein");
    public static final SoundType SCULK_SENSOR = new SoundType("sculk_sensor");
    public static final SoundType SCULK_CATALYST = new SoundType("sculk_catalyst");
    public static final SoundType SCULK_SHRIEKER = new SoundType("sculk_shrieker");
    public static final SoundType CHERRY_LEAVES = new SoundType("cherry_leaves");
    public static final SoundType AZALEA_LEAVES = new SoundType("azalea_leaves");
    public static final SoundType AZALEA = new SoundType("azalea");
    public static final SoundType FLOWERING_AZALEA = new SoundType("flowering_azalea");
    public static final SoundType PINK_PETALS = new SoundType("pink_petals");
    public static final SoundType WET_GRASS = new SoundType("wet_grass");
    /**
     * Minecraft's crop type steps, hits and falls with the grass sounds and places with the crop
     * planting sound, so these block.crop names differ from it.
     */
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType VINE = new SoundType("vine");
    public static final SoundType CAVE_VINES = new SoundType("cave_vines");
    public static final SoundType WEEPING_VINES = new SoundType("weeping_vines");
    public static final SoundType HANGING_ROOTS = new SoundType("hanging_roots");
    public static final SoundType CANDLE = new SoundType("candle");

    private final SoundEvent stepSound;
    private final SoundEvent fallSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;

    /** The "block.<name>.step" / ".fall" / ".place" events of one material. */
    private SoundType(String name) {
        stepSound = event(name, "step");
        fallSound = event(name, "fall");
        placeSound = event(name, "place");
        hitSound = event(name, "hit");
    }

    private static SoundEvent event(String name, String what) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + "." + what));
    }

    public SoundEvent getStepSound() {
        return stepSound;
    }

    public SoundEvent getFallSound() {
        return fallSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}
