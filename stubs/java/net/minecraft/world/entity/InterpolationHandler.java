// Stand-in for Minecraft's interpolation handler: eases a client-side entity toward the place the server reported.
package net.minecraft.world.entity;

import net.minecraft.core.PositionAndRotation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class InterpolationHandler {
    private static final int STEPS = 3;

    private final Entity entity;
    private @Nullable PositionAndRotation target;
    private int steps;

    public InterpolationHandler(Entity entity) {
        this.entity = entity;
    }

    /** Where the entity is heading, or null when it is not being eased anywhere. */
    public @Nullable PositionAndRotation target() {
        return steps > 0 ? target : null;
    }

    public boolean hasActiveInterpolation() {
        return steps > 0;
    }

    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        target = new PositionAndRotation(position, yRot, xRot);
        steps = STEPS;
    }

    /** One tick's share of the way to the target. */
    public void interpolate() {
        if (steps <= 0 || target == null) return;
        double k = 1.0 / steps;
        entity.setPos(entity.position().lerp(target.position(), k));
        entity.setYRot(entity.getYRot() + (float) (Mth.wrapDegrees(target.yRot() - entity.getYRot()) * k));
        entity.setXRot(entity.getXRot() + (float) ((target.xRot() - entity.getXRot()) * k));
        steps--;
    }
}
