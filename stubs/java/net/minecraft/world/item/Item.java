// Stand-in for Minecraft's item: one kind of item, with its plain data (durability, stack size, use, food, attack speed).
package net.minecraft.world.item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxDamage;
    private final int maxStackSize;
    private final ItemUseAnimation useAnimation;
    private final int useDuration;
    private final float attackSpeed;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        maxDamage = properties.maxDamage;
        maxStackSize = properties.maxStackSize;
        useAnimation = properties.useAnimation;
        useDuration = properties.useDuration;
        attackSpeed = properties.attackSpeed;
        components = Collections.unmodifiableMap(new HashMap<>(properties.components));
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    /** The data every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Swings per second at full strength. */
    public float getAttackSpeed() {
        return attackSpeed;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return useAnimation;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return useDuration;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    /** Using the item (the use key): items that take time to use start being used. Returns whether anything happened. */
    public boolean use(Level level, Player player, InteractionHand hand) {
        if (getUseDuration(player.getItemInHand(hand), player) <= 0) return false;
        player.startUsingItem(hand);
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private int maxDamage;
        private int maxStackSize = 64;
        private ItemUseAnimation useAnimation = ItemUseAnimation.NONE;
        private int useDuration;
        private float attackSpeed = 4.0F;
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        /** Wears out after this many uses; such items do not stack. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** Used by holding the use key for some ticks, shown with the given animation. */
        public Properties use(ItemUseAnimation animation, int ticks) {
            this.useAnimation = animation;
            this.useDuration = ticks;
            return this;
        }

        /** Edible: eaten in 32 ticks unless another use was given. */
        public Properties food(FoodProperties food) {
            components.put(DataComponents.FOOD, food);
            if (useDuration == 0) use(ItemUseAnimation.EAT, 32);
            return this;
        }

        /** Leaves the given item behind once used up (a bottle, a bowl, a bucket). */
        public Properties usingConvertsTo(Item item) {
            components.put(DataComponents.USE_REMAINDER, new UseRemainder(new ItemStackTemplate(item.builtInRegistryHolder(), 1)));
            return this;
        }

        public Properties attackSpeed(float attackSpeed) {
            this.attackSpeed = attackSpeed;
            return this;
        }
    }
}
