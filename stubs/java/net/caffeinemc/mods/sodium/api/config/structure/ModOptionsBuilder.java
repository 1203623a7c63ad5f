// Stand-in for Sodium's per-mod options: the mod's name and its pages in the settings screen.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

public class ModOptionsBuilder {
    private final String modId;
    private final List<OptionPageBuilder> pages = new ArrayList<>();
    private String name;

    ModOptionsBuilder(String modId) {
        this.modId = modId;
        this.name = modId;
    }

    public ModOptionsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ModOptionsBuilder addPage(OptionPageBuilder page) {
        pages.add(page);
        return this;
    }

    public String modId() {
        return modId;
    }

    public String name() {
        return name;
    }

    public List<OptionPageBuilder> pages() {
        return pages;
    }
}
