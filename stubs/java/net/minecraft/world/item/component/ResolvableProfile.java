// Stand-in for Minecraft's resolvable profile: a player profile known in full, or only by account id until looked up.
package net.minecraft.world.item.component;

import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public final class ResolvableProfile {
    private final UUID id;
    private final Optional<GameProfile> resolved;

    private ResolvableProfile(UUID id, Optional<GameProfile> resolved) {
        this.id = id;
        this.resolved = resolved;
    }

    public static ResolvableProfile createResolved(GameProfile profile) {
        return new ResolvableProfile(profile.id(), Optional.of(profile));
    }

    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(id, Optional.empty());
    }

    /** The full profile if known; otherwise one with the id and an empty name. */
    public GameProfile partialProfile() {
        return resolved.orElseGet(() -> new GameProfile(id, ""));
    }

    @Override
    public String toString() {
        return "ResolvableProfile[" + partialProfile().name() + "/" + id + "]";
    }
}
