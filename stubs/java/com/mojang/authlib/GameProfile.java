// Stand-in for Mojang's game profile: a player's account id and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
