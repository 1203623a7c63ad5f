// Stand-in for Minecraft's data component types that the mod reads from item stacks.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.UseRemainder;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>(Identifier.withDefaultNamespace("food"));
    public static final DataComponentType<UseRemainder> USE_REMAINDER = new DataComponentType<>(Identifier.withDefaultNamespace("use_remainder"));
}
