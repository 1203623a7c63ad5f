// Stand-in for Minecraft's camera: the point and rotation the world is viewed from, set each frame from an entity.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class Camera {
    private static final float THIRD_PERSON_DISTANCE = 4.0f;

    private @Nullable Entity entity;
    private boolean detached;
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0f, 0.0f, -1.0f);
    private final Vector3f up = new Vector3f(0.0f, 1.0f, 0.0f);

    // Places the camera for this frame: at the entity's eyes, or behind (or, mirrored, in front of) it when detached.
    public void setup(Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        alignWithEntity(partialTick);
        if (detached) {
            if (mirrored) {
                setRotation(yRot + 180.0f, -xRot);
            }
            setPosition(position.x - forwards.x() * THIRD_PERSON_DISTANCE, position.y - forwards.y() * THIRD_PERSON_DISTANCE,
                    position.z - forwards.z() * THIRD_PERSON_DISTANCE);
        }
    }

    public void alignWithEntity(float partialTicks) {
        Vec3 eyes = entity.getEyePosition(partialTicks);
        setPosition(eyes.x, eyes.y, eyes.z);
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setPosition(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    // Yaw 0 looks south (+z) and 90 west; positive pitch looks down. The rotation takes the camera's
    // right (+x), up (+y) and back (+z) axes into the world.
    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0.0f);
        forwards.set(0.0f, 0.0f, -1.0f).rotate(rotation);
        up.set(0.0f, 1.0f, 0.0f).rotate(rotation);
    }

    public Vec3 position() {
        return position;
    }

    public float xRot() {
        return xRot;
    }

    public float yRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f forwardVector() {
        return forwards;
    }

    public Vector3f upVector() {
        return up;
    }

    public boolean isDetached() {
        return detached;
    }
}
