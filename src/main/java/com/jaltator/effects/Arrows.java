/*
 * Runs once per client tick to add feedback for arrows within 32 blocks of the player. Flight
 * state is keyed by entity id in FLIGHTS and rebuilt each tick from the arrows actually found, so
 * arrows that vanish or leave range are forgotten. An arrow's change from flying to stuck spawns
 * block particles and may knock leaves, using the heading remembered from its last real movement.
 * A fast arrow from someone else passing within three blocks of the camera whistles once. Any
 * change of level, a missing player or a disabled setting wipes all state.
 */
package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.mixin.AbstractArrowAccessor;
import com.jaltator.sounds.Sfx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Arrow embedding particles and the whistle of arrows passing close by. */
public final class Arrows {
    /** Per-arrow flight state. */
    private static final class Flight {
        boolean inGround;
        Vec3 heading = Vec3.ZERO;
        boolean whistled;
    }

    private static final Map<Integer, Flight> FLIGHTS = new HashMap<>();
    private static ClientLevel lastLevel;

    private Arrows() {}

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // A new level is only recorded and the map cleared on its first tick, so ids from the old
        // level never match arrows in the new one.
        if (level == null || player == null || level != lastLevel || !Tactile.config.enabled || !Tactile.config.effects.arrows) {
            lastLevel = level;
            FLIGHTS.clear();
            return;
        }
        // Pausing returns without clearing, so flight state survives the pause.
        if (mc.isPaused()) return;
        RandomSource random = level.getRandom();
        Vec3 ear = mc.gameRenderer.mainCamera().position();
        // Only arrows found this tick go into seen, which replaces FLIGHTS at the end; an arrow
        // that leaves range and returns starts with a fresh Flight.
        Map<Integer, Flight> seen = new HashMap<>();

        for (AbstractArrow arrow : level.getEntitiesOfClass(AbstractArrow.class,
                player.getBoundingBox().inflate(32))) {
            boolean inGround = ((AbstractArrowAccessor) arrow).tactile$inGround();
            Flight f = FLIGHTS.get(arrow.getId());
            if (f == null) {
                f = new Flight();
                f.inGround = inGround; // first sighting already stuck: don't replay a thud
            }
            seen.put(arrow.getId(), f);

            // The movement since the previous tick; xo/yo/zo hold last tick's position.
            Vec3 step = arrow.position().subtract(arrow.xo, arrow.yo, arrow.zo);
            // 1.0E-2 squared is 0.1 blocks per tick; the heading is kept from the last real
            // movement so it is still valid on the tick the arrow has stopped.
            if (!inGround && step.lengthSqr() > 1.0E-2) f.heading = step.normalize();

            if (inGround && !f.inGround) { // the stuck moment only happens once
                Vec3 at = arrow.position();
                // The arrow can rest just outside the block face, so probe 0.3 ahead and then 0.7
                // if that is air: heading +x from x = 9.6 probes 9.9 (block 9), then 10.3 (block
                // 10).
                BlockPos pos = BlockPos.containing(at.add(f.heading.scale(0.3)));
                BlockState state = level.getBlockState(pos);
                if (state.isAir()) {
                    pos = BlockPos.containing(at.add(f.heading.scale(0.7)));
                    state = level.getBlockState(pos);
                }
                // An arrow stuck in leaves with air below knocks them.
                if (state.getBlock() instanceof LeavesBlock && level.getBlockState(pos.below()).isAir())
                    for (int i = 0; i < 2; i++) Ambient.knock(level, pos, state, random);
                // Five particles at the arrow, thrown back against the heading at 0.1 with up to
                // ±0.05 sideways jitter and a small upward push.
                if (!state.isAir()) for (int i = 0; i < 5; i++) {
                    level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state),
                            at.x, at.y, at.z,
                            -f.heading.x * 0.1 + (random.nextDouble() - 0.5) * 0.1,
                            0.05,
                            -f.heading.z * 0.1 + (random.nextDouble() - 0.5) * 0.1);
                }
            }
            // Needs a speed over 0.8 blocks per tick and a distance under 3 blocks (9 is 3
            // squared); whistled keeps it to one sound per Flight.
            if (!inGround && !f.whistled && arrow.getOwner() != player
                && step.lengthSqr() > 0.8 * 0.8 && arrow.position().distanceToSqr(ear) < 9) {
                f.whistled = true;
                Sfx.play(level, arrow.getX(), arrow.getY(), arrow.getZ(),
                        SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.NEUTRAL,
                        0.35F, 1.7F + random.nextFloat() * 0.2F, false);
            }
            // Stored for the next tick's flying-to-stuck test.
            f.inGround = inGround;
        }
        FLIGHTS.clear();
        FLIGHTS.putAll(seen);
    }
}
