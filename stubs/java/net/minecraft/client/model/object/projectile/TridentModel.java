// Stand-in for Minecraft's trident model: the thrown trident's shaft and prongs, along its y axis.
package net.minecraft.client.model.object.projectile;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;

public class TridentModel extends Model<Unit> {
    public static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/trident.png");

    public TridentModel(ModelPart root) {
        super(root);
    }
}
