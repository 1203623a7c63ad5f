package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.WakeParticle;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FishingTest {
	/** One tick of a floating bobber: its drawn drop and tilt, whether a wake swam by, whether a ring is drawn right at it. */
	private record Tick(double drop, double tilt, boolean wake, boolean ring) {}

	private static Tick look(Minecraft mc, FishingHook hook) {
		Vec3 cam = mc.gameRenderer.cameraState().pos, at = hook.getPosition(0.5f);
		List<SubmitNodeCollector.CustomGeometry> drawn = mc.gameRenderer.lastFrame().customGeometry();
		List<SubmitNodeCollector.Vertex> card = drawn.stream().filter(g -> g.renderType() == RenderTypes.entityCutout(
			Identifier.withDefaultNamespace("textures/entity/fishing_hook.png"))).findFirst().orElseThrow().vertices();
		// The card is drawn at half scale, centred on the hook, its first and last corners along its upright edge.
		double drop = (card.stream().mapToDouble(SubmitNodeCollector.Vertex::y).average().orElseThrow() + cam.y - at.y) * 2;
		SubmitNodeCollector.Vertex a = card.get(0), b = card.get(3);
		double tilt = Math.toDegrees(Math.acos(Math.min(1, (b.y() - a.y()) / new Vec3(b.x() - a.x(), b.y() - a.y(), b.z() - a.z()).length())));
		boolean ring = drawn.stream().filter(g -> g.renderType() == WaterRipples.RENDER_TYPE).flatMap(g -> g.vertices().stream())
			.anyMatch(v -> Math.hypot(v.x() + cam.x - at.x, v.z() + cam.z - at.z) < 0.2);
		return new Tick(drop, tilt, mc.particleEngine.particles().stream().anyMatch(p -> p instanceof WakeParticle), ring);
	}

	/** Casts into a pond and watches the floating bobber until it nods, or switched off, till 15 ticks after a wake. */
	private static List<Tick> fish(boolean on) {
		Minecraft mc = TestGame.world();
		Tactile.config.wildlife.fishing = on;
		for (int x = -8; x <= 8; x++) for (int z = 1; z <= 16; z++) TestGame.put(mc.level, x, 63, z, Blocks.WATER);
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
		KeyMapping.setMouse(1, true);
		TestGame.run(mc, 1);
		KeyMapping.setMouse(1, false);
		FishingHook hook = mc.player.fishing;
		List<Tick> seen = new ArrayList<>();
		for (int i = 0, wake = -1; i < 2000 && (on || wake < 0 || seen.size() - wake < 15); i++) {
			TestGame.run(mc, 1);
			if (!hook.isInWater()) continue;
			Tick t = look(mc, hook);
			seen.add(t);
			if (t.drop < -0.03) break;
			if (t.wake && wake < 0) wake = seen.size();
		}
		return seen;
	}

	@Test
	void aWakeAtTheBobberBringsNibblesAndTheBobberBobs() {
		List<Tick> on = fish(true);
		// A fish comes no sooner than 40 ticks after the landing: till then the bobber only bobs, gently.
		List<Tick> alone = on.subList(5, 35);
		assertTrue(alone.stream().allMatch(t -> Math.abs(t.drop) < 0.013 && t.tilt < 5.01 && !t.wake));
		assertTrue(alone.stream().mapToDouble(t -> t.tilt).max().orElseThrow() > 1, "it rolls across frames");
		Tick nod = on.get(on.size() - 1);
		assertTrue(nod.drop < -0.03, "a nibble nods the bobber");
		assertTrue(nod.ring, "a nibble ring at the bobber");
		assertTrue(on.subList(on.size() - 13, on.size()).stream().anyMatch(Tick::wake), "after a wake swam by");

		List<Tick> off = fish(false);
		assertTrue(off.stream().anyMatch(Tick::wake));
		assertEquals(0, off.stream().filter(t -> Math.abs(t.drop) > 1e-4 || t.tilt > 0.5).count());
	}
}
