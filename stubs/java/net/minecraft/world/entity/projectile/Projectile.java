// Stand-in for Minecraft's projectile: an entity shot or thrown by an owner, turned to face where it flies.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Projectile extends Entity {
    private @Nullable Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public @Nullable Entity getOwner() {
        return owner;
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
    }

    /** Leaves from the shooter's eyes along its view, at the given speed. */
    public void shootFromRotation(Entity shooter, float speed) {
        Vec3 eye = shooter.getEyePosition();
        snapTo(eye.x, eye.y - 0.1, eye.z, shooter.getYRot(), shooter.getXRot());
        setDeltaMovement(shooter.getViewVector(1.0F).scale(speed));
    }

    /** Points the projectile along its motion. */
    protected void faceMotion() {
        Vec3 m = getDeltaMovement();
        if (m.lengthSqr() < 1.0E-7) return;
        setYRot((float) Math.toDegrees(Math.atan2(-m.x, m.z)));
        setXRot((float) -Math.toDegrees(Math.atan2(m.y, m.horizontalDistance())));
    }
}
