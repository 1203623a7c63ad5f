// Stand-in for Minecraft's horse renderer: draws horses with the horse model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Horse;

public class HorseRenderer extends LivingEntityRenderer<Horse, EquineRenderState, HorseModel> {
    /**
     * Every horse is drawn with the brown texture; Minecraft takes coat and markings from the
     * horse's variant.
     */
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/horse/horse_brown.png");

    public HorseRenderer(EntityModelSet models) {
        super(new HorseModel(models.bakeLayer(ModelLayers.HORSE)));
    }

    @Override
    public EquineRenderState createRenderState() {
        return new EquineRenderState();
    }

    @Override
    public void extractRenderState(Horse horse, EquineRenderState state, float partialTick) {
        super.extractRenderState(horse, state, partialTick);
        state.isRidden = horse.isVehicle();
        state.eatAnimation = horse.getEatAnim(partialTick);
        state.standAnimation = horse.getStandAnim(partialTick);
    }

    @Override
    public Identifier getTextureLocation(EquineRenderState state) {
        return TEXTURE;
    }
}
