// Stand-in for Minecraft's particle types that the mod spawns or hooks.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    private ParticleTypes() {}

    /**
     * The game registers each of these in its particle type registry, with codecs for saving and
     * sending; here they are bare objects that hold only an identifier and sit in no registry.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(Identifier.withDefaultNamespace("block"));
    public static final SimpleParticleType BUBBLE = new SimpleParticleType(Identifier.withDefaultNamespace("bubble"));
    public static final SimpleParticleType BUBBLE_POP = new SimpleParticleType(Identifier.withDefaultNamespace("bubble_pop"));
    /**
     * The game marks a few simple types, this campfire smoke among them, to override the particle
     * limiter; this stub's simple types carry no such flag.
     */
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType(Identifier.withDefaultNamespace("campfire_cosy_smoke"));
    public static final SimpleParticleType CHERRY_LEAVES = new SimpleParticleType(Identifier.withDefaultNamespace("cherry_leaves"));
    public static final SimpleParticleType CLOUD = new SimpleParticleType(Identifier.withDefaultNamespace("cloud"));
    public static final SimpleParticleType COMPOSTER = new SimpleParticleType(Identifier.withDefaultNamespace("composter"));
    public static final SimpleParticleType DRIPPING_DRIPSTONE_WATER = new SimpleParticleType(Identifier.withDefaultNamespace("dripping_dripstone_water"));
    public static final SimpleParticleType DRIPPING_WATER = new SimpleParticleType(Identifier.withDefaultNamespace("dripping_water"));
    public static final SimpleParticleType ENCHANT = new SimpleParticleType(Identifier.withDefaultNamespace("enchant"));
    public static final SimpleParticleType FALLING_DRIPSTONE_WATER = new SimpleParticleType(Identifier.withDefaultNamespace("falling_dripstone_water"));
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType(Identifier.withDefaultNamespace("explosion"));
    public static final ParticleType<BlockParticleOption> FALLING_DUST = new ParticleType<>(Identifier.withDefaultNamespace("falling_dust"));
    public static final SimpleParticleType FALLING_HONEY = new SimpleParticleType(Identifier.withDefaultNamespace("falling_honey"));
    public static final SimpleParticleType FALLING_WATER = new SimpleParticleType(Identifier.withDefaultNamespace("falling_water"));
    public static final SimpleParticleType FIREFLY = new SimpleParticleType(Identifier.withDefaultNamespace("firefly"));
    public static final SimpleParticleType FISHING = new SimpleParticleType(Identifier.withDefaultNamespace("fishing"));
    public static final ParticleType<ColorParticleOption> FLASH = new ParticleType<>(Identifier.withDefaultNamespace("flash"));
    public static final SimpleParticleType ITEM_SNOWBALL = new SimpleParticleType(Identifier.withDefaultNamespace("item_snowball"));
    public static final SimpleParticleType LANDING_HONEY = new SimpleParticleType(Identifier.withDefaultNamespace("landing_honey"));
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(Identifier.withDefaultNamespace("large_smoke"));
    public static final SimpleParticleType LAVA = new SimpleParticleType(Identifier.withDefaultNamespace("lava"));
    public static final SimpleParticleType PALE_OAK_LEAVES = new SimpleParticleType(Identifier.withDefaultNamespace("pale_oak_leaves"));
    public static final SimpleParticleType POOF = new SimpleParticleType(Identifier.withDefaultNamespace("poof"));
    public static final SimpleParticleType SMOKE = new SimpleParticleType(Identifier.withDefaultNamespace("smoke"));
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType(Identifier.withDefaultNamespace("snowflake"));
    public static final SimpleParticleType SPLASH = new SimpleParticleType(Identifier.withDefaultNamespace("splash"));
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType(Identifier.withDefaultNamespace("sweep_attack"));
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType(Identifier.withDefaultNamespace("totem_of_undying"));
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType(Identifier.withDefaultNamespace("white_smoke"));
    public static final SimpleParticleType WITCH = new SimpleParticleType(Identifier.withDefaultNamespace("witch"));
}
