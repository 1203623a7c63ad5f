/*
 * Campfire smoke under open sky is nudged toward the wind after vanilla's tick has moved it. Each
 * tick the horizontal velocity is eased toward a target whose direction comes from
 * Outdoors.windAngle and whose speed grows with rain and thunder.
 */
package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.effects.Outdoors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.CampfireSmokeParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets campfire smoke under open sky drift with the wind: each tick the horizontal motion
 * is eased toward the wind direction, faster in rain and thunder.
 */
@Mixin(CampfireSmokeParticle.class)
abstract class CampfireSmokeParticleMixin extends SingleQuadParticle {

    protected CampfireSmokeParticleMixin(final ClientLevel level, final double x, final double y,
            final double z, final TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void tactile$drift(final CallbackInfo ci) {
        if (!Tactile.config.enabled || !Tactile.config.sky.smokeInWind
                || !level.canSeeSky(BlockPos.containing(x, y, z))) {
            return;
        }
        final double angle = Outdoors.windAngle(level);
        // Clear weather gives 0.025; full rain alone gives 0.025 × 2.5 = 0.0625; full rain and
        // thunder give 0.025 × 4 = 0.1.
        final double speed = 0.025 * (1 + 1.5 * (level.getRainLevel(1) + level.getThunderLevel(1)));
        // Each tick closes 5% of the gap to the target, e.g. xd 0 toward 0.025 becomes 0.00125.
        xd += (Math.cos(angle) * speed - xd) * 0.05;
        zd += (Math.sin(angle) * speed - zd) * 0.05;
    }
}
