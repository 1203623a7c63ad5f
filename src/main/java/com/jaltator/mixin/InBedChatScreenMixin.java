package com.jaltator.mixin;

import com.jaltator.motion.BedTuck;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.InBedChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides and locks the chat input line of the in-bed chat screen when
 * {@link BedTuck} asks for it.
 */
@Mixin(InBedChatScreen.class)
abstract class InBedChatScreenMixin {
	/**
	 * TAIL, so vanilla's init has already created the input box.
	 */
	@Inject(method = "init", at = @At("TAIL"))
	private void tactile$hideChatLine(CallbackInfo ci) {
		// When BedTuck does not ask for this, the chat line stays as vanilla set it up.
		if (!BedTuck.hidesBedChat()) return;
		// InBedChatScreen is a ChatScreen, so the ChatScreenAccessor mixin reaches its input
		// field.
		EditBox input = ((ChatScreenAccessor) this).tactile$input();
		input.setVisible(false);
		input.setEditable(false);
	}
}
