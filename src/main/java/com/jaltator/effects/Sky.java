package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.jaltator.Tactile;
import com.jaltator.TactileConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Vector3f;

/**
 * Shooting stars: short streaks drawn across the overworld night sky.
 */
public final class Sky {
	private Sky() { }

	/**
	 * Radius in blocks, around the camera, at which streaks are drawn.
	 */
	private static final float FAR = 60;

	/** A point on the sky sphere and the direction it travels, in degrees per tick. */
	private record Streak(Vec3 from, Vec3 along, float speed, long born, int life) { }
	private static final List<Streak> STREAKS = new ArrayList<>();
	private static ClientLevel lastLevel;

	public static void tick(Minecraft mc) {
		ClientLevel level = mc.level;
		// A change of level, no level, or the mod being off clears all streaks and skips spawning
		// this tick.
		if (level == null || level != lastLevel || !Tactile.config.enabled) { lastLevel = level; STREAKS.clear(); return; }
		if (mc.isPaused()) return;
		TactileConfig.Sky cfg = Tactile.config.sky;
		long now = level.getGameTime();
		RandomSource random = level.getRandom();
		// Sky light with a moving sun and moon marks an overworld-like dimension.
		boolean overworld = level.dimensionType().hasSkyLight() && !level.dimensionType().hasFixedTime();

		// Expired streaks are removed even when no new streak can spawn.
		STREAKS.removeIf(s -> now - s.born > s.life);

		/* Only when the sky can show one: overworld, night, and no heavy rain. */
		if (!cfg.shootingStars || !overworld || !level.isDarkOutside()
				|| level.getRainLevel(1) >= 0.2f) return;
		/* Sparing: about twenty seconds apart on average. */
		if (random.nextInt(400) != 0) return;
		// The start point is 25 to 65 degrees above the horizon.
		double yaw = random.nextDouble() * Math.PI * 2, pitch = Math.toRadians(25 + random.nextDouble() * 40);
		/* Start somewhere above the horizon and travel sideways and slightly downward,
		 * keeping the direction tangent to the sky sphere. */
		Vec3 from = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch));
		// Crossing with up gives a horizontal tangent. The random sign picks the direction of
		// travel.
		Vec3 side = from.cross(new Vec3(0, 1, 0)).normalize().scale(random.nextBoolean() ? 1 : -1);
		Vec3 along = side.add(0, -0.35, 0).normalize();
		// Removing the component along from leaves along perpendicular to it. Rotating from toward
		// along then stays on the unit sphere.
		along = along.subtract(from.scale(along.dot(from))).normalize();
		float speed = 1.2f + random.nextFloat() * 0.8f;
		int life = 12 + random.nextInt(10);

		/* Only in open sky: the track is sampled at its start, middle and end, and any
		 * block in the way cancels the streak. */
		Vec3 eye = mc.gameRenderer.mainCamera().position();
		// At least FAR + 1, so the ray always has length past the draw radius. Otherwise it
		// reaches one chunk beyond the render distance.
		double reach = Math.max(FAR + 1, mc.options.getEffectiveRenderDistance() * 16 + 16);
		// Total sweep in degrees. For example, speed 1.6 over 16 ticks sweeps 25.6 degrees.
		double arc = Math.toRadians(speed * life);
		for (int i = 0 ; i <= 2 ; i++) {
			Vec3 dir = from.scale(Math.cos(arc * i / 2)).add(along.scale(Math.sin(arc * i / 2)));
			if (level.clip(new ClipContext(eye.add(dir.scale(FAR)), eye.add(dir.scale(reach)),
					ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, CollisionContext.empty())).getType() != HitResult.Type.MISS) return;
		}
		STREAKS.add(new Streak(from, along, speed, now, life));
	}

	public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		if (level == null) return;
		float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		long tick = level.getGameTime();

		if (!STREAKS.isEmpty() && Tactile.config.sky.shootingStars)
			submits.submitCustomGeometry(poseStack, WaterRipples.RENDER_TYPE, (pose, c) -> {
				for (Streak s : STREAKS) streak(pose, c, s, tick - s.born + partial);
			});
	}

	private static void streak(PoseStack.Pose pose, VertexConsumer c, Streak s, float age) {
		// Fades in over the first 2 ticks and out over the last 4.
		float fade = Math.min(1, Math.min(age / 2, (s.life - age) / 4));
		if (fade <= 0) return;
		float px = 0.16f; // half-size of each square
		// The angle that one square's width covers at FAR, about 0.31 degrees, so neighbouring
		// squares touch.
		float step = (float) Math.toDegrees(px * 2 / FAR);
		double head = s.speed * age;
		for (int i = 0 ; i < 9 ; i++) {
			double a = Math.toRadians(head - i * step);
			// The tail is never drawn behind the streak's starting point.
			if (a < 0) break;
			Vec3 dir = s.from.scale(Math.cos(a)).add(s.along.scale(Math.sin(a)));
			/* Bright head, tail fading out behind it. */
			float alpha = fade * (i == 0 ? 1 : 0.85f * (1 - i / 9f));
			// The tail greys by 6 per square. Blue gets 12 more, capped at 255, for a faint cold
			// tint.
			int grey = i == 0 ? 0xFF : 0xE6 - i * 6;
			square(pose, c, dir.scale(FAR), px, Math.round(alpha * 255) << 24 | grey << 16 | grey << 8 | Math.min(0xFF, grey + 12));
		}
	}

	/** A flat square facing the origin, so it keeps a fixed size on screen. */
	private static void square(PoseStack.Pose pose, VertexConsumer c, Vec3 p, float h, int color) {
		Vec3 d = p.normalize();
		Vec3 right = d.cross(new Vec3(0, 1, 0));
		// Looking straight up makes the cross product vanish, so the x axis is used instead.
		right = right.lengthSqr() < 1e-4 ? new Vec3(1, 0, 0) : right.normalize();
		Vec3 up = right.cross(d);
		Vec3 r = right.scale(h), u = up.scale(h);
		vertex(pose, c, p.subtract(r).subtract(u), color);
		vertex(pose, c, p.add(r).subtract(u), color);
		vertex(pose, c, p.add(r).add(u), color);
		vertex(pose, c, p.subtract(r).add(u), color);
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer c, Vec3 p, int color) {
		Vector3f q = pose.pose().transformPosition((float) p.x, (float) p.y, (float) p.z, new Vector3f());
		// Full block and sky light, so streaks are not darkened by the night.
		c.addVertex(q.x(), q.y(), q.z(), color, 0.5f, 0.5f, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 1, 0);
	}
}
