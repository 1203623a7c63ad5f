package com.jaltator.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.openal.EXTEfx;

/**
 * Cave echo, read back from OpenAL. OpenAL Soft does not answer what send or filter a source has, so what is read is
 * the reverb slot's gain and the wall filter's gains, which the mod sets as each sound's source is connected.
 */
class CaveEchoTest {
	private static int handle(String name) throws ReflectiveOperationException {
		Field field = Reverb.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(null);
	}

	/** After the level played a sound at the point: {the reverb slot's gain, the wall filter's gain, its high gain}. */
	private static float[] play(Minecraft mc, double x, double y, double z) throws ReflectiveOperationException {
		mc.level.playLocalSound(x, y, z, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 1f, 1f, false);
		int filter = handle("filter");
		return new float[] {EXTEfx.alGetAuxiliaryEffectSlotf(handle("slot"), EXTEfx.AL_EFFECTSLOT_GAIN),
				EXTEfx.alGetFilterf(filter, EXTEfx.AL_LOWPASS_GAIN), EXTEfx.alGetFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF)};
	}

	@Test
	void stoneRoomsEchoAndWallsMuffle() throws ReflectiveOperationException {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 30);
		assertEquals(0f, play(mc, 3.5, 64.5, 0.5)[0], "no echo under the open sky");
		for (BlockPos pos : BlockPos.betweenClosed(-9, 64, -9, 11, 73, 9)) {
			boolean wall = Math.abs(pos.getX()) == 9 || Math.abs(pos.getZ()) == 9 || pos.getY() == 73 || pos.getX() == 11;
			mc.level.setBlock(pos, (wall ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 3);
		}
		TestGame.run(mc, 60);
		float[] inside = play(mc, 3.5, 64.5, 0.5);
		assertTrue(inside[0] > 0.1f, "the stone room echoes: " + inside[0]);
		assertEquals(1f, inside[2], "heard straight, nothing muffled");
		float[] behind = play(mc, 10.5, 64.5, 0.5);
		assertEquals(0.87f, behind[1], 1e-3f, "one wall between: a little quieter");
		assertEquals(0.28f, behind[2], 1e-3f, "and duller");

		Tactile.config.sounds.caveEcho = false;
		TestGame.run(mc, 10);
		assertEquals(inside[0], play(mc, 3.5, 64.5, 0.5)[0], "switched off, the slot is left as it was");
		assertEquals(0.28f, play(mc, 12.5, 64.5, 0.5)[2], 1e-3f, "switched off, two walls muffle nothing");
	}
}
