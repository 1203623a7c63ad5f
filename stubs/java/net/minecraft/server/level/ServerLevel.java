// Stand-in for Minecraft's server level: a server's copy of a dimension, whose new entities the server hands to its clients.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Where the blocks and biomes are kept when this level shares them with another copy of the same world. */
    private final @Nullable Level world;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, long seed) {
        super(dimension, type, seed);
        this.server = server;
        this.world = null;
    }

    /** A server level over the blocks and biomes of a world already loaded (an integrated server's view of its client's world). */
    public ServerLevel(MinecraftServer server, Level world) {
        super(world.dimension(), world.dimensionType(), 0L);
        this.server = server;
        this.world = world;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return world != null ? world.getBlockState(pos) : super.getBlockState(pos);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return world != null ? world.getBiome(pos) : super.getBiome(pos);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        server.entityAdded(this, entity);
        return true;
    }

    /** Particles for the clients of this level: count spread over the distances, or (count 0) one moving along them. */
    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        server.sendToClients(this, new ClientboundLevelParticlesPacket(particle, x, y, z, (float) xDist, (float) yDist,
                (float) zDist, (float) speed, count));
    }
}
