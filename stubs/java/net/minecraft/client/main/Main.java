// Stand-in for Minecraft's client main: starts a headless client, lets the loader start the mod, plays some ticks and frames.
package net.minecraft.client.main;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.impl.launch.GameHooks;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Main {
    private Main() {}

    // Arguments: [--ticks N] (default 200); one frame follows each tick.
    public static void main(String[] args) {
        // Runs a set number of ticks and returns, where Minecraft's main opens a window and loops
        // until the game quits; every argument but --ticks is ignored.
        int ticks = 200;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--ticks")) {
                ticks = Integer.parseInt(args[i + 1]);
            }
        }
        Minecraft minecraft = new Minecraft();
        GameHooks.startMods(minecraft);

        ClientLevel level = new ClientLevel(minecraft);
        minecraft.reloadResources(buildLevel(level));
        String name = "Player";
        LocalPlayer player = new LocalPlayer(minecraft, level,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.snapTo(0.5, 64.0, 0.5, 0.0f, 0.0f);
        minecraft.joinLevel(level, player);
        minecraft.setSingleplayerServer(new IntegratedServer(minecraft, true));

        for (int i = 0; i < ticks; i++) {
            minecraft.tick();
            minecraft.renderFrame(0.5f);
        }
        System.out.println("ticks run: " + ticks);
        System.out.println("keys registered: " + GameHooks.keyMappings.stream().map(KeyMapping::getName).toList());
        System.out.println("particles alive: " + minecraft.particleEngine.countParticles());
        System.out.println("sounds played: " + minecraft.getSoundManager().played().size());
        System.out.println("screen open: " + (minecraft.gui.screen() == null ? "none" : minecraft.gui.screen().getClass().getSimpleName()));
        minecraft.getSoundManager().destroy();
    }

    // A 33 x 33 meadow: grass over dirt and stone, flowers and short grass, a leafy canopy on a plank trunk, a pond.
    // Returns the block states used, for the model bake.
    private static Set<BlockState> buildLevel(ClientLevel level) {
        Set<BlockState> used = new LinkedHashSet<>();
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                for (int y = 56; y < 61; y++) {
                    put(level, used, x, y, z, Blocks.STONE);
                }
                put(level, used, x, 61, z, Blocks.DIRT);
                put(level, used, x, 62, z, Blocks.DIRT);
                boolean pond = (x - 8) * (x - 8) + (z - 8) * (z - 8) <= 9;
                put(level, used, x, 63, z, pond ? Blocks.WATER : Blocks.GRASS_BLOCK);
                if (!pond && Math.floorMod(x * 7 + z * 13, 11) == 0) {
                    put(level, used, x, 64, z, Blocks.SHORT_GRASS);
                } else if (!pond && Math.floorMod(x * 5 + z * 3, 17) == 0) {
                    put(level, used, x, 64, z, Blocks.POPPY);
                }
            }
        }
        for (int y = 64; y < 68; y++) {
            put(level, used, -6, y, -6, Blocks.OAK_PLANKS);
        }
        for (int x = -8; x <= -4; x++) {
            for (int z = -8; z <= -4; z++) {
                for (int y = 67; y <= 69; y++) {
                    if (x != -6 || z != -6 || y > 67) {
                        put(level, used, x, y, z, Blocks.OAK_LEAVES);
                    }
                }
            }
        }
        return used;
    }

    private static void put(ClientLevel level, Set<BlockState> used, int x, int y, int z, Block block) {
        BlockState state = block.defaultBlockState();
        level.setBlock(new BlockPos(x, y, z), state, 3);
        used.add(state);
    }
}
