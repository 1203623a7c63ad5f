package com.jaltator.effects;

import com.jaltator.Tactile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.jspecify.annotations.Nullable;

/**
 * One leaf (or petal, or feather) drifting down under the tree that shed it. Broad leaves swing
 * from side to side and tumble with the swing; spruce needles fall faster and spin steadily.
 * Once it lands on the ground or a fluid surface it lies still for a while, then shrinks away.
 */
public final class Leaf extends SingleQuadParticle {
	public enum Kind {
		OAK("leaf_oak", 0.085F, false),
		DARK_OAK("leaf_dark_oak", 0.095F, false),
		BIRCH("leaf_birch", 0.070F, false),
		SPRUCE("leaf_needle", 0.060F, true),
		JUNGLE("leaf_jungle", 0.110F, false),
		ACACIA("leaf_acacia", 0.080F, false),
		MANGROVE("leaf_mangrove", 0.080F, false),
		AZALEA("leaf_azalea", 0.070F, false),
		PETAL("petal", 0.055F, false),
		FEATHER("feather", 0.075F, false);

		final String sprite;
		final float size;
		final boolean needle;

		Kind(String sprite, float size, boolean needle) {
			this.sprite = sprite;
			this.size = size;
			this.needle = needle;
		}
	}

	/**
	 * The leaf kind for a leaves block, or null for any other block. Both azalea leaves map to
	 * {@link Kind#AZALEA}.
	 */
	public static @Nullable Kind kindOf(BlockState state) {
		if (state.is(Blocks.OAK_LEAVES)) return Kind.OAK;
		if (state.is(Blocks.DARK_OAK_LEAVES)) return Kind.DARK_OAK;
		if (state.is(Blocks.BIRCH_LEAVES)) return Kind.BIRCH;
		if (state.is(Blocks.SPRUCE_LEAVES)) return Kind.SPRUCE;
		if (state.is(Blocks.JUNGLE_LEAVES)) return Kind.JUNGLE;
		if (state.is(Blocks.ACACIA_LEAVES)) return Kind.ACACIA;
		if (state.is(Blocks.MANGROVE_LEAVES)) return Kind.MANGROVE;
		if (state.is(Blocks.AZALEA_LEAVES) || state.is(Blocks.FLOWERING_AZALEA_LEAVES)) return Kind.AZALEA;
		return null;
	}

	private static final int AZALEA_GREEN = 0x70922D;

	private static final int PETAL_PINK = 0xF29AC8;

	private final boolean needle;
	private final float size;
	private final float phase;
	private final float sway;
	/** Ticks since landing; 0 while still falling. */
	private int landed;

	private Leaf(ClientLevel level, double x, double y, double z, Kind kind, int rgb) {
		super(level, x, y, z, Mote.sprite(kind.sprite));
		needle = kind.needle;
		// Each leaf is 85% to 115% of its kind's size, so an oak leaf (0.085) spans about 0.072 to
		// 0.098.
		size = kind.size * (0.85F + random.nextFloat() * 0.3F);
		quadSize = size;
		phase = random.nextFloat() * 6.28F;
		sway = 0.012F + random.nextFloat() * 0.012F;
		// This caps only the fall. Once landed, tick returns before age is counted.
		lifetime = 400;
		gravity = 0;
		friction = 1;
		setSize(0.05F, 0.05F);
		roll = oRoll = random.nextFloat() * 6.28F;
		// Unpacks 0xRRGGBB into 0..1 channels. For example, 0x70922D gives red 0x70/255 ≈ 0.44.
		setColor(((rgb >> 16) & 0xFF) / 255F, ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F);
	}

	/** Spawns a leaf with a small upward kick; needles are thrown higher. */
	public static void toss(ClientLevel level, double x, double y, double z, Kind kind, int rgb, RandomSource random) {
		Leaf leaf = new Leaf(level, x, y, z, kind, rgb);
		// Needles start rising at 0.04 to 0.07 per tick, other leaves at 0.02 to 0.04.
		leaf.yd = kind.needle ? 0.04 + random.nextDouble() * 0.03 : 0.02 + random.nextDouble() * 0.02;
		Fx.add(leaf, x, y, z);
	}

