// Stand-in for Sodium's on/off option builder.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.minecraft.resources.Identifier;

public class BooleanOptionBuilder extends OptionBuilder<Boolean, BooleanOptionBuilder> {
    BooleanOptionBuilder(Identifier id) {
        super(id);
    }
}
