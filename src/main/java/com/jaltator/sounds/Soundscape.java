package com.jaltator.sounds;

import com.jaltator.Tactile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Biome ambience: birdsong in the trees, wolves in the taiga at night, frogs in the swamps, the surf
 *  on a sea coast, drips in a cave.
 *
 *  <p>Every tick it reads the place around the player — which kind of biome, open sky or buried, calm
 *  weather or rain, day or night, high ground or deep below — and fires the voices that place calls
 *  for. Each voice has its own clock and its own gap between calls, and plays as a positional sound
 *  through {@link Sfx} at a random bearing and distance around the player (or over water, or under a
 *  stone roof). Voices switch off with their config option. */
public final class Soundscape {
    public static final SoundEvent SURF = event("ambient.surf");
    public static final SoundEvent WIND = event("ambient.wind");
    public static final SoundEvent CAVE_DUST = event("ambient.cave_dust");

    /** What sort of biome the player is standing in — the axis that decides which birds and calls
     *  are plausible. */
    private enum Country { SWAMP, JUNGLE, TAIGA, PLAINS, FOREST, OTHER }

    /** Voices in one group share a gap: after one of them calls, the others of the group wait
     *  {@code gap} ticks. {@link #NONE} voices are never held back. */
    private enum Group {
        NONE(0),
        BIRDS(200),
        CALLS(300),
        NIGHT(400);

        final int gap; // ticks of peace enforced after a call of this group
        long last;     // clock of its last call

        Group(int g) { gap = g; }
    }

    /** The snapshot of the world handed to every due voice in one tick, built once no matter how
     *  many voices ask. {@code clock} is the 0..23999 day clock. */
    private record Scene(
            ClientLevel level,
            Player player,
            Holder<Biome> biome,
            Country country,
            boolean open,   // sky overhead (dimension has one)
            boolean calm,   // no rain
            boolean day,
            boolean night,
            long clock,
            boolean peak,   // peaks, slopes or high ground
            boolean cave,   // no sky light and below sea level
            RandomSource random
    ) {
        boolean evening() { return clock >= 11500 && clock <= 14500; }
        /**
         * Dawn wraps midnight: 22000..23999 or 0..500.
         */
        boolean dawn() { return clock >= 22000 || clock <= 500; }
        boolean dry() { return country == Country.PLAINS || biome.is(BiomeTags.IS_BADLANDS) || biome.is(Biomes.DESERT); }
        boolean woods() { return country == Country.FOREST || country == Country.TAIGA; }
    }

    /** A voice's caller: its recipe for finding a spot and speaking, true when it did. */
    private interface Caller {
        boolean call(Scene scene, Voice voice, float nearness);
    }

    /** One entry of the ambience table: the sound, when it may speak, how long it waits between
     *  calls, how likely it is to call when due, how far out and how high above the eye it sits, how
     *  loud and how its pitch is jittered — and the {@link #caller} that places it (around the player
     *  by default, over water, under a stone roof, or as a wind gust). All ranges are game ticks, all
     *  distances blocks. */
    private static final class Voice {
        final SoundEvent sound;
        final Group group;
        final BooleanSupplier enabled;
        final Predicate<Scene> when;
        final int minGap, maxGap;
        final float chance;
        double near = 10, far = 22, low = 2, high = 9; // horizontal reach in blocks; height above the eye
        float quiet = 0.09f, loud = 0.22f;
        float pitch = 0.97f, pitchSpread = 0.06f;
        Caller caller = Soundscape::around; // a random point around the player; others override
        long next; // clock of the next attempt

        Voice(SoundEvent sound, Group group, BooleanSupplier enabled, Predicate<Scene> when, int minGap, int maxGap, float chance) {
            this.sound = sound;
            this.group = group;
            this.enabled = enabled;
            this.when = when;
            this.minGap = minGap;
            this.maxGap = maxGap;
            this.chance = chance;
        }

        Voice from(double near, double far, double low, double high) {
            this.near = near;
            this.far = far;
            this.low = low;
            this.high = high;
            return this;
        }

