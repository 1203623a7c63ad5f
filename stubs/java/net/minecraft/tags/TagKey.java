// Stand-in for Minecraft's tag key: a named tag that holds the ids of its members.
package net.minecraft.tags;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<Identifier> members = new LinkedHashSet<>();

    private TagKey(Identifier location) {
        this.location = location;
    }

    /** A tag in the default namespace holding the given member paths. */
    static <T> TagKey<T> of(String name, Collection<String> memberPaths) {
        TagKey<T> tag = new TagKey<>(Identifier.withDefaultNamespace(name));
        for (String path : memberPaths) tag.members.add(Identifier.withDefaultNamespace(path));
        return tag;
    }

    static <T> TagKey<T> of(String name, String... memberPaths) {
        return of(name, java.util.List.of(memberPaths));
    }

    /** Whether the value registered under this id is in the tag. */
    public boolean contains(Identifier id) {
        return id != null && members.contains(id);
    }

    @Override
    public String toString() {
        return "TagKey[#" + location + "]";
    }
}
