// Stand-in for Minecraft's client: the one headless game instance, its level and player, and the tick and frame steps.
package net.minecraft.client;

import java.util.Collection;
import java.util.Optional;

import net.fabricmc.loader.impl.launch.GameHooks;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.InBedChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelExtractor;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable MultiPlayerGameMode gameMode;
    public @Nullable HitResult hitResult;

    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final ChatListener chatListener;
    private @Nullable ClientPacketListener connection;
    private @Nullable IntegratedServer singleplayerServer;
    private @Nullable Entity cameraEntity;
    private boolean pause;
    private float pausePartialTick;
    private boolean deathScreenShown;

    public Minecraft() {
        instance = this;
        gui = new Gui(this);
        gameRenderer = new GameRenderer(this);
        levelExtractor = new LevelRenderer(this);
        chatListener = new ChatListener(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    // A resource reload: block models are baked for the given states (the loaders' model hooks change the
    // result before it is installed), then the loaders' reload listeners run.
    public void reloadResources(Collection<BlockState> states) {
        ModelBakery.BakingResult baked = modelManager.bake(states);
        modelManager.apply(new ModelBakery.BakingResult(GameHooks.bakeModels(baked.blockStateModels())));
        GameHooks.reloadResources(resourceManager);
    }

    // Enters a level with the given local player, as the game does on joining a world.
    public void joinLevel(ClientLevel level, LocalPlayer player) {
        connection = new ClientPacketListener(this);
        connection.addPlayer(player.getGameProfile());
        gameMode = new MultiPlayerGameMode(this);
        this.level = level;
        particleEngine.setLevel(level);
        levelExtractor.setLevel(level);
        level.addFreshEntity(player);
        this.player = player;
        cameraEntity = player;
    }

    // Leaves the world: no level, player, connection or screen remain.
    public void disconnect() {
        level = null;
        player = null;
        gameMode = null;
        hitResult = null;
        connection = null;
        cameraEntity = null;
        singleplayerServer = null;
        particleEngine.setLevel(null);
        levelExtractor.setLevel(null);
        gui.setScreen(null);
    }

    // A fresh player object where the dead one stood, as after the respawn packet's answer.
    public void respawn() {
        if (player == null || level == null) {
            return;
        }
        LocalPlayer old = player;
        LocalPlayer fresh = new LocalPlayer(this, level, old.getGameProfile());
        fresh.snapTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        old.discard();
        level.addFreshEntity(fresh);
        player = fresh;
        cameraEntity = fresh;
        gui.setScreen(null);
    }

    // One client tick: the picked block or entity, screens, the attack and use keys, the level (entities, block ambience,
    // particles, time), the integrated server, sounds, then the mod loader's end-of-tick event.
    public void tick() {
        Screen screen = gui.screen();
        // Pausing here needs only a singleplayer server and an open pause screen; the game also
        // pauses for a pausing overlay, and it does not pause while the integrated server is
        // published to the LAN.
        pause = hasSingleplayerServer() && screen != null && screen.isPauseScreen();
        if (player != null && !pause) {
            hitResult = player.pick(player.blockInteractionRange(), 1.0f, false);
            hitResult = pickEntity(player, hitResult);
        }
        gui.tick();
        if (player != null) {
            updateScreenForPlayer(player);
        }
        if (player != null && level != null && !pause && gui.screen() == null) {
            handleKeybinds(player, level);
        }
        if (level != null && !pause) {
            gameRenderer.tick();
            level.tickEntities();
            if (player != null) {
                level.animateTick(player.blockPosition().getX(), player.blockPosition().getY(), player.blockPosition().getZ());
            }
            particleEngine.tick();
            level.tickTime();
            if (singleplayerServer != null) {
                singleplayerServer.tick();
            }
        }
        soundManager.tick(pause);
        GameHooks.endClientTick(this);
    }

    // Attack swings the main hand; use tries each hand's item until one is used, and letting go stops using it.
    private void handleKeybinds(LocalPlayer player, ClientLevel level) {
        // Only the attack and use keys are handled here. The game's client also reads the
        // inventory, drop, hotbar and other keys at this point, and lets a held attack key keep
        // breaking a block.
        while (options.keyAttack.consumeClick()) {
            startAttack();
        }
        // Each queued click is one use attempt, and holding the key does not repeat it. The game
        // repeats use every few ticks while the key is held, and tries the entity under the
        // crosshair before blocks and items.
        while (options.keyUse.consumeClick()) {
            if (player.isUsingItem()) {
                continue;
            }
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.getItemInHand(hand);
                if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK && gameMode != null
                        && gameMode.useItemOn(player, hand, hit).consumesAction()) {
                    player.swing(hand);
                    break;
                }
                if (!stack.isEmpty() && stack.getItem().use(level, player, hand)) {
                    break;
                }
            }
        }
        if (!options.keyUse.isDown() && player.isUsingItem()) {
            player.stopUsingItem();
        }
    }

    // The attack key: the entity under the crosshair is attacked, then the main hand swings, hit or not.
    private boolean startAttack() {
        LocalPlayer player = this.player;
        if (player == null || gameMode == null) {
            return false;
        }
        boolean attacked = false;
        // Only an entity hit does anything here, while in the game a block hit also starts
        // breaking that block.
        if (hitResult instanceof EntityHitResult hit) {
            gameMode.attack(player, hit.getEntity());
            attacked = true;
        }
        player.swing(InteractionHand.MAIN_HAND);
        return attacked;
    }

    // The nearest pickable entity along the view within the player's entity reach, when nearer than the block hit.
    private HitResult pickEntity(LocalPlayer player, HitResult blockHit) {
        Vec3 eye = player.getEyePosition(1.0f);
        double reach = player.entityInteractionRange();
        if (blockHit.getType() != HitResult.Type.MISS) {
            reach = Math.min(reach, blockHit.getLocation().distanceTo(eye));
        }
        Vec3 end = eye.add(player.getViewVector(1.0f).scale(reach));
        HitResult best = blockHit;
        double nearest = reach;
        for (Entity entity : player.level().getEntitiesOfClass(Entity.class, new AABB(eye, end).inflate(1.0),
                e -> e != player && e.isPickable())) {
            Optional<Vec3> at = entity.getBoundingBox().clip(eye, end);
            if (at.isPresent() && at.get().distanceTo(eye) < nearest) {
                nearest = at.get().distanceTo(eye);
                best = new EntityHitResult(entity, at.get());
            }
        }
        return best;
    }

    private void updateScreenForPlayer(LocalPlayer player) {
        Screen screen = gui.screen();
        if (player.isDeadOrDying()) {
            if (!deathScreenShown) {
                deathScreenShown = true;
                gui.setScreen(new DeathScreen(null, false, player));
            }
            return;
        }
        deathScreenShown = false;
        if (player.isSleeping() && screen == null) {
            gui.setScreen(new InBedChatScreen("", false));
        } else if (!player.isSleeping() && screen instanceof InBedChatScreen) {
            gui.setScreen(null);
        }
    }

    // One frame: the camera, the level through the game renderer, then the HUD and the open screen.
    // Returns the recorded GUI drawing of the frame.
    public GuiGraphicsExtractor renderFrame(float partialTick) {
        if (!pause) {
            pausePartialTick = partialTick;
        }
        deltaTracker.setPartialTick(pausePartialTick);
        Entity viewer = getCameraEntity();
        if (level != null && viewer != null) {
            Camera camera = gameRenderer.mainCamera();
            CameraType type = options.getCameraType();
            camera.setup(viewer, !type.isFirstPerson(), type.isMirrored(), pausePartialTick);
            soundManager.updateSource(camera);
            gameRenderer.renderLevel(deltaTracker);
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(gui.width(), gui.height());
        gui.extractRenderState(graphics, deltaTracker);
        return graphics;
    }

    public boolean isPaused() {
        return pause;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public ChatListener getChatListener() {
        return chatListener;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public @Nullable Entity getCameraEntity() {
        return cameraEntity;
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(@Nullable IntegratedServer server) {
        singleplayerServer = server;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    // Connected to a server that is not this game's own integrated one.
    public boolean isMultiplayerServer() {
        return connection != null && singleplayerServer == null;
    }
}
