// Stand-in for Minecraft's item render state: the layers one item is drawn with this frame.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Arrays;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;

import org.jspecify.annotations.Nullable;

/**
 * Keeps a reusable array of layers for one item's render, reset by clear and filled through
 * newLayer; in this stub, submit passes the whole state to the collector in one submitItem call,
 * while Minecraft's own submit walks the active layers and has each layer submit itself.
 */
public class ItemStackRenderState {
    @Nullable ItemDisplayContext displayContext;
    private int activeLayerCount;
    private LayerRenderState[] layers = {new LayerRenderState()};

    public void clear() {
        displayContext = null;
        for (int i = 0; i < activeLayerCount; i++) layers[i].clear();
        activeLayerCount = 0;
    }

    public LayerRenderState newLayer() {
        if (activeLayerCount == layers.length) {
            layers = Arrays.copyOf(layers, layers.length * 2);
            for (int i = activeLayerCount; i < layers.length; i++) layers[i] = new LayerRenderState();
        }
        return layers[activeLayerCount++];
    }

    public boolean isEmpty() {
        return activeLayerCount == 0;
    }

    public @Nullable ItemDisplayContext displayContext() {
        return displayContext;
    }

    public int layerCount() {
        return activeLayerCount;
    }

    public LayerRenderState layer(int index) {
        if (index >= activeLayerCount) throw new IndexOutOfBoundsException(index);
        return layers[index];
    }

    /** A random layer's particle material, or null when no layer has one. */
    public Material.@Nullable Baked pickParticleMaterial(RandomSource random) {
        int with = 0;
        for (int i = 0; i < activeLayerCount; i++) if (layers[i].particleMaterial != null) with++;
        if (with == 0) return null;
        int pick = random.nextInt(with);
        for (int i = 0; i < activeLayerCount; i++) {
            if (layers[i].particleMaterial != null && pick-- == 0) return layers[i].particleMaterial;
        }
        return null;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light) {
        collector.submitItem(poseStack, this, light);
    }

    public static class LayerRenderState {
        private @Nullable ItemQuads quads;
        private @Nullable SpecialModelRenderer<?> specialRenderer;
        private final IntArrayList tintLayers = new IntArrayList();
        private Material.@Nullable Baked particleMaterial;

        void clear() {
            quads = null;
            specialRenderer = null;
            tintLayers.clear();
            particleMaterial = null;
        }

        public void setQuads(ItemQuads quads) {
            this.quads = quads;
        }

        public @Nullable ItemQuads quads() {
            return quads;
        }

        public void setParticleMaterial(Material.@Nullable Baked material) {
            this.particleMaterial = material;
        }

        public IntList tintLayers() {
            return tintLayers;
        }
    }
}
