// Stand-in for Minecraft's interaction result: whether using an item or a block did something.
package net.minecraft.world;

public sealed interface InteractionResult permits InteractionResult.Success, InteractionResult.Fail, InteractionResult.Pass {
    Success SUCCESS = new Success();
    Fail FAIL = new Fail();
    Pass PASS = new Pass();

    /** True when the interaction happened, so nothing else is tried for this click. */
    default boolean consumesAction() {
        return false;
    }

    record Success() implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return true;
        }
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }
}
