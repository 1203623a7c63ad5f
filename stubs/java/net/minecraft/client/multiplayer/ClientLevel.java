// Stand-in for Minecraft's client level: the level as this client holds it, with its sounds, particles and block ambience.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.LevelEventHandler;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -4096.0, -3.0E7, 3.0E7, 4096.0, 3.0E7);

    private final Minecraft minecraft;
    private final LevelEventHandler levelEventHandler;
    private final ClientChunkCache chunkSource;
    private final TickRateManager tickRateManager = new TickRateManager();

    public ClientLevel(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.levelEventHandler = new LevelEventHandler(minecraft, this);
        this.chunkSource = new ClientChunkCache(minecraft);
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    public List<Entity> entitiesForRendering() {
        return getEntitiesOfClass(Entity.class, EVERYWHERE);
    }

    public List<AbstractClientPlayer> players() {
        return getEntitiesOfClass(AbstractClientPlayer.class, EVERYWHERE);
    }

    // An entity the server sent appears in this level.
    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    public void tickEntities() {
        if (!tickRateManager.runsNormally()) {
            return;
        }
        for (Entity entity : entitiesForRendering()) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    @Override
    public void tickTime() {
        if (tickRateManager.runsNormally()) {
            super.tickTime();
        }
    }

    // A changed block has its section drawn anew.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed) {
            minecraft.levelExtractor.setSectionDirty(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
        }
        return changed;
    }

    // The biome's colour of the position's column.
    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        return resolver.getColor(getBiome(pos).value(), pos.getX(), pos.getZ());
    }

    // Ambient block effects around the player: random blocks within 16 and within 32 get their animateTick.
    public void animateTick(int x, int y, int z) {
        RandomSource random = getRandom();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 667; i++) {
            doAnimateTick(x, y, z, 16, random, null, pos);
            doAnimateTick(x, y, z, 32, random, null, pos);
        }
    }

    public void doAnimateTick(int xt, int yt, int zt, int r, RandomSource random, @Nullable Block marker,
            BlockPos.MutableBlockPos pos) {
        int x = xt + random.nextInt(r) - random.nextInt(r);
        int y = yt + random.nextInt(r) - random.nextInt(r);
        int z = zt + random.nextInt(r) - random.nextInt(r);
        pos.set(x, y, z);
        BlockState state = getBlockState(pos);
        state.getBlock().animateTick(state, this, pos, random);
    }

    // The bits of a broken block fly off.
    public void addDestroyBlockEffect(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return;
        }
        BlockParticleOption bits = new BlockParticleOption(ParticleTypes.BLOCK, state);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                for (int k = 0; k < 4; k++) {
                    double dx = (i + 0.5) / 4.0;
                    double dy = (j + 0.5) / 4.0;
                    double dz = (k + 0.5) / 4.0;
                    addParticle(bits, pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz, dx - 0.5, dy - 0.5, dz - 0.5);
                }
            }
        }
    }

    // An event the server reports at a block (a jukebox starting or stopping its song, among others).
    public void levelEvent(@Nullable Entity source, int type, BlockPos pos, int data) {
        levelEventHandler.levelEvent(type, pos, data);
    }

    // A jukebox starts or stops its song, as the server's level events tell the client.
    public void playJukeboxSong(Holder<JukeboxSong> song, BlockPos pos) {
        levelEventHandler.playJukeboxSong(song, pos);
    }

    public void stopJukeboxSong(BlockPos pos) {
        levelEventHandler.stopJukeboxSong(pos);
    }

    // The client hands its particles to the particle engine.
    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        minecraft.particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    public int getClientLeafTintColor(BlockPos pos) {
        return BiomeColors.getAverageFoliageColor(this, pos);
    }

    // A sound at a point; on the client, only a sound meant for everyone or caused by this player plays.
    @Override
    public void playSeededSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound,
            SoundSource source, float volume, float pitch, long seed) {
        if (except == null || except == minecraft.player) {
            playSound(x, y, z, sound.value(), source, volume, pitch, false, seed);
        }
    }

    // A sound made by an entity, heard where the entity is.
    @Override
    public void playSeededSound(@Nullable Entity except, Entity source, Holder<SoundEvent> sound, SoundSource soundSource,
            float volume, float pitch, long seed) {
        if (except == null || except == minecraft.player) {
            playSound(source.getX(), source.getY(), source.getZ(), sound.value(), soundSource, volume, pitch, false, seed);
        }
    }

    // Heard nearby: straight away, or after the distance's delay when asked.
    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        playSound(x, y, z, sound, source, volume, pitch, distanceDelay, getRandom().nextLong());
    }

    // Far sounds with distance delay arrive later: sound covers about 17 blocks (343 m) a tick.
    private void playSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay, long seed) {
        SimpleSoundInstance instance = new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.create(seed), x, y, z);
        double distanceSqr = minecraft.gameRenderer.mainCamera().position().distanceToSqr(x, y, z);
        if (distanceDelay && distanceSqr > 100.0) {
            minecraft.getSoundManager().playDelayed(instance, (int) (Math.sqrt(distanceSqr) / 17.15));
        } else {
            minecraft.getSoundManager().play(instance);
        }
    }
}
