// Stand-in for Minecraft's entity types: each kind of entity the mod names or the game makes, with its size.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

import org.jspecify.annotations.Nullable;

public final class EntityTypes {
    private EntityTypes() {}

    /**
     * Every type here takes its eye height as 85% of its height through EntityDimensions.scalable,
     * so the player's eyes sit at 1.53, whereas the game puts them at 1.62 and gives many other
     * types their own eye heights too.
     */
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);
    public static final EntityType<Avatar> MANNEQUIN = register("mannequin", null, 0.6F, 1.8F);
    public static final EntityType<AbstractVillager> VILLAGER = register("villager", AbstractVillager::new, 0.6F, 1.95F);
    public static final EntityType<AbstractVillager> WANDERING_TRADER = register("wandering_trader", AbstractVillager::new, 0.6F, 1.95F);
    public static final EntityType<Witch> WITCH = register("witch", Witch::new, 0.6F, 1.95F);
    /**
     * Types that pass Mob::new, Animal::new or AbstractVillager::new create an instance of that
     * plain stub class, unlike the game, where each type creates its own class such as a zombie, a
     * wolf or a villager.
     */
    public static final EntityType<Mob> PILLAGER = register("pillager", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> VINDICATOR = register("vindicator", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> EVOKER = register("evoker", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> ILLUSIONER = register("illusioner", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> ZOMBIE_VILLAGER = register("zombie_villager", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> HUSK = register("husk", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> DROWNED = register("drowned", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> GIANT = register("giant", Mob::new, 3.6F, 12.0F);
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new, 0.6F, 1.99F);
    public static final EntityType<Mob> STRAY = register("stray", Mob::new, 0.6F, 1.99F);
    public static final EntityType<Mob> BOGGED = register("bogged", Mob::new, 0.6F, 1.99F);
    public static final EntityType<Mob> PARCHED = register("parched", Mob::new, 0.6F, 1.99F);
    public static final EntityType<Mob> WITHER_SKELETON = register("wither_skeleton", Mob::new, 0.7F, 2.4F);
    public static final EntityType<Mob> ENDERMAN = register("enderman", Mob::new, 0.6F, 2.9F);
    public static final EntityType<Mob> PIGLIN = register("piglin", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> PIGLIN_BRUTE = register("piglin_brute", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = register("zombified_piglin", Mob::new, 0.6F, 1.95F);
    public static final EntityType<Mob> IRON_GOLEM = register("iron_golem", Mob::new, 1.4F, 2.7F);
    public static final EntityType<Mob> COPPER_GOLEM = register("copper_golem", Mob::new, 0.49F, 0.98F);
    public static final EntityType<Mob> CREAKING = register("creaking", Mob::new, 0.9F, 2.7F);
    public static final EntityType<Mob> WARDEN = register("warden", Mob::new, 0.9F, 2.9F);
    public static final EntityType<Mob> CREEPER = register("creeper", Mob::new, 0.6F, 1.7F);
    public static final EntityType<Mob> SPIDER = register("spider", Mob::new, 1.4F, 0.9F);
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", Mob::new, 0.7F, 0.5F);
    public static final EntityType<Mob> SILVERFISH = register("silverfish", Mob::new, 0.4F, 0.3F);
    public static final EntityType<Mob> ENDERMITE = register("endermite", Mob::new, 0.4F, 0.3F);
    public static final EntityType<Mob> GLOW_SQUID = register("glow_squid", Mob::new, 0.8F, 0.8F);
    public static final EntityType<Mob> RAVAGER = register("ravager", Mob::new, 1.95F, 2.2F);
    public static final EntityType<Mob> ZOGLIN = register("zoglin", Mob::new, 1.3965F, 1.4F);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9F, 1.4F);
    public static final EntityType<Animal> MOOSHROOM = register("mooshroom", Animal::new, 0.9F, 1.4F);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F, 0.9F);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, 0.9F, 1.3F);
    public static final EntityType<Animal> GOAT = register("goat", Animal::new, 0.9F, 1.3F);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.4F, 0.7F);
    public static final EntityType<Parrot> PARROT = register("parrot", Parrot::new, 0.5F, 0.9F);
    public static final EntityType<Cat> CAT = register("cat", Cat::new, 0.6F, 0.7F);
    public static final EntityType<Animal> OCELOT = register("ocelot", Animal::new, 0.6F, 0.7F);
    public static final EntityType<Fox> FOX = register("fox", Fox::new, 0.6F, 0.7F);
    public static final EntityType<Animal> WOLF = register("wolf", Animal::new, 0.6F, 0.85F);
    public static final EntityType<Horse> HORSE = register("horse", Horse::new, 1.3965F, 1.6F);
    public static final EntityType<Animal> DONKEY = register("donkey", Animal::new, 1.3965F, 1.5F);
    public static final EntityType<Animal> MULE = register("mule", Animal::new, 1.3965F, 1.6F);
    public static final EntityType<Animal> SKELETON_HORSE = register("skeleton_horse", Animal::new, 1.3965F, 1.6F);
    public static final EntityType<Animal> ZOMBIE_HORSE = register("zombie_horse", Animal::new, 1.3965F, 1.6F);
    public static final EntityType<Animal> CAMEL = register("camel", Animal::new, 1.7F, 2.375F);
    public static final EntityType<Animal> CAMEL_HUSK = register("camel_husk", Animal::new, 1.7F, 2.375F);
    public static final EntityType<Animal> LLAMA = register("llama", Animal::new, 0.9F, 1.87F);
    public static final EntityType<Animal> TRADER_LLAMA = register("trader_llama", Animal::new, 0.9F, 1.87F);
    public static final EntityType<Animal> HOGLIN = register("hoglin", Animal::new, 1.3965F, 1.4F);
    public static final EntityType<Animal> SNIFFER = register("sniffer", Animal::new, 1.9F, 1.75F);
    public static final EntityType<Animal> POLAR_BEAR = register("polar_bear", Animal::new, 1.4F, 1.4F);
    public static final EntityType<Animal> PANDA = register("panda", Animal::new, 1.3F, 1.25F);
    public static final EntityType<Animal> ARMADILLO = register("armadillo", Animal::new, 0.7F, 0.65F);
    public static final EntityType<Animal> AXOLOTL = register("axolotl", Animal::new, 0.75F, 0.42F);
    public static final EntityType<Animal> TURTLE = register("turtle", Animal::new, 1.2F, 0.4F);
    public static final EntityType<Animal> RABBIT = register("rabbit", Animal::new, 0.4F, 0.5F);
    public static final EntityType<Animal> FROG = register("frog", Animal::new, 0.5F, 0.5F);
    public static final EntityType<Animal> BEE = register("bee", Animal::new, 0.7F, 0.6F);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5F, 1.975F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<FishingHook> FISHING_BOBBER = register("fishing_bobber", FishingHook::new, 0.25F, 0.25F);
    public static final EntityType<AbstractArrow> ARROW = register("arrow", AbstractArrow::new, 0.5F, 0.5F);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, 0.5F, 0.5F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<AbstractBoat> OAK_BOAT = register("oak_boat", AbstractBoat::new, 1.375F, 0.5625F);
    public static final EntityType<AbstractMinecart> MINECART = register("minecart", AbstractMinecart::new, 0.98F, 0.7F);

    private static <T extends Entity> EntityType<T> register(String path, EntityType.@Nullable EntityFactory<T> factory,
            float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, path, new EntityType<>(factory, EntityDimensions.scalable(width, height)));
    }
}
