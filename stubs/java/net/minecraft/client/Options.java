// Stand-in for Minecraft's options: the video and camera settings the game and the mod read.
package net.minecraft.client;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ParticleStatus;

public class Options {
    private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.withDefaultNamespace("gameplay"));

    /**
     * Only three key mappings exist here, against the game's full set of controls.
     */
    public final KeyMapping keyAttack = mouseKey("key.attack", 0);
    public final KeyMapping keyUse = mouseKey("key.use", 1);
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, GAMEPLAY);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<PrioritizeChunkUpdates> prioritizeChunkUpdates = new OptionInstance<>(PrioritizeChunkUpdates.NONE);
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping mouseKey(String name, int button) {
        KeyMapping key = new KeyMapping(name, button, GAMEPLAY);
        key.setKey(button, true);
        return key;
    }

    public OptionInstance<ParticleStatus> particles() {
        return particles;
    }

    public OptionInstance<PrioritizeChunkUpdates> prioritizeChunkUpdates() {
        return prioritizeChunkUpdates;
    }

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    // In chunks; no server limits it here.
    public int getEffectiveRenderDistance() {
        return renderDistance.get();
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
