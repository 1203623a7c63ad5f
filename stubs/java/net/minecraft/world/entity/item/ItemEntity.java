// Stand-in for Minecraft's item entity: a dropped item stack lying in the world, ageing toward its despawn.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** Dropped at a spot, with the little random toss a drop gets. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        snapTo(x, y, z, random.nextFloat() * 360.0F, 0.0F);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public int getAge() {
        return age;
    }

    @Override
    public void tick() {
        super.tick();
        age++;
        Vec3 m = getDeltaMovement();
        if (!isNoGravity()) m = m.add(0, isInWater() ? 0.0005 : -0.04, 0);
        move(m);
        double friction = onGround() ? 0.588 : isInWater() ? 0.99 : 0.98;
        setDeltaMovement(m.x * friction, onGround() ? 0.0 : m.y * 0.98, m.z * friction);
    }

    /** A player touched this item on the server: what fits goes into its inventory, and the clients see it taken. */
    public void playerTouch(Player player) {
        int before = item.getCount();
        if (item.isEmpty() || !player.getInventory().add(item)) return;
        player.take(this, before - item.getCount());
        if (item.isEmpty()) discard();
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof ItemEntity drop) {
            item = drop.item.copy();
            age = drop.age;
        }
    }
}
