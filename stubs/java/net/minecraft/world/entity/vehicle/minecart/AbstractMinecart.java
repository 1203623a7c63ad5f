// Stand-in for Minecraft's minecart: rolls along its motion, falls onto what is below, and slows a little each tick.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractMinecart extends Entity {
    public AbstractMinecart(EntityType<? extends AbstractMinecart> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 m = getDeltaMovement();
        if (!isNoGravity()) m = m.add(0, -0.04, 0);
        move(m);
        setDeltaMovement(m.x * 0.98, onGround() ? 0.0 : m.y * 0.98, m.z * 0.98);
    }
}
