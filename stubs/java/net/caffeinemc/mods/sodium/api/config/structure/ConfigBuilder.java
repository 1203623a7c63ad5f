// Stand-in for Sodium's config builder: hands out the builders for a mod's options and keeps the mods registered.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class ConfigBuilder {
    private final String modId;
    private final List<ModOptionsBuilder> mods = new ArrayList<>();

    /** A builder for the mod with this id, as Sodium makes one for each mod's entry point. */
    public ConfigBuilder(String modId) {
        this.modId = modId;
    }

    public ModOptionsBuilder registerOwnModOptions() {
        ModOptionsBuilder mod = new ModOptionsBuilder(modId);
        mods.add(mod);
        return mod;
    }

    public List<ModOptionsBuilder> mods() {
        return mods;
    }

    public OptionPageBuilder createOptionPage() {
        return new OptionPageBuilder();
    }

    public OptionGroupBuilder createOptionGroup() {
        return new OptionGroupBuilder();
    }

    public BooleanOptionBuilder createBooleanOption(Identifier id) {
        return new BooleanOptionBuilder(id);
    }

    public <E extends Enum<E>> EnumOptionBuilder<E> createEnumOption(Identifier id, Class<E> type) {
        return new EnumOptionBuilder<>(id, type);
    }
}
