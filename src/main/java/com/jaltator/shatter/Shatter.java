/*
 * Turns an item-break entity event into a burst of flat shards cut from the broken item's own
 * texture. The event byte is mapped to an equipment slot, and then config flags are checked. The
 * item model is resolved into the shared SCRATCH state to pick a sprite. burst places an emitter
 * either in front of the camera or on the entity's body. It cuts the sprite into a GRID×GRID mesh
 * and spawns one Shard per non-transparent cell. tint reads SCRATCH as well, so it depends on
 * sprite having just filled it for the same stack.
 */
package com.jaltator.shatter;

import com.jaltator.Tactile;
import com.jaltator.effects.Fx;
import com.jaltator.mixin.ItemStackRenderStateAccessor;
import com.jaltator.mixin.LayerRenderStateAccessor;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Breaking-item break effect: spawns textured fragment particles from the broken item's own sprite. */
public final class Shatter {
	/**
	 * Cells per side, so one break spawns at most 16 shards; a 16-pixel sprite gives 4-pixel
	 * cells.
	 */
	private static final int GRID = 4;
	/**
	 * One shared render state is overwritten on every break. sprite fills it and tint later reads
	 * it, so the two calls must stay in that order.
	 */
	private static final ItemStackRenderState SCRATCH = new ItemStackRenderState();

	private Shatter() {
	}

	/** Maps item-break entity events to equipment slots and shatters the broken item. */
	public static void onEntityEvent(LivingEntity entity, byte eventId) {
		// Event ids not listed give null, and the method returns before any work.
		EquipmentSlot slot = switch (eventId) {
			case 47 -> EquipmentSlot.MAINHAND;
			case 48 -> EquipmentSlot.OFFHAND;
			case 49 -> EquipmentSlot.HEAD;
			case 50 -> EquipmentSlot.CHEST;
			case 51 -> EquipmentSlot.LEGS;
			case 52 -> EquipmentSlot.FEET;
			case 65 -> EquipmentSlot.BODY;
			default -> null;
		};
		if (slot == null || !Tactile.config.enabled || !(entity.level() instanceof ClientLevel level)) {
			return;
		}
		boolean hand = slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
		// Hand slots obey the tools flag; every other slot, BODY included, obeys the armor flag.
		if ((hand ? !Tactile.config.shatter.tools : !Tactile.config.shatter.armor)) {
			return;
		}
		ItemStack stack = entity.getItemBySlot(slot);
		if (stack.isEmpty()) {
			return;
		}
		TextureAtlasSprite sprite = sprite(stack, level, entity.getRandom());
		if (sprite == null) {
			return;
		}
		burst(entity, level, slot, hand, stack, sprite);
	}

	/** The flat top-item sprite, skipping overlays and refusing special-rendered items (shields, etc). */
	private static TextureAtlasSprite sprite(ItemStack stack, ClientLevel level, RandomSource random) {
		Minecraft.getInstance().getItemModelResolver().updateForTopItem(SCRATCH, stack, ItemDisplayContext.GROUND, level, null, 0);
		ItemStackRenderStateAccessor state = (ItemStackRenderStateAccessor) SCRATCH;
		// Any layer with a special renderer makes the method return null, so such items spawn no
		// shards.
		for (int i = 0; i < state.tactile$activeLayerCount(); i++) {
			if (((LayerRenderStateAccessor) state.tactile$layers()[i]).tactile$specialRenderer() != null) {
				return null;
			}
		}
		TextureAtlasSprite picked = null;
		// Takes up to 8 random picks and stops at the first sprite whose path doesn't end in
		// "_overlay". If all eight are overlays, the last one is kept. A null pick on the first
		// try yields null.
		for (int i = 0; i < 8; i++) {
			Material.Baked material = SCRATCH.pickParticleMaterial(random);
			if (material == null) {
				break;
			}
			picked = material.sprite();
			if (!picked.contents().name().getPath().endsWith("_overlay")) {
				break;
			}
		}
		return picked;
	}