        Voice volume(float quiet, float loud) {
            this.quiet = quiet;
            this.loud = loud;
            return this;
        }

        Voice pitch(float base, float range) {
            this.pitch = base;
            this.pitchSpread = range;
            return this;
        }

        Voice by(Caller caller) {
            this.caller = caller;
            return this;
        }
    }

    /**
     * List order is the order voices are tried each tick. When a group opens, the earliest due
     * member of it speaks first and the others in the same tick see the gap.
     */
    private static final List<Voice> VOICES = new ArrayList<>();
    private static ClientLevel lastLevel;

    private static Voice voice(String path, Group group, BooleanSupplier enabled, Predicate<Scene> when, int minGap, int maxGap, float chance) {
        return voice(event(path), group, enabled, when, minGap, maxGap, chance);
    }

    private static Voice voice(SoundEvent sound, Group group, BooleanSupplier enabled, Predicate<Scene> when, int minGap, int maxGap, float chance) {
        Voice v = new Voice(sound, group, enabled, when, minGap, maxGap, chance);
        VOICES.add(v);
        return v;
    }

    static {
        // Day birds need open sky and calm weather; voices of one group keep a gap between their calls.
        BooleanSupplier soundscapes = () -> Tactile.config.sounds.biomeSoundscapes;
        BooleanSupplier night = () -> Tactile.config.sounds.nightCalls;
        BooleanSupplier calls = () -> Tactile.config.sounds.animalCalls;

        Predicate<Scene> fairDay = s -> s.open && s.calm && s.day;
        voice("ambient.bird.robin", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.FOREST), 400, 1100, 0.9f);
        voice("ambient.bird.vireo", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.FOREST), 600, 1500, 0.85f);
        voice("ambient.bird.meadowlark", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.PLAINS), 450, 1200, 0.9f);
        voice("ambient.bird.sparrow", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.PLAINS), 550, 1400, 0.85f);
        voice("ambient.bird.solitaire", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.TAIGA), 500, 1300, 0.9f);
        voice("ambient.bird.bluebird", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.TAIGA), 650, 1600, 0.8f);
        voice("ambient.bird.blackbird", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.SWAMP), 450, 1200, 0.9f);
        voice("ambient.bird.yellowthroat", Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.SWAMP), 550, 1400, 0.85f);
        // The parrot is the jungle's call.
        voice(SoundEvents.PARROT_AMBIENT, Group.BIRDS, soundscapes, fairDay.and(s -> s.country == Country.JUNGLE), 400, 1100, 0.9f);

        // Woodland calls come only among the trees; the squirrel from a closer band.
        voice("ambient.woodpecker", Group.CALLS, calls, fairDay.and(Scene::woods), 1200, 3600, 0.9f)
                .from(14, 26, 3, 9).volume(0.08f, 0.18f);
        voice("ambient.squirrel", Group.CALLS, calls, fairDay.and(Scene::woods), 1500, 4000, 0.85f)
                .from(10, 20, 2, 8).volume(0.06f, 0.14f);
        voice("ambient.raven", Group.CALLS, calls, fairDay.and(Scene::peak), 1400, 3600, 0.9f)
                .from(20, 34, 6, 14).volume(0.08f, 0.16f);
        voice("ambient.gulls", Group.CALLS, calls, fairDay, 1200, 3000, 0.9f)
                .volume(0.08f, 0.16f).by(Soundscape::overSea);
        // The elk calls only in the taiga at dusk or dawn, rarely and quietly.
        voice("ambient.elk", Group.CALLS, calls,
                s -> s.open && s.calm && s.country == Country.TAIGA && (s.evening() || s.dawn()), 1500, 3500, 0.9f)
                .from(28, 44, 0, 5).volume(0.09f, 0.18f);
        voice("ambient.loon", Group.CALLS, calls, s -> s.open && s.calm && (s.evening() || s.dawn()), 1400, 3200, 0.9f)
                .volume(0.08f, 0.16f).by(Soundscape::overFreshWater);

        // At night the birds go quiet and a darker roster takes over, far off.
        Predicate<Scene> fairNight = s -> s.open && s.calm && s.night;
        voice("ambient.night.owl", Group.NIGHT, night, fairNight.and(Scene::woods), 1000, 2800, 0.85f)
                .from(25, 45, 0, 6).volume(0.12f, 0.25f);
        voice("ambient.night.wolf", Group.NIGHT, night, fairNight.and(s -> s.country == Country.TAIGA), 1500, 4200, 0.85f)
                .from(25, 45, 0, 6).volume(0.12f, 0.25f);
        voice("ambient.night.coyote", Group.NIGHT, night, fairNight.and(Scene::dry), 1200, 3600, 0.85f)
                .from(25, 45, 0, 6).volume(0.12f, 0.25f);
        voice("ambient.frogs", Group.NONE, calls, fairNight.and(s -> s.country == Country.SWAMP), 600, 1300, 0.9f)
                .from(12, 22, -1, 1).volume(0.07f, 0.14f);
        // With a 15..60 tick gap and chance 1, crickets are nearly continuous.
        voice("ambient.crickets", Group.NONE, soundscapes, fairNight.and(s -> s.country != Country.OTHER), 15, 60, 1f)
                .from(3, 10, -1, 1).volume(0.5f, 0.5f).pitch(0.9f, 0.2f);
        // Vanilla's frog call joins the swamp at night.
        voice(SoundEvents.FROG_AMBIENT, Group.NONE, soundscapes, fairNight.and(s -> s.country == Country.SWAMP), 30, 100, 1f)
                .from(5, 14, -1, 1).volume(0.5f, 0.5f).pitch(0.8f, 0.4f);

        // Surf over the sea, wind on the peaks as one non-positional gust, drips under cave stone.
        voice(SURF, Group.NONE, soundscapes, s -> s.open, 80, 160, 1f).volume(0.55f, 0.55f).pitch(0.85f, 0.2f).by(Soundscape::overSea);
        // The wind needs no calm weather. Its gust is louder in a storm.
        voice(WIND, Group.NONE, soundscapes, s -> s.open && s.peak, 300, 700, 1f).by(Soundscape::wind);
        voice(SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, Group.NONE, soundscapes, Scene::cave, 30, 120, 1f)
                .volume(0.8f, 0.8f).pitch(0.8f, 0.4f).by(Soundscape::drip);
    }

    private Soundscape() {
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("tactile", path));
    }

    /** Run once per client tick. Rolls the ear against every voice's clock. */
    public static void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        Player player = minecraft.player;
        // With the reference cleared, any level that appears after a null one counts as new and
        // resets the clocks.
        if (level == null) {
            lastLevel = null;
        }
        // Skipped ticks leave every clock untouched. A voice that falls due meanwhile is tried on
        // the first tick that runs.
        if (level == null || player == null || minecraft.isPaused() || !Tactile.config.enabled
                || (!Tactile.config.sounds.biomeSoundscapes && !Tactile.config.sounds.nightCalls && !Tactile.config.sounds.animalCalls)) {
            return;
        }

        RandomSource random = level.getRandom();
        long clock = level.getGameTime();
        // A new level object resets every voice to a random offset in 0..minGap, so the voices do
        // not all fall due together. Each group's last call is set a full gap back, so the groups
        // are open at once.
        if (level != lastLevel) { // joined or hopped worlds: fresh clocks, no carried-over group silence
            lastLevel = level;
            for (Voice v : VOICES) {
                v.next = clock + random.nextInt(v.minGap + 1);
            }
            for (Group g : Group.values()) {
                g.last = clock - g.gap;
            }
        }

        // When no voice is due, no biome, light or weather lookup happens.
        Scene scene = null; // built on first due voice, shared by the rest of the tick
        for (Voice v : VOICES) {
            if (clock < v.next) {
                continue;
            }
            if (scene == null) {
                scene = scene(level, player, random);
            }
            if (!v.enabled.getAsBoolean() || !v.when.test(scene)) {
                // Out of its place/weather/time right now: a short stand-down and another look.
                v.next = clock + 40 + random.nextInt(Math.max(1, v.minGap / 2));
                continue;
            }
            // NONE voices skip this check. Their shared last time is written but never read.
            if (v.group != Group.NONE && clock - v.group.last < v.group.gap) {
                // Retries after 20..79 ticks.
                v.next = clock + 20 + random.nextInt(60); // group still in its gap: look again soon
                continue;
            }
            // The next attempt is scheduled before the chance roll, which is why a failed roll
            // waits out the full gap. The range is minGap..maxGap inclusive, e.g. 400..1100 for
            // the robin. maxGap below minGap would give nextInt a non-positive bound.
            v.next = clock + v.minGap + random.nextInt(v.maxGap - v.minGap + 1);
            // A failed chance roll waits out the full gap.
            if (random.nextFloat() >= v.chance) {
                continue;
            }
            // One roll of nearness drives both volume and, for around, distance, so louder calls
            // sit closer.
            if (v.caller.call(scene, v, random.nextFloat())) {
                v.group.last = clock;
            } else {
                // Replaces the full gap just scheduled with 100..299 ticks. The group clock is
                // left alone, so the rest of the group stays free.
                v.next = clock + 100 + random.nextInt(200); // no spot found: brief settle
            }
        }
    }

    private static Scene scene(ClientLevel level, Player player, RandomSource random) {
        BlockPos pos = BlockPos.containing(player.getEyePosition());
        Holder<Biome> biome = level.getBiome(pos);
        boolean overworld = level.dimensionType().hasSkyLight() && !level.dimensionType().hasFixedTime(); // has day/night
        int sky = level.getBrightness(LightLayer.SKY, pos);
        // The first match wins, so a biome that fits several lists takes the earliest.
        Country country = biome.is(Biomes.SWAMP) || biome.is(Biomes.MANGROVE_SWAMP) ? Country.SWAMP
                : biome.is(BiomeTags.IS_JUNGLE) ? Country.JUNGLE
                : biome.is(BiomeTags.IS_TAIGA) || biome.is(Biomes.MEADOW) || biome.is(Biomes.GROVE) ? Country.TAIGA
                : biome.is(Biomes.PLAINS) || biome.is(Biomes.SUNFLOWER_PLAINS) || biome.is(BiomeTags.IS_SAVANNA) ? Country.PLAINS
                : biome.is(BiomeTags.IS_FOREST) && !biome.is(Biomes.PALE_GARDEN) ? Country.FOREST : Country.OTHER;
        boolean peak = biome.is(Biomes.JAGGED_PEAKS) || biome.is(Biomes.FROZEN_PEAKS) || biome.is(Biomes.STONY_PEAKS)
                || biome.is(Biomes.SNOWY_SLOPES) || player.getY() > 140;
        return new Scene(
                level,
                player,
                biome,
                country,
                overworld && sky >= 10,
                !level.isRaining(),
                level.isBrightOutside(),
                level.isDarkOutside(),
                Math.floorMod(level.getOverworldClockTime(), 24000L),
                peak,
                overworld && sky == 0 && pos.getY() < level.getSeaLevel(),
                random
        );
    }

    /**
     * Linear between quiet and loud. When the two are equal, the volume is fixed.
     */
    private static float volume(Voice v, float n) {
        return v.quiet + n * (v.loud - v.quiet);
    }

    private static float pitch(Voice v, RandomSource random) {
        // The jitter only raises the pitch: crickets play at 0.9..1.1, not around 0.9.
        return v.pitch + random.nextFloat() * v.pitchSpread;
    }

    /** A random bearing, [near, far] blocks out — the ambient default. */
    private static boolean around(Scene s, Voice v, float n) {
        double a = s.random.nextDouble() * Math.PI * 2;
        // nearness 0 gives far and nearness near 1 gives near. Example: near 10, far 22, n 0.5
        // gives 16 blocks.
        double d = v.far - n * (v.far - v.near); // louder calls come from closer
        double x = s.player.getX() + Math.cos(a) * d;
        double z = s.player.getZ() + Math.sin(a) * d;
        double y = s.player.getEyeY() + v.low + s.random.nextDouble() * (v.high - v.low);
        // Skip a point that would hang far up in the air above the terrain there.
        if (y - s.level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z)) > 24 + d) {
            return false;
        }
        Sfx.play(s.level, x, y, z, v.sound, SoundSource.AMBIENT, volume(v, n), pitch(v, s.random), false);
        return true;
    }

    /** Anchors the sound at the nearest sea coast; gulls get a horizontal scatter and a lift above the
     *  water, the surf sits on the waterline. */
    private static boolean overSea(Scene s, Voice v, float n) {
        Vec3 point = water(s.level, s.player, true);
        if (point == null) {
            return false;
        }
        // Any voice routed here other than SURF is treated as gulls.
        boolean gulls = v.sound != SURF;
        double spread = gulls ? 16 : 0;
        // Gulls scatter ±8 blocks horizontally and rise 8..14 blocks. Surf stays on the waterline.
        double rise = gulls ? 8 + s.random.nextDouble() * 6 : 0;
        Sfx.play(s.level, point.x + (s.random.nextDouble() - 0.5) * spread, point.y + rise,
                point.z + (s.random.nextDouble() - 0.5) * spread, v.sound, SoundSource.AMBIENT,
                volume(v, n), pitch(v, s.random), false);
        return true;
    }

    /** Plays from over the nearest fresh (non-ocean) water, scattered a little around it. */
    private static boolean overFreshWater(Scene s, Voice v, float n) {
        Vec3 point = water(s.level, s.player, false);
        if (point == null) {
            return false;
        }
        // Scatters ±6 blocks horizontally, half a block above the water.
        Sfx.play(s.level, point.x + (s.random.nextDouble() - 0.5) * 12, point.y + 0.5,
                point.z + (s.random.nextDouble() - 0.5) * 12, v.sound, SoundSource.AMBIENT,
                volume(v, n), pitch(v, s.random), false);
        return true;
    }

    /** A non-positional wind gust, louder in rain and thunder. */
    private static boolean wind(Scene s, Voice v, float n) {
        // Rain and thunder levels each run 0..1, so the volume spans 0.10..0.20. The voice's own
        // volume and nearness are not used.
        float storm = s.level.getRainLevel(1) + s.level.getThunderLevel(1);
        float volume = 0.10f + storm * 0.05f;
        // Attenuation NONE with relative coordinates keeps the gust fixed to the listener. This
        // path bypasses Sfx, so the mod volume is applied here.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(WIND.location(),
                SoundSource.AMBIENT, volume * Tactile.soundVolume(), 0.90f + s.random.nextFloat() * 0.2f,
                s.random, false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true));
        return true;
    }

    /**
     * Always reports success, so a miss still waits out the full gap instead of the short retry. A
     * miss is a solid start block, a roof that is not stone or dripstone, or no roof within 10
     * blocks.
     */
    private static boolean drip(Scene s, Voice v, float n) {
        // Pick a nearby air block and look up for its roof; drip only under stone or dripstone.
        BlockPos.MutableBlockPos at = BlockPos.containing(s.player.getX() + (s.random.nextDouble() - 0.5) * 28,
                s.player.getEyeY() + s.random.nextInt(5) - 2, s.player.getZ() + (s.random.nextDouble() - 0.5) * 28).mutable();
        if (!s.level.getBlockState(at).isAir()) return true;
        // Only the first non-air block in up to 10 blocks overhead counts as the roof.
        for (int i = 0; i < 10; i++) {
            BlockState above = s.level.getBlockState(at.above());
            if (!above.isAir()) {
                if (above.is(BlockTags.BASE_STONE_OVERWORLD) || above.is(Blocks.DRIPSTONE_BLOCK) || above.is(Blocks.POINTED_DRIPSTONE)) {
                    // Plays near the top of the air block, just under the roof.
                    Sfx.play(s.level, at.getX() + 0.5, at.getY() + 0.9, at.getZ() + 0.5, v.sound, SoundSource.AMBIENT,
                            volume(v, n), pitch(v, s.random), false);
                }
                return true;
            }
            at.move(0, 1, 0);
        }
        return true;
    }

    /** The nearest surface-water point of the kind asked, or null. Rays march outward in 6-block
     *  steps at 16 bearings, only through loaded chunks. Ocean mode stops at the first change between
     *  land and sea and takes the water side of it; fresh mode takes the first non-ocean water that
     *  still has water 3 blocks further out. */
    private static Vec3 water(ClientLevel level, Player player, boolean oceanMode) {
        Vec3 best = null;
        double bestR = Double.MAX_VALUE;
        int turn = level.getRandom().nextInt(16); // rotate the sweep's starting bearing
        for (int bearing = 0; bearing < 16; bearing++) {
            double a = 2 * Math.PI * (bearing + turn) / 16;
            Vec3 previous = null; // the previous step's water, if any, to spot the coast
            // Ocean rays start on the player's own column so a player standing in the sea has a
            // side to compare against. Fresh rays start one step out. Samples fall at 0, 6, ... 36
            // (seven) or 6 ... 36 (six).
            int r = oceanMode ? 0 : 6;
            while (r <= 36) {
                int px = Mth.floor(player.getX() + Math.cos(a) * r);
                int pz = Mth.floor(player.getZ() + Math.sin(a) * r);
                // Chunk coordinates are block coordinates shifted by 4. Once a ray meets an
                // unloaded chunk, its farther samples are never read.
                if (!level.getChunkSource().hasChunk(px >> 4, pz >> 4)) {
                    break; // unloaded chunk: stop this ray
                }
                // WORLD_SURFACE gives the first free height above the column, so minus one is the
                // topmost block.
                int py = level.getHeight(Heightmap.Types.WORLD_SURFACE, px, pz) - 1;
                BlockPos at = new BlockPos(px, py, pz);
                Vec3 shell = level.getBlockState(at).is(Blocks.WATER)
                        && level.getBiome(at).is(BiomeTags.IS_OCEAN) == oceanMode
                        ? new Vec3(px + 0.5, py + 1, pz + 0.5) : null;
                if (oceanMode) {
                    // The first sample only seeds the previous step, so r = 0 can never be a
                    // coast. A coast is any step where water and land swap between consecutive
                    // samples. Example: land at 0 and 6, sea at 12 gives a coast at 12.
                    boolean regimeBoundary = r > 0 && (shell == null) != (previous == null);
                    // Going land to sea keeps this step's water; going sea to land keeps the
                    // previous step's water. Either way the point lies on the water side.
                    Vec3 boundary = shell != null ? shell : previous;
                    previous = shell;
                    if (!regimeBoundary) { // no change between land and sea yet
                        r += 6;
                        continue;
                    }
                    shell = boundary; // the water side of the coast
                } else {
                    if (shell == null) {
                        r += 6;
                        continue;
                    }
                    // A fresh hit counts only if water also tops the column 3 blocks further along
                    // the same bearing. This check ignores biome.
                    int upx = Mth.floor(player.getX() + Math.cos(a) * (r + 3));
                    int upz = Mth.floor(player.getZ() + Math.sin(a) * (r + 3));
                    BlockPos upstream = new BlockPos(upx, level.getHeight(Heightmap.Types.WORLD_SURFACE, upx, upz) - 1, upz);
                    if (!level.getBlockState(upstream).is(Blocks.WATER)) {
                        r += 6;
                        continue;
                    }
                }
                // Radii are multiples of 6, so bearings often tie. The strict comparison keeps the
                // first one swept, and the random starting bearing makes that winner vary between
                // calls.
                if (r < bestR) {
                    bestR = r;
                    best = shell;
                }
                break; // bearing resolved at its nearest qualifying water
            }
        }
        return best;
    }
}
