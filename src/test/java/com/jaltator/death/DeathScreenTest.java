/*
 * Takes one world through a death with the mod's death screen, a respawn made by clicking that
 * screen's button, and then a death with the screen switched off. The first death checks the
 * printed frame against the stats, experience and inventory set beforehand. It also checks that
 * the HUD and held item are hidden and that the beacon-deactivate sound played once, even after a
 * resize. The steps must stay in this order: the sound count is a difference taken around the
 * death, and the switch is flipped only after the respawn so the vanilla screen is seen on the
 * second death.
 */
package com.jaltator.death;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DeathScreenTest {
	@Test
	void deathShowsTheLifeJustEndedOnceAndRespawnStillWorks() throws Exception {
		Minecraft mc = TestGame.world();
		LocalPlayer player = mc.player;
		player.getInventory().setItem(0, new ItemStack(Items.TORCH, 12));
		player.getInventory().setItem(1, new ItemStack(Items.STICK, 64));
		// The arguments are progress 0.5, 300 total points and level 12, which the frame must show
		// as "Level" and "12".
		player.setExperienceValues(0.5f, 300, 12);
		TestGame.run(mc, 1);
		// A world played for a while: the server's statistics say two days and two hours since the last death.
		var onServer = mc.getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
		// 50,000 ticks is two 24,000-tick days plus 2,000 ticks, shown as "2 days, 2 hours".
		onServer.getStats().setValue(onServer, Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH), 50_000);
		TestGame.run(mc, 5);

		// The beacon sound count is taken before the death so the later check measures only the
		// sound the death screen adds.
		long beacons = beacons(mc);
		player.setHealth(0); // the server: no health left
		TestGame.run(mc, 25);
		// This wait is real time, not game ticks.
		Thread.sleep(3000); // the screen fades in
		String frame = mc.renderFrame(0.5f).print();
		System.out.println(frame);
		// "76 items" is the 12 torches plus the 64 sticks put in the inventory above.
		for (String shown : new String[] {"You died", "face of", "Lived", "2 days, 2 hours", "Level", "12", "76 items", "Deaths", "Respawn"}) {
			assertTrue(frame.contains(shown), shown);
		}
		// Epitaph keys are numbered 0 to 11, and any one of them being shown passes.
		assertTrue(IntStream.range(0, 12).anyMatch(i -> epitaphShown(frame, i)), "an epitaph");
		assertFalse(frame.contains("hud/crosshair") || frame.contains("Score: 0"), "no HUD, no vanilla text");
		assertTrue(mc.gameRenderer.lastFrame().items().isEmpty(), "no torch in hand");
		// After the resize, one more tick must still leave the count at one above the start, so
		// rebuilding the screen does not play the sound again.
		mc.gui.resize(500, 300);
		TestGame.run(mc, 1);
		assertEquals(beacons + 1, beacons(mc), "its sound plays once");

		var respawn = mc.renderFrame(0.5f).draws().stream().filter(d -> d.text().equals("Respawn")).findFirst().orElseThrow();
		// The click lands at the centre of the Respawn text's drawn bounds.
		mc.gui.mouseClick((respawn.x1() + respawn.x2()) / 2.0, (respawn.y1() + respawn.y2()) / 2.0, 0);
		// Respawning replaces the LocalPlayer, so mc.player must be a new object.
		assertNotSame(player, mc.player);
		assertTrue(mc.player.isAlive());
		assertNull(mc.gui.screen());
		TestGame.run(mc, 1);
		assertTrue(mc.renderFrame(0.5f).print().contains("hud/crosshair"), "the HUD is back");

		Tactile.config.screens.deathScreen = false;
		// A torch is put in hand again so the last check can see a held item drawn under the
		// vanilla death screen.
		mc.player.getInventory().setItem(0, new ItemStack(Items.TORCH));
		mc.player.setHealth(0);
		TestGame.run(mc, 2);
		String vanilla = mc.renderFrame(0.5f).print();
		assertTrue(vanilla.contains("Score: 0") && vanilla.contains("hud/crosshair") && !vanilla.contains("Lived"), vanilla);
		assertFalse(mc.gameRenderer.lastFrame().items().isEmpty());
	}

	private static long beacons(Minecraft mc) {
		// Played sounds are matched on the beacon-deactivate identifier, so other sounds in the
		// list are not counted.
		return mc.getSoundManager().played().stream()
				.filter(s -> s.getIdentifier().equals(SoundEvents.BEACON_DEACTIVATE.location())).count();
	}

	/** The epitaph's first wrapped line is in the frame. */
	private static boolean epitaphShown(String frame, int i) {
		String epitaph = Language.getInstance().getOrDefault("tactile.death.epitaph." + i);
		// Only printed lines that contain "text" and are longer than 40 characters are tried. The
		// drawn string is taken to start 10 characters after the line's first '#', and it must be
		// a prefix of the epitaph because a long epitaph wraps onto further lines.
		return frame.lines().anyMatch(line -> line.contains("text") && line.length() > 40
				&& epitaph.startsWith(line.substring(line.indexOf('#') + 10)));
	}
}
