// Stand-in for Minecraft's arrow of any kind: flies under gravity until it sticks in the first block it meets.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    private boolean inGround;

    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected boolean isInGround() {
        return inGround;
    }

    public boolean isNoPhysics() {
        return noPhysics;
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            // Stays stuck while the block it is in still has a shape.
            if (!level.getBlockState(blockPosition()).getCollisionShape(level, blockPosition()).isEmpty()
                    || !level.getBlockState(getOnPos()).getCollisionShape(level, getOnPos()).isEmpty()) return;
            inGround = false;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        if (!noPhysics) {
            // Only blocks stop the arrow in this stub, so it never hits an entity; Minecraft's
            // arrow also checks for entities along its path and damages what it hits.
            BlockHitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.getType() == HitResult.Type.BLOCK) {
                setPos(hit.getLocation());
                setDeltaMovement(Vec3.ZERO);
                inGround = true;
                return;
            }
        }
        setPos(to);
        setDeltaMovement(motion.scale(isInWater() ? 0.6 : 0.99).add(0, isNoGravity() ? 0 : -0.05, 0));
        faceMotion();
    }
}
