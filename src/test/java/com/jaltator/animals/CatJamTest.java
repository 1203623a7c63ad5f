/*
 * Checks that a cat near a jukebox playing a song moves its head, by sampling the vertices of the
 * cat model's head box over ten frames and counting the distinct poses. One pose means the head
 * holds vanilla's pose, and more than five means it nods. The song starts through a jukebox level
 * event, and the catJam flag is switched off while it is still playing.
 */
package com.jaltator.animals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.water.Watch;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.item.JukeboxSongs;
import net.minecraft.world.level.block.LevelEvent;

import org.junit.jupiter.api.Test;

class CatJamTest {
	/** How many different head poses the cat is drawn with over frames some milliseconds apart. */
	private static int headPoses(Minecraft mc) throws InterruptedException {
		Set<List<SubmitNodeCollector.Vertex>> heads = new HashSet<>();
		for (int i = 0; i < 10; i++) {
			// The sleeps spread the ten samples over at least 200 ms of wall time.
			Thread.sleep(20);
			TestGame.run(mc, 1);
			SubmitNodeCollector.ModelSubmit cat = mc.gameRenderer.lastFrame().models().stream()
				.filter(m -> m.model().equals("CatModel")).findFirst().orElseThrow();
			// A box has six faces of four vertices each, which makes the first 24 vertices.
			heads.add(cat.vertices().subList(0, 24)); // the head's box is drawn first
		}
		// Lists compare element by element, so equal poses collapse into one set entry; the result
		// is between 1 and 10.
		return heads.size();
	}

	@Test
	void aCatNearAPlayingJukeboxNodsToTheBeat() throws InterruptedException {
		Minecraft mc = TestGame.world();
		Cat cat = Watch.spawn(mc, EntityTypes.CAT, 2.5, 64, 4.5);
		TestGame.run(mc, 2);
		assertEquals(1, headPoses(mc), "no song: the head keeps vanilla's pose");

		// The level event's data carries the song's registry id, looked up here for the CAT song
		// at 5, 64, 5.
		mc.level.levelEvent(null, LevelEvent.SOUND_PLAY_JUKEBOX_SONG, new BlockPos(5, 64, 5),
			BuiltInRegistries.JUKEBOX_SONG.getId(JukeboxSongs.CAT));
		assertTrue(headPoses(mc) > 5, "the head nods with the beat");

		Tactile.config.animals.catJam = false;
		// The song is still playing, so this checks the flag alone.
		assertEquals(1, headPoses(mc), "switched off: vanilla's pose again");
	}
}
