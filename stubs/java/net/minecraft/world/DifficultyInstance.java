// Stand-in for Minecraft's local difficulty: the base difficulty raised by how long the world has run.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /** baseDifficulty: 0 peaceful, 1 easy, 2 normal, 3 hard. */
    public DifficultyInstance(int baseDifficulty, long gameTime) {
        // Grows over the first hundred in-game days, by up to three quarters of a level.
        float age = Math.min(1.0F, Math.max(0.0F, gameTime / 2_400_000.0F));
        this.effectiveDifficulty = baseDifficulty == 0 ? 0.0F : baseDifficulty + 0.75F * age;
    }

    public float getEffectiveDifficulty() {
        return effectiveDifficulty;
    }
}