	/**
	 * Drops a leaf from under the given leaves block, if falling leaves are enabled. Azalea uses fixed
	 * colours, and flowering azalea sheds a petal one time in three; other leaves take the tint of
	 * the block.
	 */
	public static void shed(ClientLevel level, BlockPos pos, BlockState state, Kind kind, RandomSource random) {
		if (!Tactile.config.ambience.fallingLeaves) return;
		int rgb;
		if (kind == Kind.AZALEA) {
			// Flowering azalea sheds a petal one time in three. Plain azalea always sheds a green
			// leaf.
			if (state.is(Blocks.FLOWERING_AZALEA_LEAVES) && random.nextInt(3) == 0) kind = Kind.PETAL;
			rgb = kind == Kind.PETAL ? PETAL_PINK : AZALEA_GREEN;
		} else {
			rgb = level.getClientLeafTintColor(pos);
		}
		double x = pos.getX() + random.nextDouble();
		// Starts just under the block, below the leaves rather than inside them.
		double y = pos.getY() - 0.05;
		double z = pos.getZ() + random.nextDouble();
		if (!Fx.allowed(x, y, z, false)) return;
		Minecraft.getInstance().particleEngine.add(new Leaf(level, x, y, z, kind, rgb));
	}

	@Override
	public void tick() {
		xo = x;
		yo = y;
		zo = z;
		oRoll = roll;
		if (landed > 0) {
			// After landing it rests for 60 ticks, then shrinks linearly over 20 ticks and is
			// removed on the 81st. At landed 70 it is half size.
			if (++landed > 80) remove();
			else if (landed > 60) quadSize = size * (80 - landed) / 20F;
			return;
		}
		if (age++ >= lifetime) { remove(); return; }

		// Drift with the wind, pushed harder in rain and thunder.
		float storm = level.getRainLevel(1) + level.getThunderLevel(1);
		double wind = Outdoors.windAngle(level);
		// Rain and thunder each run from 0 to 1. Calm air pushes 0.008 per tick and a full
		// thunderstorm pushes 0.04.
		double push = 0.008 * (1 + storm * 2);
		double wx = Math.cos(wind) * push;
		double wz = Math.sin(wind) * push;
		if (needle) {
			// Needles fall straight and fast, half as driven by the wind, spinning steadily.
			yd = Math.max(yd - 0.005, -0.09);
			xd = wx * 0.5;
			zd = wz * 0.5;
			roll += 0.05F;
		} else {
			// 0.16 rad per tick gives one full swing about every 39 ticks. The phase keeps
			// neighbouring leaves out of step.
			float swing = (float)Math.sin(age * 0.16F + phase);
			// The top speed grows from 0.04 to 0.05 as the swing nears its extremes, so the leaf
			// dips at each end of the swing.
			yd = Math.max(yd - 0.002, -0.04 - 0.01 * Math.abs(swing));
			// The swing runs along a fixed horizontal line chosen by the phase, added on top of
			// the wind.
			xd = wx + Math.cos(phase) * swing * sway;
			zd = wz + Math.sin(phase) * swing * sway;
			roll += swing * 0.09F;
		}
		move(xd, yd, zd);

		// Landing on the ground or sinking below a fluid surface ends the fall; on a fluid it leaves
		// a ripple and rests on the surface.
		BlockPos at = BlockPos.containing(x, y, z);
		FluidState fluid = level.getFluidState(at);
		double surface = at.getY() + fluid.getHeight(level, at);
		// A leaf counts as afloat only once its position is below the fluid's top.
		boolean afloat = !fluid.isEmpty() && y < surface;
		if (onGround || afloat) {
			// Setting landed to 1 routes every later tick into the resting branch.
			landed = 1;
			if (afloat) WaterRipples.add(x, surface, z, level.getGameTime(), 0.04F, 0.30F, 12, 0.35F);
			// If it crossed the surface this tick it is snapped onto the surface, otherwise it
			// keeps its height. It is then lifted by 0.9 of its size so the centred quad is not
			// half-buried.
			setPos(x, (afloat && yo >= surface ? surface : y) + quadSize * 0.9, z);
		}
	}

	@Override
	protected Layer getLayer() {
		return Layer.OPAQUE;
	}
}
