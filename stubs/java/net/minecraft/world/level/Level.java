// Stand-in for Minecraft's level: the world's blocks, biomes, light, time, weather and entities, and the queries on them.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    /** Light spreads at most this many blocks from where it is full. */
    private static final int MAX_LIGHT = 15;

    /** A particle added to the level, as it was asked for. */
    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}

    /** A sound played at a position in the level, as it was asked for. */
    public record PlayedSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RandomSource random;
    private final int minY = -64;
    private final int maxY = 319;
    private final int seaLevel = 63;
    private final int difficulty = 2;

    /** Blocks by column, then by height; air is not stored. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    /** Light emitted by the blocks that give light, by packed position. */
    private final Map<Long, Integer> emitters = new HashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private Holder<Biome> defaultBiome;

    // Derived from the blocks; dropped whenever a block changes.
    private final Map<Long, Integer> skyHeights = new HashMap<>();
    private final Map<Long, Integer> skyLight = new HashMap<>();
    private final Map<Long, Integer> blockLight = new HashMap<>();

    private long gameTime;
    private long dayTime;
    private float rainLevel;
    private float oRainLevel;
    private float thunderLevel;
    private float oThunderLevel;

    private final List<Entity> entities = new ArrayList<>();
    public final List<AddedParticle> particlesAdded = new ArrayList<>();
    public final List<PlayedSound> soundsPlayed = new ArrayList<>();

    public Level() {
        this(OVERWORLD, DimensionType.OVERWORLD, 0L);
    }

    public Level(ResourceKey<Level> dimension, DimensionType dimensionType, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.random = RandomSource.create(seed);
    }

    // ---- identity and settings

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public RandomSource getRandom() {
        return random;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty, gameTime);
    }

    // ---- blocks and fluids

    private static BlockState air;

    private static BlockState air() {
        if (air == null) air = Blocks.AIR.defaultBlockState();
        return air;
    }

    private static long column(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        TreeMap<Integer, BlockState> col = columns.get(column(pos.getX(), pos.getZ()));
        BlockState state = col == null ? null : col.get(pos.getY());
        return state == null ? air() : state;
    }

    /** Puts a block into the level (air removes one); flags are accepted for the callers' sake. Returns whether anything changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < minY || pos.getY() > maxY) return false;
        long key = column(pos.getX(), pos.getZ());
        TreeMap<Integer, BlockState> col = columns.computeIfAbsent(key, k -> new TreeMap<>());
        BlockState old = state.isAir() ? col.remove(pos.getY()) : col.put(pos.getY(), state);
        if (col.isEmpty()) columns.remove(key);
        if (old == state || old == null && state.isAir()) return false;
        int emission = state.getLightEmission();
        if (emission > 0) {
            emitters.put(pos.asLong(), emission);
        } else {
            emitters.remove(pos.asLong());
        }
        skyHeights.remove(key);
        skyLight.clear();
        blockLight.clear();
        return true;
    }

    /** One above the highest block of the column that counts for the heightmap, or the bottom of the world. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> col = columns.get(column(x, z));
        if (col != null) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
                if (type.counts(this, pos.set(x, e.getKey(), z), e.getValue())) return e.getKey() + 1;
            }
        }
        return minY;
    }

    // ---- biomes

    public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> biome = biomes.get(column(pos.getX(), pos.getZ()));
        if (biome != null) return biome;
        if (defaultBiome == null) defaultBiome = Biomes.holder(Biomes.PLAINS);
        return defaultBiome;
    }

    public void setBiome(int x, int z, Holder<Biome> biome) {
        biomes.put(column(x, z), biome);
    }

    // ---- light

    /** Whether a block stops light and sky: opaque full blocks. */
    private boolean opaque(BlockState state) {
        return !state.isAir() && state.isSolidRender();
    }

    /** Whether a block hides the sky from what is below it: opaque blocks, fluids and leaves. */
    private boolean hidesSky(BlockState state) {
        return !state.isAir() && (state.isSolidRender() || !state.getFluidState().isEmpty() || state.getBlock() instanceof LeavesBlock);
    }

    /** The lowest height of a column from which the sky is seen. */
    private int skyHeight(int x, int z) {
        long key = column(x, z);
        Integer cached = skyHeights.get(key);
        if (cached != null) return cached;
        int height = minY;
        TreeMap<Integer, BlockState> col = columns.get(key);
        if (col != null) {
            for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
                if (hidesSky(e.getValue())) {
                    height = e.getKey() + 1;
                    break;
                }
            }
        }
        skyHeights.put(key, height);
        return height;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= skyHeight(pos.getX(), pos.getZ());
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? skyLightAt(pos) : blockLightAt(pos);
    }

    /** Sky light: full where the sky is seen, one less per block of way through open blocks to such a place. */
    private int skyLightAt(BlockPos pos) {
        if (!dimensionType.hasSkyLight()) return 0;
        if (canSeeSky(pos)) return MAX_LIGHT;
        if (opaque(getBlockState(pos))) return 0;
        long key = pos.asLong();
        Integer cached = skyLight.get(key);
        if (cached != null) return cached;
        int light = 0;
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        frontier.add(pos.immutable());
        seen.add(key);
        search:
        for (int distance = 1; distance < MAX_LIGHT && !frontier.isEmpty(); distance++) {
            ArrayDeque<BlockPos> next = new ArrayDeque<>();
            for (BlockPos at : frontier) {
                for (Direction d : Direction.values()) {
                    BlockPos n = at.relative(d);
                    if (n.getY() < minY || !seen.add(n.asLong()) || opaque(getBlockState(n))) continue;
                    if (canSeeSky(n)) {
                        light = MAX_LIGHT - distance;
                        break search;
                    }
                    next.add(n);
                }
            }
            frontier = next;
        }
        skyLight.put(key, light);
        return light;
    }

    /** Block light: the brightest of the light-giving blocks nearby, less one per block of way through open blocks. */
    private int blockLightAt(BlockPos pos) {
        if (emitters.isEmpty()) return 0;
        long key = pos.asLong();
        Integer own = emitters.get(key);
        if (opaque(getBlockState(pos))) return own == null ? 0 : own;
        Integer cached = blockLight.get(key);
        if (cached != null) return cached;
        int light = own == null ? 0 : own;
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        frontier.add(pos.immutable());
        seen.add(key);
        for (int distance = 1; distance < MAX_LIGHT - light && !frontier.isEmpty(); distance++) {
            ArrayDeque<BlockPos> next = new ArrayDeque<>();
            for (BlockPos at : frontier) {
                for (Direction d : Direction.values()) {
                    BlockPos n = at.relative(d);
                    if (!seen.add(n.asLong())) continue;
                    Integer emission = emitters.get(n.asLong());
                    if (emission != null) light = Math.max(light, emission - distance);
                    if (!opaque(getBlockState(n))) next.add(n);
                }
            }
            frontier = next;
        }
        blockLight.put(key, light);
        return light;
    }

    /** How many levels the sky light is dimmed now: by night, rain and thunder. */
    private int getSkyDarken() {
        if (dimensionType.hasFixedTime()) return 0;
        double sunHeight = Math.cos(2 * Math.PI * (Math.floorMod(dayTime, 24000L) - 6000) / 24000.0);
        double daylight = Mth.clamp(sunHeight * 2.0 + 0.5, 0.0, 1.0);
        daylight *= 1.0 - getRainLevel(1.0F) * 5.0 / 16.0;
        daylight *= 1.0 - getThunderLevel(1.0F) * 5.0 / 16.0;
        return (int) ((1.0 - daylight) * 11.0);
    }

    /** The brighter of the dimmed sky light and the block light. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return Math.max(0, Math.max(getBrightness(LightLayer.SKY, pos) - getSkyDarken(), getBrightness(LightLayer.BLOCK, pos)));
    }

    public boolean isDarkOutside() {
        return !dimensionType.hasFixedTime() && getSkyDarken() >= 4;
    }

    public boolean isBrightOutside() {
        return !dimensionType.hasFixedTime() && getSkyDarken() < 4;
    }

    // ---- time and weather

    public long getGameTime() {
        return gameTime;
    }

    /** The time of day on the overworld clock, in ticks (0 sunrise, 6000 noon, 18000 midnight). */
    public long getOverworldClockTime() {
        return dayTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setOverworldClockTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One tick of time: the game clock always runs, the day clock where the dimension has days. */
    public void tickTime() {
        oRainLevel = rainLevel;
        oThunderLevel = thunderLevel;
        gameTime++;
        if (!dimensionType.hasFixedTime()) dayTime++;
    }

    public float getRainLevel(float partialTick) {
        return Mth.lerp(partialTick, oRainLevel, rainLevel);
    }

    /** Thunder only counts as far as it rains. */
    public float getThunderLevel(float partialTick) {
        return Mth.lerp(partialTick, oThunderLevel, thunderLevel) * getRainLevel(partialTick);
    }

    public void setRainLevel(float level) {
        rainLevel = oRainLevel = Mth.clamp(level, 0.0F, 1.0F);
    }

    public void setThunderLevel(float level) {
        thunderLevel = oThunderLevel = Mth.clamp(level, 0.0F, 1.0F);
    }

    public boolean isRaining() {
        return getRainLevel(1.0F) > 0.2F;
    }

    public boolean isThundering() {
        return dimensionType.hasSkyLight() && !dimensionType.hasFixedTime() && getThunderLevel(1.0F) > 0.9F;
    }

    /** Rain falls here: it rains, the sky is open, nothing blocks the fall, and the biome is warm enough for rain. */
    public boolean isRainingAt(BlockPos pos) {
        if (!isRaining() || !canSeeSky(pos)) return false;
        if (getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY()) return false;
        return getBiome(pos).value().getPrecipitationAt(pos, seaLevel) == Biome.Precipitation.RAIN;
    }

    // ---- rays

    /** Steps block by block from the ray's start to its end and returns the first shape or fluid it enters, or a miss. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        int x = Mth.floor(from.x);
        int y = Mth.floor(from.y);
        int z = Mth.floor(from.z);
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        double tDeltaX = stepX == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dz);
        double tMaxX = stepX > 0 ? (x + 1 - from.x) / dx : stepX < 0 ? (from.x - x) / -dx : Double.POSITIVE_INFINITY;
        double tMaxY = stepY > 0 ? (y + 1 - from.y) / dy : stepY < 0 ? (from.y - y) / -dy : Double.POSITIVE_INFINITY;
        double tMaxZ = stepZ > 0 ? (z + 1 - from.z) / dz : stepZ < 0 ? (from.z - z) / -dz : Double.POSITIVE_INFINITY;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (true) {
            pos.set(x, y, z);
            BlockHitResult hit = clipBlock(context, from, to, pos);
            if (hit != null) return hit;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                if (tMaxX > 1.0) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY <= tMaxZ) {
                if (tMaxY > 1.0) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(-dx, -dy, -dz), BlockPos.containing(to));
    }

    private @Nullable BlockHitResult clipBlock(ClipContext context, Vec3 from, Vec3 to, BlockPos.MutableBlockPos at) {
        BlockPos pos = at.immutable();
        BlockState state = getBlockState(pos);
        VoxelShape blockShape = context.getBlockShape(state, this, pos);
        VoxelShape fluidShape = context.getFluidShape(state.getFluidState(), this, pos);
        BlockHitResult blockHit = blockShape.isEmpty() ? null : blockShape.clip(from, to, pos);
        BlockHitResult fluidHit = fluidShape.isEmpty() ? null : fluidShape.clip(from, to, pos);
        if (blockHit == null) return fluidHit;
        if (fluidHit == null) return blockHit;
        return from.distanceToSqr(blockHit.getLocation()) <= from.distanceToSqr(fluidHit.getLocation()) ? blockHit : fluidHit;
    }

    // ---- entities

    /** Adds an entity to the level; an entity already in it is not added twice. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public @Nullable Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) return entity;
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) found.add(typed);
            }
        }
        return found;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    /** The nearest player within maxDistance (any distance when negative); spectators only when asked for. */
    public @Nullable Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean includeSpectators) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.POSITIVE_INFINITY : maxDistance * maxDistance;
        for (Player player : players()) {
            if (!includeSpectators && player.isSpectator()) continue;
            double d = player.distanceToSqr(x, y, z);
            if (d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // ---- particles and sounds (a client level shows and plays them; this one records them)

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        particlesAdded.add(new AddedParticle(options, x, y, z, xd, yd, zd));
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        soundsPlayed.add(new PlayedSound(x, y, z, sound, source, volume, pitch, distanceDelay));
    }

    /** A sound at a point for every player but one (the one who caused it, who already heard it). */
    public void playSeededSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
        soundsPlayed.add(new PlayedSound(x, y, z, sound.value(), source, volume, pitch, false));
    }

    /** A sound made by an entity, at the entity. */
    public void playSeededSound(@Nullable Entity except, Entity from, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
        soundsPlayed.add(new PlayedSound(from.getX(), from.getY(), from.getZ(), sound.value(), source, volume, pitch, false));
    }
}