	private static void burst(LivingEntity entity, ClientLevel level, EquipmentSlot slot, boolean hand, ItemStack stack, TextureAtlasSprite sprite) {
		Minecraft mc = Minecraft.getInstance();
		Camera camera = mc.gameRenderer.mainCamera();
		boolean firstPerson = entity == mc.getCameraEntity() && !camera.isDetached();

		Vector3f right3 = new Vector3f(1, 0, 0).rotate(camera.rotation());
		Vector3f up3 = new Vector3f(0, 1, 0).rotate(camera.rotation());
		Vec3 camForward = new Vec3(camera.forwardVector());
		Vec3 right = new Vec3(right3);
		Vec3 up = new Vec3(up3);

		// side is +1 when the slot's hand is on the right, meaning main hand with a right main arm
		// or off hand with a left one. Otherwise it is -1.
		float side = (slot == EquipmentSlot.MAINHAND) == (entity.getMainArm() == HumanoidArm.RIGHT) ? 1.0F : -1.0F;

		Vec3 emit;
		float size;
		if (firstPerson) {
			if (hand) {
				// Right-hand tool sits low on the right; left-hand lower-left (mirrored).
				emit = camera.position().add(right.scale(0.5 * side)).add(up.scale(-0.42)).add(camForward.scale(0.8));
			} else {
				// In first person, armor bursts 0.7 ahead of the camera at a slot-dependent
				// height; FEET and BODY share -0.46.
				Vec3 base = camera.position().add(camForward.scale(0.7));
				emit = base.add(up.scale(switch (slot) {
					case HEAD -> 0.20;
					case CHEST -> -0.22;
					case LEGS -> -0.36;
					default -> -0.46;
				}));
			}
			size = hand ? 0.32F : 0.36F;
		} else {
			float height = entity.getBbHeight();
			// Scales offsets to entity height: a 0.9-tall entity gets scale 0.5.
			float scale = height / 1.8F;
			double yaw = Math.toRadians(entity.yBodyRot);
			Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
			Vec3 bodyRight = new Vec3(-Math.cos(yaw), 0, -Math.sin(yaw));
			double frac = switch (slot) {
				case HEAD -> 0.88;
				case CHEST -> 0.62;
				case LEGS -> 0.38;
				case FEET -> 0.10;
				case BODY -> 0.55;
				default -> 0.45; // hands
			};
			emit = entity.position().add(0, height * frac, 0);
			if (hand) {
				// Offset to the hand's side and slightly forward.
				emit = emit.add(bodyRight.scale(0.37 * scale * side)).add(forward.scale(0.20 * scale));
			}
			// Size never drops below half the base: scale 0.25 is raised to 0.5, giving 0.225 for
			// a hand.
			size = (hand ? 0.45F : slot == EquipmentSlot.BODY ? 0.6F : 0.55F) * Math.max(0.5F, scale);
		}

		int tint = tint();

		SpriteContents contents = sprite.contents();
		// Cells are at least 1 pixel wide, even for sprites narrower than GRID.
		int cellW = Math.max(1, contents.width() / GRID);
		int cellH = Math.max(1, contents.height() / GRID);
		RandomSource random = entity.getRandom();
		for (int cy = 0; cy < GRID; cy++) {
			for (int cx = 0; cx < GRID; cx++) {
				if (empty(contents, cx * cellW, cy * cellH, cellW, cellH)) {
					continue;
				}
				// Offset of the cell center from the sprite center. Texture rows grow downward, so
				// dy is flipped. With cx 0 and size 0.32, dx is -0.12.
				float dx = ((cx + 0.5F) / GRID - 0.5F) * size;
				float dy = (0.5F - (cy + 0.5F) / GRID) * size;
				Vec3 pos = emit.add(right.scale(dx)).add(up.scale(dy));
				// Velocity points outward from the sprite center at 0.06–0.12. It adds a 0.05–0.11
				// upward pop and a small push along the camera's view.
				double mag = Math.max(0.0001, Math.sqrt(dx * dx + dy * dy));
				double burstSpeed = 0.06 + random.nextDouble() * 0.06;
				Vec3 velocity = right.scale(dx / mag * burstSpeed)
					.add(up.scale(dy / mag * burstSpeed))
					.add(0.0, 0.05 + random.nextDouble() * 0.06, 0.0)
					.add(camForward.scale(firstPerson ? 0.03 : 0.01));
				if (!Fx.allowed(pos.x, pos.y, pos.z, false)) {
					continue;
				}
				// Each quad's half-size is half a cell, so the shards tile the original item; size
				// 0.32 gives 0.04.
				mc.particleEngine.add(new Shard(
					level, pos, velocity, sprite,
					cx / (float) GRID, cy / (float) GRID,
					(cx + 1) / (float) GRID, (cy + 1) / (float) GRID,
					size / GRID / 2.0F, tint
				));
			}
		}
	}

	private static int tint() {
		// Uses the first layer's first tint, or white when there is none.
		IntList tints = ((ItemStackRenderStateAccessor) SCRATCH).tactile$layers()[0].tintLayers();
		return tints.isEmpty() ? 0xFFFFFF : tints.getInt(0);
	}

	/**
	 * Returns true only if every pixel in the cell is transparent on frame 0. Coordinates past the
	 * edge are clamped to the last pixel.
	 */
	private static boolean empty(SpriteContents contents, int x0, int y0, int w, int h) {
		int maxX = contents.width() - 1;
		int maxY = contents.height() - 1;
		for (int y = y0; y < y0 + h; y++) {
			for (int x = x0; x < x0 + w; x++) {
				if (!contents.isTransparent(0, Math.min(x, maxX), Math.min(y, maxY))) {
					return false;
				}
			}
		}
		return true;
	}
}
