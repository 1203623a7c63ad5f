// Stand-in for Minecraft's block: one kind of block with its sound, map colour, shape, fluid and state properties.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    /** A box in sixteenths of a block: minX, minY, minZ, maxX, maxY, maxZ. */
    private static final double[] FULL = {0, 0, 0, 16, 16, 16};

    private final Properties properties;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private StateDefinition<Block, BlockState> definition;

    public Block(Properties properties) {
        this.properties = properties;
        defaults.putAll(properties.stateProperties);
    }

    /** Adds a state property with its default value; subclasses call this from their constructor. */
    protected final <T extends Comparable<T>> void registerProperty(Property<T> property, T value) {
        if (definition != null) throw new IllegalStateException("States of " + this + " already built");
        defaults.put(property, value);
    }

    private synchronized StateDefinition<Block, BlockState> definition() {
        if (definition == null) definition = new StateDefinition<>(this, defaults, BlockState::new);
        return definition;
    }

    public final BlockState defaultBlockState() {
        return definition().any();
    }

    public Properties properties() {
        return properties;
    }

    /** Client-side effects of a block near the player, run from the level's animate tick. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public SoundType getSoundType(BlockState state) {
        return properties.soundType;
    }

    public RenderShape getRenderShape(BlockState state) {
        return properties.isAir ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public FluidState getFluidState(BlockState state) {
        return state.getValueOrElse(BlockStateProperties.WATERLOGGED, false)
                ? Fluids.WATER.getSource(false) : Fluids.EMPTY.defaultFluidState();
    }

    /** The outline box of a state, or null for none. */
    public double[] box(BlockState state) {
        return properties.box;
    }

    /** The collision box of a state, or null for none. */
    public double[] collisionBox(BlockState state) {
        return properties.hasCollision ? box(state) : null;
    }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) {
        return toShape(box(state));
    }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return toShape(collisionBox(state));
    }

    static VoxelShape toShape(double[] b) {
        return b == null ? Shapes.empty() : Shapes.box(b[0] / 16, b[1] / 16, b[2] / 16, b[3] / 16, b[4] / 16, b[5] / 16);
    }

    public static boolean isFull(double[] b) {
        return b != null && b[0] <= 0 && b[1] <= 0 && b[2] <= 0 && b[3] >= 16 && b[4] >= 16 && b[5] >= 16;
    }

    /** Whether a box covers the whole of one face of the block. */
    public static boolean covers(double[] b, Direction face) {
        if (b == null) return false;
        int[] step = {face.getStepX(), face.getStepY(), face.getStepZ()};
        for (int a = 0; a < 3; a++) {
            boolean reaches = step[a] > 0 ? b[a + 3] >= 16 : step[a] < 0 ? b[a] <= 0 : b[a] <= 0 && b[a + 3] >= 16;
            if (!reaches) return false;
        }
        return true;
    }

    protected static double[] box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new double[] {x0, y0, z0, x1, y1, z1};
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** What a block is made of: sound, map colour, shape in sixteenths, collision, occlusion and extra state properties. */
    public static final class Properties {
        private SoundType soundType = SoundType.STONE;
        private MapColor mapColor = MapColor.NONE;
        private boolean hasCollision = true;
        private boolean canOcclude = true;
        private boolean isAir;
        private int lightEmission;
        private double[] box = FULL;
        private final Map<Property<?>, Comparable<?>> stateProperties = new LinkedHashMap<>();

        public static Properties of() {
            return new Properties();
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties mapColor(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        public Properties noCollision() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** The light the block gives off, 0 to 15; a block with a LIT property gives it only while lit. */
        public Properties lightLevel(int lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties air() {
            isAir = true;
            box = null;
            return noCollision();
        }

        /** The outline box in sixteenths of a block; null for none. */
        public Properties shape(double x0, double y0, double z0, double x1, double y1, double z1) {
            box = new double[] {x0, y0, z0, x1, y1, z1};
            if (!Block.isFull(box)) canOcclude = false;
            return this;
        }

        public Properties noShape() {
            box = null;
            return noCollision();
        }

        public <T extends Comparable<T>> Properties with(Property<T> property, T value) {
            stateProperties.put(property, value);
            return this;
        }

        public boolean isAir() {
            return isAir;
        }

        public boolean canOcclude() {
            return canOcclude;
        }

        public MapColor mapColor() {
            return mapColor;
        }

        public int lightEmission() {
            return lightEmission;
        }
    }
}
