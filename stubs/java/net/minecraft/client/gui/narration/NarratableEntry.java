// Stand-in for Minecraft's narratable entry: something on screen the narrator can read out.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarratableEntry {
    Component narrationMessage();
}
