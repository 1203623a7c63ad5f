package com.jaltator.animals;

import com.jaltator.RenderStateExtras;

/**
 * Small idle tics for animals standing still: a pig rooting around, cows, sheep, goats
 * and llamas shaking their heads, a chicken pecking, a horse tossing its head and
 * swishing its tail. These are pure rendering poses driven by the entity's age plus a
 * per-entity seed.
 */
public final class Fidgets {
	private Fidgets() {}

	/**
	 * 0..1 progress through a fidget of {@code length} ticks that repeats once per cycle
	 * of at least {@code period} ticks, or -1 when no fidget is playing.
	 */
	private static float phase(net.minecraft.client.renderer.entity.state.LivingEntityRenderState state, int period, int length) {
		return phase(state, period, length, 0);
	}

	/**
	 * The salt gives each fidget on the same entity its own timing.
	 */
	private static float phase(net.minecraft.client.renderer.entity.state.LivingEntityRenderState state, int period, int length, int salt) {
		if (!com.jaltator.Tactile.config.enabled || !com.jaltator.Tactile.config.animals.fidget) return -1;
		// Walk speed above 0.1 suppresses every fidget.
		if (state.walkAnimationSpeed > 0.1f) return -1; // keep walking animals clean
		int seed = ((RenderStateExtras) (Object) state).tactile$seed() + salt * 7919;
		// The offset is in [0, period/2), so each entity repeats every period to 1.5 × period − 1
		// ticks. For example, chickens repeat every 170 to 254 ticks. The period must be at least
		// 2.
		int offset = Math.floorMod(seed * 37, period / 2);
		int scaled = period + offset;
		// A per-entity start shift keeps animals of the same age out of step. floorMod stays
		// non-negative even for negative seeds.
		float t = (state.ageInTicks + Math.floorMod(seed * 53, scaled)) % scaled;
		// For example, length 30 at t = 15 gives 0.5. The rest of the cycle returns -1.
		return t < length ? t / (float) length : -1f;
	}

	/** Chickens peck the ground with their head. */
	public static void chicken(net.minecraft.client.model.geom.ModelPart head, net.minecraft.client.renderer.entity.state.LivingEntityRenderState state) {
		float t = phase(state, 170, 30);
		if (t < 0) return;
		// Three quick pecks: head dips down, then comes back up.
		float peck = net.minecraft.util.Mth.sin(t * 3f * (float) Math.PI);
		head.xRot += 1.0f * peck * peck;
	}

	/** Pigs root around with a deep snout dig; cows, sheep and goats shake their head. */
	public static void quadruped(net.minecraft.client.model.geom.ModelPart head, net.minecraft.client.renderer.entity.state.LivingEntityRenderState state) {
		if (state.entityType == net.minecraft.world.entity.EntityTypes.PIG) {
			float t = phase(state, 220, 50);
			if (t < 0) return;
			float down = net.minecraft.util.Mth.sin(t * (float) Math.PI);
			head.xRot += 0.55f * down;
			head.yRot += 0.2f * down * net.minecraft.util.Mth.sin(t * 8f * (float) Math.PI);
		} else if (state.entityType == net.minecraft.world.entity.EntityTypes.COW || state.entityType == net.minecraft.world.entity.EntityTypes.MOOSHROOM) {
			shake(head, state, 260, 18, 0.3f);
		} else if (state.entityType == net.minecraft.world.entity.EntityTypes.SHEEP) {
			shake(head, state, 300, 14, 0.28f);
		} else if (state.entityType == net.minecraft.world.entity.EntityTypes.GOAT) {
			shake(head, state, 240, 16, 0.35f);
		}
	}

	private static void shake(net.minecraft.client.model.geom.ModelPart head, net.minecraft.client.renderer.entity.state.LivingEntityRenderState state, int period, int length, float amount) {
		float t = phase(state, period, length);
		if (t < 0) return;
		// The outer sine fades the shake in and out. The inner sine makes two full side-to-side
		// swings.
		head.zRot += amount * net.minecraft.util.Mth.sin(t * (float) Math.PI)
			* net.minecraft.util.Mth.sin(t * 4f * (float) Math.PI);
	}

	/** Llamas shake their whole head once in a while. */
	public static void llama(net.minecraft.client.model.geom.ModelPart head, net.minecraft.client.renderer.entity.state.LivingEntityRenderState state) {
		shake(head, state, 280, 14, 0.3f);
	}

	/** Horses toss their head and flick their tail. */
	public static void equine(net.minecraft.client.model.geom.ModelPart head, net.minecraft.client.model.geom.ModelPart tail, net.minecraft.client.renderer.entity.state.LivingEntityRenderState state) {
		float toss = phase(state, 280, 24);
		if (toss >= 0) {
			// A neck toss: up-and-back twitch.
			head.xRot -= 0.3f * net.minecraft.util.Mth.sin(toss * (float) Math.PI)
				* Math.abs(net.minecraft.util.Mth.sin(toss * 2f * (float) Math.PI));
		}
		// Salt 1 keeps the tail swish timing separate from the head toss.
		float swish = phase(state, 160, 30, 1);
		if (swish >= 0) {
			tail.yRot += 0.7f * net.minecraft.util.Mth.sin(swish * (float) Math.PI)
				* net.minecraft.util.Mth.sin(swish * 3f * (float) Math.PI);
		}
	}
}
