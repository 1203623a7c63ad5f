// Stand-in for Minecraft's block state: a block with its property values; shape, sound, fluid and colour come from the block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        super(block, values, definition);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(owner));
    }

    public boolean isAir() {
        return owner.properties().isAir();
    }

    public int getLightEmission() {
        return getValueOrElse(BlockStateProperties.LIT, true) ? owner.properties().lightEmission() : 0;
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public SoundType getSoundType() {
        return owner.getSoundType(this);
    }

    public RenderShape getRenderShape() {
        return owner.getRenderShape(this);
    }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) {
        // Ignores the state and gives one colour per block, where Minecraft picks the colour per
        // state, as logs do by axis.
        return owner.properties().mapColor();
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return owner.getShape(this, level, pos);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos);
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return Block.covers(owner.collisionBox(this), face);
    }

    /** A full cube that hides what is behind it. */
    public boolean isSolidRender() {
        return owner.properties().canOcclude() && Block.isFull(owner.box(this));
    }
}
