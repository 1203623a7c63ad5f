// Stand-in for Minecraft's client game mode: the local player's block breaking, attacks and block placing.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private @Nullable BlockPos destroyBlockPos;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // The player attacks an entity: the server is told, and the client runs the same attack.
    public void attack(Player player, Entity target) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection != null) {
            connection.send(ServerboundInteractPacket.createAttackPacket(target, player.isCrouching()));
        }
        player.attack(target);
        player.resetAttackStrengthTicker();
    }

    // The player uses the held item on the block it looks at: a block item places its block against the face hit.
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ClientLevel level = minecraft.level;
        ItemStack stack = player.getItemInHand(hand);
        if (level == null || !(stack.getItem() instanceof BlockItem item)) {
            return InteractionResult.PASS;
        }
        BlockPos pos = hit.getBlockPos().relative(hit.getDirection());
        if (!level.getBlockState(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        level.setBlock(pos, item.getBlock().defaultBlockState(), 3);
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    // The player starts hitting a block; true when there is one to break.
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        if (minecraft.level == null || minecraft.level.getBlockState(pos).isAir()) {
            return false;
        }
        destroyBlockPos = pos.immutable();
        return true;
    }

    public void stopDestroyBlock() {
        destroyBlockPos = null;
    }

    public boolean isDestroying() {
        return destroyBlockPos != null;
    }

    // The block gives way: its break effect plays and it turns to air.
    public boolean destroyBlock(BlockPos pos) {
        ClientLevel level = minecraft.level;
        if (level == null) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        level.addDestroyBlockEffect(pos, state);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (pos.equals(destroyBlockPos)) {
            destroyBlockPos = null;
        }
        return true;
    }
}
