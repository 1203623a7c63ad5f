// Stand-in for Minecraft's item stack: an item, a count, wear (damage) and the stack's own data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        this.components = new HashMap<>(this.item.components());
    }

    public ItemStack(Holder<Item> item, int count) {
        this(item.value(), count);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    // ---- wear

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, Math.min(damage, getMaxDamage()));
    }

    /** Wears the item; one that runs out breaks: its wearer hears of it, then it is gone. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (getMaxDamage() <= 0 || isEmpty()) return;
        // The full amount is added here; Minecraft's stack first lets enchantments such as
        // Unbreaking cut it, and does not wear items held by players in creative mode.
        damage += amount;
        if (damage >= getMaxDamage()) {
            entity.onEquippedItemBroken(slot);
            shrink(1);
            damage = 0;
        }
    }

    // ---- what it is

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, @Nullable T value) {
        if (value == null) components.remove(type);
        else components.put(type, value);
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    public ItemUseAnimation getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Wear lives in its own field here, so two stacks that differ only in damage count as the
        // same; in Minecraft damage is itself a data component, so they do not.
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    /** Same item, count, wear and data. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && a.damage == b.damage && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
