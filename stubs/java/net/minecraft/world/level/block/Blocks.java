// Stand-in for Minecraft's block constants: each a distinct block of its kind, registered under its id.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Builds each block constant once, in field order, and registers it in the block registry under
 * its bare id through register, with p, plant and the other helpers supplying shared property
 * chains. Unlike the game, this stub sets shapes and default state values on the Properties
 * builder, where the game defines them in the block classes. It also gives every block one fixed
 * light level, where the game can tie light to block state.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(p().air()));
    public static final Block STONE = register("stone", new Block(p().mapColor(MapColor.STONE)));
    public static final Block DIRT = register("dirt", new Block(p().mapColor(MapColor.DIRT).sound(SoundType.GRAVEL)));
    /**
     * GRASS_BLOCK, MUD, ICE and several similar constants are plain Block here, while the game
     * gives them their own classes (GrassBlock, MudBlock, IceBlock and so on), so none of those
     * classes' behaviour is present.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(p().mapColor(MapColor.GRASS).sound(SoundType.GRASS)));
    public static final Block MUD = register("mud", new Block(p().mapColor(MapColor.COLOR_GRAY).sound(SoundType.MUD).shape(0, 0, 0, 16, 14, 16)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(p().mapColor(MapColor.COLOR_GREEN).sound(SoundType.MOSS)));
    public static final Block MOSS_CARPET = register("moss_carpet", new Block(p().mapColor(MapColor.COLOR_GREEN).sound(SoundType.MOSS_CARPET).shape(0, 0, 0, 16, 1, 16)));
    public static final Block GRAVEL = register("gravel", new Block(p().mapColor(MapColor.STONE).sound(SoundType.GRAVEL)));
    public static final Block SAND = register("sand", new Block(p().mapColor(MapColor.SAND).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(p().mapColor(MapColor.COLOR_ORANGE).sound(SoundType.SAND)));
    public static final Block ICE = register("ice", new Block(p().mapColor(MapColor.ICE).sound(SoundType.GLASS).noOcclusion()));
    public static final Block SNOW = register("snow", new SnowLayerBlock(p().mapColor(MapColor.SNOW).sound(SoundType.SNOW)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(p().mapColor(MapColor.SNOW).sound(SoundType.SNOW)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block OAK_LOG = register("oak_log", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block HAY_BLOCK = register("hay_block", new Block(p().mapColor(MapColor.COLOR_YELLOW).sound(SoundType.GRASS)));
    public static final Block SOUL_SAND = register("soul_sand", new Block(p().mapColor(MapColor.COLOR_BROWN).sound(SoundType.SOUL_SAND)));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(p().mapColor(MapColor.COLOR_BROWN).sound(SoundType.SOUL_SOIL)));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(p().mapColor(MapColor.TERRACOTTA_BROWN).sound(SoundType.DRIPSTONE_BLOCK)));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new PointedDripstoneBlock(p().mapColor(MapColor.TERRACOTTA_BROWN)
            .sound(SoundType.POINTED_DRIPSTONE).shape(5, 0, 5, 11, 16, 11).with(BlockStateProperties.WATERLOGGED, false)));
    public static final Block GLASS = register("glass", new TransparentBlock(p().sound(SoundType.GLASS).noOcclusion()));
    public static final Block GLASS_PANE = register("glass_pane", new IronBarsBlock(p().sound(SoundType.GLASS)));
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(p().mapColor(MapColor.METAL).sound(SoundType.IRON)));

    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, p().mapColor(MapColor.WATER)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, p().lightLevel(15).mapColor(MapColor.FIRE)));

    public static final Block OAK_LEAVES = register("oak_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block BIRCH_LEAVES = register("birch_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block ACACIA_LEAVES = register("acacia_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", leaves(SoundType.GRASS, 0.01f, null));
    public static final Block AZALEA_LEAVES = register("azalea_leaves", leaves(SoundType.AZALEA_LEAVES, 0.01f, null));
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", leaves(SoundType.AZALEA_LEAVES, 0.01f, null));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", leaves(SoundType.CHERRY_LEAVES, 0.1f, ParticleTypes.CHERRY_LEAVES));
    public static final Block PALE_OAK_LEAVES = register("pale_oak_leaves", leaves(SoundType.GRASS, 0.02f, ParticleTypes.PALE_OAK_LEAVES));
    public static final Block AZALEA = register("azalea", new Block(p().mapColor(MapColor.PLANT).sound(SoundType.AZALEA).noOcclusion()));
    public static final Block FLOWERING_AZALEA = register("flowering_azalea", new Block(p().mapColor(MapColor.PLANT).sound(SoundType.FLOWERING_AZALEA).noOcclusion()));

    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(plant(SoundType.GRASS)));
    public static final Block FERN = register("fern", new TallGrassBlock(plant(SoundType.GRASS)));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(plant(SoundType.GRASS)));
    public static final Block LARGE_FERN = register("large_fern", new DoublePlantBlock(plant(SoundType.GRASS)));
    public static final Block BUSH = register("bush", new BushBlock(plant(SoundType.GRASS)));
    public static final Block FIREFLY_BUSH = register("firefly_bush", new FireflyBushBlock(plant(SoundType.GRASS)));
    public static final Block DEAD_BUSH = register("dead_bush", new DryVegetationBlock(plant(SoundType.GRASS).mapColor(MapColor.WOOD)));
    public static final Block SHORT_DRY_GRASS = register("short_dry_grass", new ShortDryGrassBlock(plant(SoundType.GRASS).mapColor(MapColor.COLOR_YELLOW)));
    public static final Block TALL_DRY_GRASS = register("tall_dry_grass", new TallDryGrassBlock(plant(SoundType.GRASS).mapColor(MapColor.COLOR_YELLOW)));
    public static final Block DANDELION = register("dandelion", flower());
    public static final Block POPPY = register("poppy", flower());
    public static final Block BLUE_ORCHID = register("blue_orchid", flower());
    public static final Block ALLIUM = register("allium", flower());
    public static final Block AZURE_BLUET = register("azure_bluet", flower());
    public static final Block RED_TULIP = register("red_tulip", flower());
    public static final Block ORANGE_TULIP = register("orange_tulip", flower());
    public static final Block WHITE_TULIP = register("white_tulip", flower());
    public static final Block PINK_TULIP = register("pink_tulip", flower());
    public static final Block OXEYE_DAISY = register("oxeye_daisy", flower());
    public static final Block CORNFLOWER = register("cornflower", flower());
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", flower());
    public static final Block WITHER_ROSE = register("wither_rose", flower());
    public static final Block TORCHFLOWER = register("torchflower", flower());
    public static final Block OPEN_EYEBLOSSOM = register("open_eyeblossom", flower());
    public static final Block CLOSED_EYEBLOSSOM = register("closed_eyeblossom", flower());
    public static final Block SUNFLOWER = register("sunflower", new TallFlowerBlock(plant(SoundType.GRASS)));
    public static final Block LILAC = register("lilac", new TallFlowerBlock(plant(SoundType.GRASS)));
    public static final Block ROSE_BUSH = register("rose_bush", new TallFlowerBlock(plant(SoundType.GRASS)));
    public static final Block PEONY = register("peony", new TallFlowerBlock(plant(SoundType.GRASS)));
    public static final Block PITCHER_PLANT = register("pitcher_plant", new TallFlowerBlock(plant(SoundType.CROP)));
    public static final Block PINK_PETALS = register("pink_petals", new Block(plant(SoundType.PINK_PETALS).shape(0, 0, 0, 16, 3, 16)));
    public static final Block WILDFLOWERS = register("wildflowers", new Block(plant(SoundType.PINK_PETALS).shape(0, 0, 0, 16, 3, 16)));
    public static final Block CACTUS_FLOWER = register("cactus_flower", new Block(plant(SoundType.GRASS).shape(1, 0, 1, 15, 12, 15)));
    public static final Block WHEAT = register("wheat", new CropBlock(plant(SoundType.CROP)));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(plant(SoundType.CROP)));
    public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new AttachedStemBlock(plant(SoundType.CROP)));
    public static final Block PITCHER_CROP = register("pitcher_crop", new PitcherCropBlock(plant(SoundType.CROP)));
    public static final Block SEAGRASS = register("seagrass", new SeagrassBlock(plant(SoundType.WET_GRASS).mapColor(MapColor.WATER)));
    public static final Block TALL_SEAGRASS = register("tall_seagrass", new TallSeagrassBlock(plant(SoundType.WET_GRASS).mapColor(MapColor.WATER)));
    public static final Block KELP = register("kelp", new KelpBlock(plant(SoundType.WET_GRASS).mapColor(MapColor.WATER)));
    public static final Block KELP_PLANT = register("kelp_plant", new KelpPlantBlock(plant(SoundType.WET_GRASS).mapColor(MapColor.WATER)));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(plant(SoundType.GRASS).shape(2, 0, 2, 14, 16, 14)));
    public static final Block VINE = register("vine", new VineBlock(plant(SoundType.VINE).shape(0, 0, 0, 16, 16, 16)));
    public static final Block WEEPING_VINES = register("weeping_vines", new WeepingVinesBlock(plant(SoundType.WEEPING_VINES).mapColor(MapColor.COLOR_RED)));
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", new WeepingVinesPlantBlock(plant(SoundType.WEEPING_VINES).mapColor(MapColor.COLOR_RED)));
    public static final Block TWISTING_VINES = register("twisting_vines", new TwistingVinesBlock(plant(SoundType.WEEPING_VINES).mapColor(MapColor.COLOR_CYAN)));
    public static final Block TWISTING_VINES_PLANT = register("twisting_vines_plant", new TwistingVinesPlantBlock(plant(SoundType.WEEPING_VINES).mapColor(MapColor.COLOR_CYAN)));
    public static final Block CAVE_VINES = register("cave_vines", new CaveVinesBlock(plant(SoundType.CAVE_VINES)));
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new CaveVinesPlantBlock(plant(SoundType.CAVE_VINES)));
    public static final Block HANGING_ROOTS = register("hanging_roots", new HangingRootsBlock(plant(SoundType.HANGING_ROOTS).mapColor(MapColor.DIRT)));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block(plant(SoundType.GRASS).mapColor(MapColor.COLOR_BROWN).shape(5, 0, 5, 11, 6, 11)));
    public static final Block RED_MUSHROOM = register("red_mushroom", new Block(plant(SoundType.GRASS).mapColor(MapColor.COLOR_RED).shape(5, 0, 5, 11, 6, 11)));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", mushroomBlock(MapColor.DIRT));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", mushroomBlock(MapColor.COLOR_RED));

    public static final Block TORCH = register("torch", new BaseTorchBlock(p().lightLevel(14).sound(SoundType.WOOD)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(p().lightLevel(14).sound(SoundType.WOOD)));
    public static final Block SOUL_TORCH = register("soul_torch", new BaseTorchBlock(p().lightLevel(10).sound(SoundType.WOOD)));
    public static final Block SOUL_WALL_TORCH = register("soul_wall_torch", new WallTorchBlock(p().lightLevel(10).sound(SoundType.WOOD)));
    public static final Block COPPER_TORCH = register("copper_torch", new BaseTorchBlock(p().lightLevel(14).sound(SoundType.WOOD)));
    public static final Block COPPER_WALL_TORCH = register("copper_wall_torch", new WallTorchBlock(p().lightLevel(14).sound(SoundType.WOOD)));
    /**
     * Redstone torches give a fixed light of 7 here; in the game they give 7 only while lit.
     */
    public static final Block REDSTONE_TORCH = register("redstone_torch", new RedstoneTorchBlock(p().lightLevel(7).sound(SoundType.WOOD)));
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch", new RedstoneWallTorchBlock(p().lightLevel(7).sound(SoundType.WOOD)));
    public static final Block LANTERN = register("lantern", new LanternBlock(p().lightLevel(15).mapColor(MapColor.METAL).sound(SoundType.LANTERN)));
    /**
     * Fire and soul fire are plain Block here, unlike the game's FireBlock and SoulFireBlock, so
     * fire has no spreading or burning behaviour in this stub.
     */
    public static final Block FIRE = register("fire", new Block(p().lightLevel(15).mapColor(MapColor.FIRE).sound(SoundType.WOOL).noShape()));
    public static final Block SOUL_FIRE = register("soul_fire", new Block(p().lightLevel(10).mapColor(MapColor.COLOR_CYAN).sound(SoundType.WOOL).noShape()));
    /**
     * Campfires are plain Block here with LIT preset to true and a fixed light level, unlike the
     * game's CampfireBlock, whose light depends on LIT.
     */
    public static final Block CAMPFIRE = register("campfire", campfire(15));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", campfire(10));
    /**
     * The candle gives a fixed light of 3 even though LIT defaults to false. The game's
     * CandleBlock gives 3 per candle and only while lit, and it also tracks the candle count,
     * which this stub leaves out.
     */
    public static final Block CANDLE = register("candle", new Block(p().lightLevel(3).mapColor(MapColor.SAND).sound(SoundType.CANDLE).shape(7, 0, 7, 9, 6, 9)
            .with(BlockStateProperties.LIT, false).with(BlockStateProperties.WATERLOGGED, false)));
    public static final Block CANDLE_CAKE = register("candle_cake", new Block(p().lightLevel(3).sound(SoundType.WOOL).shape(1, 0, 1, 15, 8, 15)
            .with(BlockStateProperties.LIT, false)));
    public static final Block LIGHTNING_ROD = register("lightning_rod", new Block(p().mapColor(MapColor.COLOR_ORANGE).sound(SoundType.COPPER)
            .shape(6, 0, 6, 10, 16, 10).with(BlockStateProperties.POWERED, false).with(BlockStateProperties.WATERLOGGED, false)));
    public static final Block LADDER = register("ladder", new LadderBlock(p().mapColor(MapColor.WOOD).sound(SoundType.LADDER)));
    public static final Block SCAFFOLDING = register("scaffolding", new Block(p().mapColor(MapColor.SAND).sound(SoundType.SCAFFOLDING).noOcclusion()));
    public static final Block POWERED_RAIL = register("powered_rail", new PoweredRailBlock(p().sound(SoundType.METAL)));

    public static final Block SCULK = register("sculk", new Block(p().mapColor(MapColor.COLOR_BLACK).sound(SoundType.SCULK)));
    public static final Block SCULK_VEIN = register("sculk_vein", new MultifaceBlock(p().mapColor(MapColor.COLOR_BLACK).sound(SoundType.SCULK_VEIN).noCollision()));
    public static final Block SCULK_CATALYST = register("sculk_catalyst", new Block(p().lightLevel(6).mapColor(MapColor.COLOR_BLACK).sound(SoundType.SCULK_CATALYST)));
    public static final Block SCULK_SENSOR = register("sculk_sensor", sculkSlab(SoundType.SCULK_SENSOR));
    public static final Block CALIBRATED_SCULK_SENSOR = register("calibrated_sculk_sensor", sculkSlab(SoundType.SCULK_SENSOR));
    public static final Block SCULK_SHRIEKER = register("sculk_shrieker", sculkSlab(SoundType.SCULK_SHRIEKER));

    public static final Block BARREL = register("barrel", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block BLAST_FURNACE = register("blast_furnace", new Block(p().mapColor(MapColor.STONE)));
    public static final Block SMOKER = register("smoker", new Block(p().mapColor(MapColor.STONE)));
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block FLETCHING_TABLE = register("fletching_table", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block LOOM = register("loom", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD)));
    public static final Block COMPOSTER = register("composter", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD).noOcclusion()));
    public static final Block LECTERN = register("lectern", new Block(p().mapColor(MapColor.WOOD).sound(SoundType.WOOD).noOcclusion()));
    public static final Block STONECUTTER = register("stonecutter", new Block(p().mapColor(MapColor.STONE).shape(0, 0, 0, 16, 9, 16)));
    public static final Block GRINDSTONE = register("grindstone", new Block(p().mapColor(MapColor.METAL).sound(SoundType.STONE).shape(2, 0, 2, 14, 16, 14)));
    public static final Block BREWING_STAND = register("brewing_stand", new Block(p().lightLevel(1).mapColor(MapColor.METAL).sound(SoundType.METAL).shape(1, 0, 1, 15, 14, 15)));
    /**
     * The cauldron is an empty anonymous AbstractCauldronBlock here instead of the game's
     * CauldronBlock.
     */
    public static final Block CAULDRON = register("cauldron", new AbstractCauldronBlock(p().mapColor(MapColor.STONE).sound(SoundType.METAL)) {});

    /**
     * The game declares the sixteen dyed variants as separate constants, such as WHITE_WOOL. Here
     * each ColorSet builds one per DyeColor and registers it as the colour's serialized name plus
     * the suffix, and callers fetch a variant with pick.
     */
    public static final ColorSet<Block> WOOL = new ColorSet<>(color ->
            register(color.getSerializedName() + "_wool", new Block(p().mapColor(MapColor.WOOL).sound(SoundType.WOOL))));
    public static final ColorSet<Block> CARPET = new ColorSet<>(color ->
            register(color.getSerializedName() + "_carpet", new Block(p().mapColor(MapColor.WOOL).sound(SoundType.WOOL).shape(0, 0, 0, 16, 1, 16))));
    public static final ColorSet<Block> BED = new ColorSet<>(color ->
            register(color.getSerializedName() + "_bed", new BedBlock(color, p().mapColor(MapColor.WOOL).sound(SoundType.WOOD))));
    public static final Block STRAW_BED = register("straw_bed", new AbstractBedBlock(p().mapColor(MapColor.COLOR_YELLOW).sound(SoundType.GRASS)) {});

    private static Properties p() {
        return Properties.of();
    }

    private static Properties plant(SoundType sound) {
        return p().mapColor(MapColor.PLANT).sound(sound).noCollision().shape(2, 0, 2, 14, 13, 14);
    }

    private static Block flower() {
        return new FlowerBlock(plant(SoundType.GRASS).shape(5, 0, 5, 11, 10, 11));
    }

    private static Block leaves(SoundType sound, float chance, ParticleOptions particle) {
        return new FallingParticlesLeavesBlock(p().mapColor(MapColor.PLANT).sound(sound).noOcclusion(), chance, particle);
    }

    /**
     * Huge mushroom blocks are plain Block here, with all six face properties preset to true,
     * instead of the game's HugeMushroomBlock.
     */
    private static Block mushroomBlock(MapColor color) {
        Properties properties = p().mapColor(color).sound(SoundType.WOOD);
        for (var face : new net.minecraft.world.level.block.state.properties.BooleanProperty[] {BlockStateProperties.UP,
                BlockStateProperties.DOWN, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
                BlockStateProperties.WEST}) {
            properties.with(face, true);
        }
        return new Block(properties);
    }

    private static Block campfire(int light) {
        return new Block(p().lightLevel(light).mapColor(MapColor.WOOD).sound(SoundType.WOOD).shape(0, 0, 0, 16, 7, 16)
                .with(BlockStateProperties.LIT, true).with(BlockStateProperties.WATERLOGGED, false));
    }

    /**
     * The sculk sensor, calibrated sculk sensor and shrieker all share this plain half-height
     * Block here, instead of the game's SculkSensorBlock, CalibratedSculkSensorBlock and
     * SculkShriekerBlock.
     */
    private static Block sculkSlab(SoundType sound) {
        return new Block(p().lightLevel(1).mapColor(MapColor.COLOR_CYAN).sound(sound).shape(0, 0, 0, 16, 8, 16)
                .with(BlockStateProperties.WATERLOGGED, false));
    }

    private static <B extends Block> B register(String name, B block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
