// Stand-in for Minecraft's player: an account's avatar with inventory, abilities, experience, score and attack cooldown.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Player extends Avatar {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    public @Nullable FishingHook fishing;
    private int score;
    private int sleepCounter;
    protected int attackStrengthTicker;
    private boolean shiftKeyDown;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityTypes.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    /** Whether this is the player the client itself controls. */
    public boolean isLocalPlayer() {
        return false;
    }

    @Override
    public boolean isLocalInstanceAuthoritative() {
        return isLocalPlayer() || super.isLocalInstanceAuthoritative();
    }

    /** A system message for this player; a player another client controls shows none here. */
    public void sendSystemMessage(Component message) {
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double blockInteractionRange() {
        return 4.5;
    }

    public double entityInteractionRange() {
        return 3.0;
    }

    public int getSleepTimer() {
        return sleepCounter;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void stopFallFlying() {
        fallFlying = false;
    }

    // ---- equipment lives in the inventory

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        int index = inventory.slotFor(slot);
        return index < 0 ? super.getItemBySlot(slot) : inventory.getItem(index);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        int index = inventory.slotFor(slot);
        if (index < 0) super.setItemSlot(slot, stack);
        else inventory.setItem(index, stack);
    }

    // ---- attack cooldown: full strength once the held item's attack delay has passed since the last swing

    public float getAttackStrengthScale(float partialTick) {
        float delay = 20.0F / getMainHandItem().getItem().getAttackSpeed();
        return Mth.clamp((attackStrengthTicker + partialTick) / delay, 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /**
     * Strikes the target with the held item, using up the attack charge; client and server each run it. A charged
     * blow while falling is critical; a charged sword blow on the ground, not sprinting, sweeps.
     */
    public void attack(Entity target) {
        boolean charged = getAttackStrengthScale(0.5F) > 0.9F;
        boolean critical = charged && fallDistance > 0 && !onGround() && !onClimbable() && !isInWater()
                && !isMobilityRestricted() && !isPassenger() && target instanceof LivingEntity && !isSprinting();
        resetAttackStrengthTicker();
        if (charged && !critical && !isSprinting() && onGround() && getMainHandItem().is(ItemTags.SWORDS)) {
            sweepAttack();
        }
    }

    /** The sweep's particle just in front of the player: the server sends it to the clients that watch. */
    public void sweepAttack() {
        double dx = -Mth.sin(getYRot() * (float) (Math.PI / 180.0));
        double dz = Mth.cos(getYRot() * (float) (Math.PI / 180.0));
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.SWEEP_ATTACK, getX() + dx, getY() + getBbHeight() * 0.5, getZ() + dz,
                    0, dx, 0.0, dz, 0.0);
        }
    }

    @Override
    public void swing(InteractionHand hand) {
        super.swing(hand);
        if (hand == InteractionHand.MAIN_HAND) resetAttackStrengthTicker();
    }

    // ---- size by pose

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return switch (pose) {
            case CROUCHING -> new EntityDimensions(0.6F, 1.5F, 1.27F);
            case SWIMMING, FALL_FLYING -> new EntityDimensions(0.6F, 0.6F, 0.4F);
            case SLEEPING, DYING -> new EntityDimensions(0.2F, 0.2F, 0.2F);
            default -> new EntityDimensions(0.6F, 1.8F, 1.62F);
        };
    }

    private void updatePlayerPose() {
        Pose pose = isSleeping() ? Pose.SLEEPING
                : isDeadOrDying() ? Pose.DYING
                : isFallFlying() ? Pose.FALL_FLYING
                : isSwimming() ? Pose.SWIMMING
                : shiftKeyDown && !abilities.flying ? Pose.CROUCHING
                : Pose.STANDING;
        setPose(pose);
    }

    // ---- ticking

    @Override
    public void tick() {
        updatePlayerPose();
        super.tick();
        attackStrengthTicker++;
        sleepCounter = isSleeping() ? Math.min(100, sleepCounter + 1) : 0;
        if (fishing != null && fishing.isRemoved()) fishing = null;
        if (onGround() || isInWater()) fallFlying = false;
    }

    /** Flying players drift without gravity; everyone else walks and falls. */
    @Override
    protected void travel() {
        if (!abilities.flying) {
            super.travel();
            return;
        }
        Vec3 motion = getDeltaMovement();
        move(motion);
        setDeltaMovement(motion.scale(0.91));
    }
}
