// Stand-in for Forge's model property: a key into model data, compared by identity.
package net.minecraftforge.client.model.data;

public final class ModelProperty<T> {
}
