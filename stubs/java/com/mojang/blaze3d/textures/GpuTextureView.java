// Stand-in for the GPU texture view handed to the renderer: a named texture with its size.
package com.mojang.blaze3d.textures;

public record GpuTextureView(String label, int width, int height) {
}
