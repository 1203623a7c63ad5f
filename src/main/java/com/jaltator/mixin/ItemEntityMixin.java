package com.jaltator.mixin;

import com.jaltator.effects.DespawnBlink;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks item-stack growth client-side so {@link DespawnBlink} can measure the
 * despawn window from the stack's last increase: whenever the count rises, the
 * entity's current age is recorded. {@code require = 0} keeps a failed hook
 * from stopping the game.
 */
@Mixin(ItemEntity.class)
abstract class ItemEntityMixin implements DespawnBlink.Clock {
	/**
	 * Stack count seen on the previous tick. It starts at 0, so the first tick with items counts
	 * as growth.
	 */
	@Unique private int tactile$count;
	/**
	 * Entity age at the most recent count increase.
	 */
	@Unique private int tactile$base;

	@Inject(method = "tick", at = @At("HEAD"), require = 0)
	private void tactile$noteMerge(CallbackInfo ci) {
		ItemEntity self = (ItemEntity) (Object) this;
		int count = self.getItem().getCount();
		// Only a strict rise moves the base. For example, 16 then 32 at age 400 sets the base to
		// 400, and a later drop to 20 leaves it there.
		if (count > tactile$count) tactile$base = self.getAge();
		tactile$count = count;
	}

	@Override
	public int tactile$grewAt() {
		return tactile$base;
	}
}
