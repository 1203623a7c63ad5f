// Stand-in for Minecraft's living entity: health, equipment, item use, swings, sleep, effects and plain walking and falling.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    /**
     * Every swing lasts 6 ticks in this stub, whereas the game lengthens or shortens it with Haste
     * and Mining Fatigue.
     */
    private static final int SWING_DURATION = 6;

    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int hurtTime, hurtDuration;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public float attackAnim, oAttackAnim;

    private float health = 20.0F;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private @Nullable BlockPos sleepingPos;
    protected boolean fallFlying;
    private int autoSpinAttackTicks;
    private final InterpolationHandler interpolation = new InterpolationHandler(this);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    // ---- size

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        EntityDimensions size = pose == Pose.SLEEPING ? new EntityDimensions(0.2F, 0.2F, 0.2F) : super.getDimensions(pose);
        return isBaby() ? size.scale(0.5F) : size;
    }

    public boolean isBaby() {
        return false;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    // ---- health

    public void setHealth(float health) {
        // Health is only floored at zero here, whereas the game also caps it at the entity's
        // maximum health, which this stub does not track.
        this.health = Math.max(0.0F, health);
        if (this.health <= 0.0F) setPose(Pose.DYING);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Events the server sends: 2 hurt, 3 death, 29 and 30 a shield blocking or breaking, 47-52 and 65 a worn or held item breaking. */
    @Override
    public void handleEntityEvent(byte id) {
        switch (id) {
            case 2 -> {
                hurtDuration = 10;
                hurtTime = hurtDuration;
            }
            case 3 -> setHealth(0.0F);
            case 29 -> playShieldSound(SoundEvents.SHIELD_BLOCK);
            case 30 -> playShieldSound(SoundEvents.SHIELD_BREAK);
            // Events 47 to 52 and 65 fall through to Entity's handling here, unlike the game,
            // where they play the breaking item's sound and particles.
            default -> super.handleEntityEvent(id);
        }
    }

    /** The held shield took a blow (event 29) or broke (30): heard where the entity stands. */
    private void playShieldSound(Holder<SoundEvent> sound) {
        level.playLocalSound(getX(), getY(), getZ(), sound.value(), getSoundSource(), 1.0F,
                0.8F + random.nextFloat() * 0.4F, false);
    }

    public static byte entityEventForEquipmentBreak(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> 47;
            case OFFHAND -> 48;
            case HEAD -> 49;
            case CHEST -> 50;
            case LEGS -> 51;
            case FEET -> 52;
            case BODY -> 65;
        };
    }

    /** A worn or held item ran out of durability: the entity (and whoever watches it) hears of it. */
    public void onEquippedItemBroken(EquipmentSlot slot) {
        // The event is handled only on this entity here, unlike the game, which broadcasts it
        // through the level so that watching clients act on it.
        handleEntityEvent(entityEventForEquipmentBreak(slot));
    }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public HumanoidArm getMainArm() {
        return mainArm;
    }

    public void setMainArm(HumanoidArm arm) {
        mainArm = arm;
    }

    // ---- using items

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        int duration = stack.getUseDuration(this);
        if (stack.isEmpty() || duration <= 0 || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = duration;
        usedHand = hand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    public int getTicksUsingItem() {
        return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0;
    }

    /** Counts the use down; a use that runs out is finished: one eaten or drunk, and what it leaves behind. */
    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining > 0) return;
        ItemStack used = useItem;
        InteractionHand hand = usedHand;
        stopUsingItem();
        UseRemainder remainder = used.get(DataComponents.USE_REMAINDER);
        // A finished use only takes one item off the stack and hands back the use remainder,
        // whereas the game calls the item's finishUsingItem, which applies food, potion and other
        // item effects.
        used.shrink(1);
        if (remainder == null) return;
        ItemStack left = remainder.convertInto().create();
        if (used.isEmpty()) {
            setItemInHand(hand, left);
        } else if (this instanceof Player player) {
            player.getInventory().placeItemBackInInventory(left, Prediction.SERVER_ONLY);
        }
    }

    // ---- picking up

    /** Picked up so many of an entity (an item) on the server: the clients of its level are told. */
    public void take(Entity entity, int amount) {
        if (!entity.isRemoved() && level instanceof ServerLevel server) {
            // The packet goes to every client in the level, unlike the game, which sends it only
            // to players tracking the picked-up entity.
            server.getServer().sendToClients(server, new ClientboundTakeItemEntityPacket(entity.getId(), getId(), amount));
        }
    }

    // ---- swinging

    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= SWING_DURATION / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    public boolean isSwinging() {
        return swinging;
    }

    /** How far through its swing the arm is, 0 to 1. */
    public float getSwingAnimation(float partialTick) {
        float delta = attackAnim - oAttackAnim;
        if (delta < 0.0F) delta++;
        return oAttackAnim + delta * partialTick;
    }

    private void updateSwingTime() {
        oAttackAnim = attackAnim;
        if (swinging) {
            if (++swingTime >= SWING_DURATION) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
        attackAnim = swingTime / (float) SWING_DURATION;
    }

    public boolean isAutoSpinAttack() {
        return autoSpinAttackTicks > 0;
    }

    public void startAutoSpinAttack(int ticks) {
        autoSpinAttackTicks = ticks;
    }

    // ---- sleeping

    public void startSleeping(BlockPos bed) {
        sleepingPos = bed.immutable();
        setPose(Pose.SLEEPING);
        setPos(bed.getX() + 0.5, bed.getY() + 0.6875, bed.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        sleepingPos = null;
        setPose(Pose.STANDING);
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public Optional<BlockPos> getSleepingPos() {
        return Optional.ofNullable(sleepingPos);
    }

    /** The way from the bed's foot to its head: the bed's facing, or else the way the sleeper lay down facing. */
    public @Nullable Direction getBedOrientation() {
        if (sleepingPos == null) return null;
        BlockState bed = level.getBlockState(sleepingPos);
        if (bed.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) return bed.getValue(BlockStateProperties.HORIZONTAL_FACING);
        double yaw = Math.toRadians(getYRot());
        return Direction.getApproximateNearest(-Math.sin(yaw), 0, Math.cos(yaw));
    }

    // ---- effects and movement states

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public void addEffect(MobEffectInstance effect) {
        // A new effect replaces an active one of the same kind outright, unlike the game, which
        // merges it into the running instance.
        activeEffects.put(effect.getEffect(), effect);
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    /** Held in place: asleep, or dying. */
    public boolean isMobilityRestricted() {
        return isSleeping() || isDeadOrDying();
    }

    public boolean onClimbable() {
        return !isSpectator() && level.getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    // ---- interpolation (where the server says a remote entity is)

    public InterpolationHandler getInterpolation() {
        return interpolation;
    }

    public void moveOrInterpolateTo(Vec3 position, float yRot, float xRot) {
        interpolation.interpolateTo(position, yRot, xRot);
    }

    // ---- ticking

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (interpolation.hasActiveInterpolation()) {
            interpolation.interpolate();
        } else if (!isPassenger() && !isSleeping() && !isDeadOrDying()) {
            travel();
        }
        double dx = getX() - xo, dz = getZ() - zo;
        float moved = (float) Math.sqrt(dx * dx + dz * dz);
        walkAnimation.update(Math.min(moved * 4.0F, 1.0F), 0.4F);
        turnBody(dx, dz, moved);
        updateUsingItem();
        updateSwingTime();
        if (hurtTime > 0) hurtTime--;
        if (autoSpinAttackTicks > 0) autoSpinAttackTicks--;
        activeEffects.values().removeIf(effect -> !effect.tick());
    }

    /** Gravity, then the move, then friction: on the ground, in water, or in the air. */
    protected void travel() {
        Vec3 motion = getDeltaMovement();
        if (!isNoGravity()) {
            boolean slow = motion.y <= 0 && hasEffect(MobEffects.SLOW_FALLING);
            motion = motion.add(0, slow ? -0.01 : -0.08, 0);
        }
        if (onClimbable()) motion = new Vec3(motion.x, Math.max(motion.y, -0.15), motion.z);
        move(motion);
        boolean water = isInWater();
        // Ground friction is fixed at 0.546 (0.6 × 0.91), whereas the game derives it from the
        // friction of the block underfoot, so ice slides further there.
        double horizontal = water ? 0.8 : onGround() ? 0.546 : 0.91;
        double vertical = onGround() ? 0.0 : motion.y * (water ? 0.8 : 0.98);
        setDeltaMovement(motion.x * horizontal, vertical, motion.z * horizontal);
    }

    /** The head follows the look; the body turns to where it walks and never lags the head by more than 50 degrees. */
    private void turnBody(double dx, double dz, float moved) {
        yHeadRot = getYRot();
        if (moved > 0.05F) {
            float walking = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            yBodyRot += Mth.wrapDegrees(walking - yBodyRot) * 0.3F;
        }
        float lag = Mth.wrapDegrees(yHeadRot - yBodyRot);
        if (Math.abs(lag) > 50.0F) yBodyRot = yHeadRot - Math.signum(lag) * 50.0F;
    }
}
