package androidx.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Map;

public final class SavedStateController {
    public final SavedStateOwner owner;

    public final SavedStateRegistry registry;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public final void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (((LifecycleRegistry) lifecycle).mState != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        SavedStateRegistry registry = this.registry;
        if (registry.mRestored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            registry.mRestoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        registry.mRestored = true;
    }

    public final void performSave(Bundle outBundle) {
        SavedStateRegistry registry = this.registry;
        Bundle components = new Bundle();
        Bundle restoredState = registry.mRestoredState;
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        SafeIterableMap.IteratorWithAdditions it = registry.mComponents.iteratorWithAdditions();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            components.putBundle((String) entry.getKey(),
                    ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
