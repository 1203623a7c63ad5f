package com.jaltator.motion;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jaltator.Tactile;
import com.jaltator.effects.Fishing;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LanternBlock;

/** Lag-and-lunge body physics: walking swing, landing dip, shield recoil. */
public final class HeldMotion {
	private static float swingX;
	private static float swingZ;
	private static float velX;
	private static float velZ;
	private static float prevX;
	private static float prevZ;
	private static float lastYaw;
	private static float lastPitch;
	private static boolean started;

	private static double peakY;
	private static boolean wasOnGround = true;

	private static long dipStart = -1;
	private static float dipStrength;

	private static long recoilStart = -1;
	private static float recoilStrength;

	private HeldMotion() {
	}

	/** Once per client tick: body-lag math and landing-dip tracking. */
	public static void tick(Minecraft mc) {
		LocalPlayer player = mc.player;
		if (player == null) {
			// Clearing this makes the next tick with a player reseed lastYaw/lastPitch, so
			// rejoining does not feed one huge camera delta into the spring.
			started = false;
			return;
		}

		float yaw = player.getYRot();
		float pitch = player.getXRot();
		if (!started) {
			lastYaw = yaw;
			lastPitch = pitch;
			started = true;
		}

		// Yaw is wrapped so that crossing the ±180 seam reads as a small turn: 179 to -179 gives
		// 2, not -358. Pitch stays within ±90, so it is left unwrapped.
		float dYaw = Mth.wrapDegrees(yaw - lastYaw);
		float dPitch = pitch - lastPitch;
		lastYaw = yaw;
		lastPitch = pitch;

		// The previous swing is saved before integrating so that applyHeld can lerp between the
		// last two ticks.
		prevX = swingX;
		prevZ = swingZ;

		// Spring toward camera motion plus a walk-cycle bob, plus a hard kick from vertical motion.
		double speed = player.getDeltaMovement().horizontalDistance();
		// Damped spring: -swing*0.16 pulls back to rest and -vel*0.2 bleeds off velocity. Turning
		// right pushes the swing left, so the item lags the body.
		velZ += -dYaw * 0.45F - swingZ * 0.16F - velZ * 0.2F
			+ (float) (Math.sin(player.walkAnimation.position() * 1.4) * speed * 5.0);
		velX += dPitch * 0.3F - swingX * 0.16F - velX * 0.2F
			- (float) player.getDeltaMovement().y * 6.0F;
		// The values are used directly as degrees by applyHeld, so they are capped at ±25.
		swingX = Mth.clamp(swingX + velX, -25.0F, 25.0F);
		swingZ = Mth.clamp(swingZ + velZ, -25.0F, 25.0F);

		// Landing dip: build impulse strength by the fall distance since the apex.
		// Skip the first couple ticks after (re)spawn so loading into a mid-air world doesn't dip.
		if (player.tickCount < 2) {
			wasOnGround = true;
		}
		boolean flying = player.getAbilities().flying || player.isFallFlying();
		if (!player.onGround()) {
			// The apex restarts on leaving the ground, and also while flying, swimming, climbing
			// or riding, so those stretches never count as fall height.
			if (wasOnGround || flying || player.isInWater() || player.onClimbable() || player.isPassenger()) {
				peakY = player.getY();
			}
			peakY = Math.max(peakY, player.getY());
		} else if (!wasOnGround && !player.isInWater() && !flying) {
			double drop = peakY - player.getY();
			if (drop >= 3.0 && Tactile.config.enabled && Tactile.config.footprints.landingDip) {
				dipStart = Util.getMillis();
				// A drop of 3 gives 0.35, 9 gives 0.85, and anything from 10.8 up caps at 1.0,
				// before scaling by intensity.
				dipStrength = (float) Math.min(1.0, 0.35 + (drop - 3.0) / 12.0) * Tactile.intensity();
			}
		}
		wasOnGround = player.onGround();
	}

	/** Per-frame interpolated lunge applied to the first-person held item. */
	public static void applyHeld(PoseStack pose, HumanoidArm displayArm) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		if (player == null || !Tactile.config.enabled) {
			return;
		}
		// The rendered arm is mapped back to a hand, so a left-handed player's right arm holds the
		// off-hand item.
		InteractionHand hand = displayArm == player.getMainArm()
			? InteractionHand.MAIN_HAND
			: InteractionHand.OFF_HAND;
		ItemStack stack = player.getItemInHand(hand);
		float pt = mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);

		if (stack.getItem() instanceof FishingRodItem) {
			Fishing.applyHeld(pose);
		}

		// Lantern/torch sway: the light hangs on a chain and trails the body.
		if (Tactile.config.footprints.lanternSway && !stack.isEmpty()) {
			boolean lantern = stack.getItem() instanceof BlockItem b && b.getBlock() instanceof LanternBlock;
			// Any item whose registry path ends in "torch" sways at the reduced torch strength.
			boolean torch = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().endsWith("torch");
			float amount = (lantern ? 1.0F : torch ? 0.35F : 0.0F) * Tactile.intensity();
			if (amount > 0) {
				float swingXD = Mth.lerp(pt, prevX, swingX) * amount;
				float swingZD = Mth.lerp(pt, prevZ, swingZ) * amount;
				pose.translate(0.0F, 0.2F, 0.0F); // swing from the chain anchor above the grip
				// The roll is mirrored for the left arm so that both hands lag the same way on
				// screen.
				pose.rotateDegrees(Axis.ZP, displayArm == HumanoidArm.RIGHT ? swingZD : -swingZD);
				pose.rotateDegrees(Axis.XP, swingXD);
				pose.translate(0.0F, -0.2F, 0.0F);
			}
		}

		// Shield recoil: throw the block arm back for ~0.3 s.
		if (recoilStart >= 0 && player.isUsingItem() && player.getUsedItemHand() == hand) {
			float t = (Util.getMillis() - recoilStart) / 1000.0F;
			if (t < 0.3F) {
				// Quadratic ease-out: at t=0.15 s, e=0.5 and k=0.25×strength.
				float e = 1.0F - t / 0.3F;
				float k = recoilStrength * e * e;
				pose.translate(0.0F, 0.06F * k, 0.14F * k);
				pose.rotateDegrees(Axis.XP, -10.0F * k);
			}
		}
	}

	/** Per-frame interpolated camera dip after a tracked fall. */
	public static void applyCamera(PoseStack pose) {
		if (dipStart < 0 || !Tactile.config.enabled || !Tactile.config.footprints.landingDip) {
			return;
		}
		float t = (Util.getMillis() - dipStart) / 1000.0F;
		// The dip expires after 0.5 s and dipStart is reset to -1, so later frames return early.
		if (t > 0.5F) {
			dipStart = -1;
			return;
		}
		// sin over 0..0.5 s starts and ends at zero, peaking mid-way. At t=0.25 it is
		// 1×exp(-0.625)≈0.54 of strength.
		float amount = dipStrength * (float) (Math.sin(Math.min(1.0F, t / 0.5F) * Math.PI) * Math.exp(-t * 2.5));
		pose.translate(0.0F, amount * 0.12F, 0.0F);
		pose.rotateDegrees(Axis.XP, amount * 2.5F);
	}

	/** Starts the shield recoil; stronger when the shield broke. */
	public static void shieldRecoil(boolean broken) {
		recoilStart = Util.getMillis();
		recoilStrength = broken ? 1.6F : 1.0F;
	}
}
