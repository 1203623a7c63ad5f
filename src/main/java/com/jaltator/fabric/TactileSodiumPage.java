/*
 * Adds a Tactile page to Sodium's settings screen. The page holds a general group with the master
 * switch and preset picker, then one group per category from `TactileOptions`, each with a boolean
 * option per toggle. Every option reads and writes the live `Tactile.config` through bindings. All
 * options share one storage handler that saves the config and refreshes chat heads.
 */
package com.jaltator.fabric;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.TactileOptions;
import com.jaltator.chat.ChatHeads;

import java.util.Locale;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A page in Sodium's own settings screen with Tactile's preset and toggles. The whole registration is caught,
 * so that a page that cannot be built does not take the settings screen down with it.
 */
public final class TactileSodiumPage implements ConfigEntryPoint {
    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        try {
            register(builder);
        } catch (RuntimeException | LinkageError e) {
            Tactile.LOGGER.warn("Tactile's page in Sodium's settings could not be added; use Tactile's own menu instead", e);
        }
    }

    private static void register(ConfigBuilder builder) {
        // Shared by every option below, so any change saves the whole config and then refreshes
        // chat heads.
        StorageEventHandler saved = () -> {
            Tactile.config.save();
            ChatHeads.refresh();
        };

        ModOptionsBuilder mod = builder.registerOwnModOptions().setName("Tactile");

        TactileConfig config = Tactile.config;
        OptionPageBuilder main = builder.createOptionPage().setName(Component.translatable("tactile.sodium.page"));

        OptionGroupBuilder general = builder.createOptionGroup()
                .setName(Component.translatable("tactile.sodium.presets"));

        general.addOption(builder.createBooleanOption(id("enabled"))
                .setName(Component.translatable("tactile.sodium.enabled"))
                .setTooltip(Component.translatable("tactile.sodium.enabled.desc"))
                .setDefaultValue(true)
                .setStorageHandler(saved)
                .setBinding(v -> config.enabled = v, () -> config.enabled));

        // Setting a preset rewrites many config fields through `TactileOptions.apply`. The
        // displayed value is not stored but worked out again from the current config by
        // `TactileOptions.preset`.
        general.addOption(builder.createEnumOption(id("preset"), TactileOptions.Preset.class)
                .setName(Component.translatable("tactile.preset"))
                .setTooltip(Component.translatable("tactile.preset.tip"))
                .setElementNameProvider(p -> Component.translatable("tactile.preset." + p.name().toLowerCase(Locale.ROOT)))
                .setDefaultValue(TactileOptions.Preset.FULL)
                .setStorageHandler(saved)
                .setBinding(p -> TactileOptions.apply(p, config), () -> TactileOptions.preset(config)));

        main.addOptionGroup(general);

        // Each toggle supplies its own setter and getter, so the page mirrors the config fields
        // directly. Every toggle reports true as its default.
        for (TactileOptions.Category category : TactileOptions.categories(config)) {
            OptionGroupBuilder group = builder.createOptionGroup()
                    .setName(Component.translatable("tactile.category." + category.id()));
            for (TactileOptions.Toggle toggle : category.toggles()) {
                group.addOption(builder.createBooleanOption(id(toggle.key()))
                        .setName(Component.translatable("tactile.option." + toggle.key()))
                        .setTooltip(Component.translatable("tactile.option." + toggle.key() + ".desc"))
                        .setDefaultValue(true)
                        .setStorageHandler(saved)
                        .setBinding(toggle.set(), toggle.get()::getAsBoolean));
            }
            main.addOptionGroup(group);
        }
        mod.addPage(main);
    }

    /**
     * Dots in a key become slashes in the path. For example, `world.breath` becomes
     * `tactile:world/breath`.
     */
    private static Identifier id(String key) {
        return Identifier.fromNamespaceAndPath("tactile", key.replace('.', '/'));
    }
}
