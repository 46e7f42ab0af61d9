// Stand-in for Sponge Mixin's CallbackInfo; not Mixin's code.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Rejecting a non-cancellable cancel throws IllegalStateException here, whereas Mixin's
 * CallbackInfo throws CancellationException.
 */
public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public void cancel() {
        if (!cancellable) throw new IllegalStateException("Tried to cancel a non-cancellable callback in " + name);
        cancelled = true;
    }

    public boolean isCancelled() { return cancelled; }
}
