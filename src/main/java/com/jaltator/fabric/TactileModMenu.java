package com.jaltator.fabric;

import com.jaltator.TactileScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Adds Tactile's config screen to Mod Menu's list. */
public final class TactileModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TactileScreen::new;
    }
}
