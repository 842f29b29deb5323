/*
 * Wires a SavedStateRegistry to its owner. The owner calls performRestore once, while its
 * lifecycle is still INITIALIZED; that call adds a Recreator observer and hands the incoming
 * bundle to the registry. Later, performSave writes the registry's state into the outgoing bundle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class SavedStateController {
    public final SavedStateOwner owner;

    public final SavedStateRegistry registry;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public final void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        // The cast assumes the owner's lifecycle is a LifecycleRegistry. Rejecting any state past
        // INITIALIZED means the Recreator observer is always added before the owner has moved
        // through any later lifecycle event.
        if (((LifecycleRegistry) lifecycle).getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        SavedStateRegistry registry = this.registry;
        if (registry.isRestored()) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        registry.performRestore(lifecycle, savedState);
    }

    public final void performSave(Bundle outBundle) {
        SavedStateRegistry registry = this.registry;
        registry.performSave(outBundle);
    }
}
