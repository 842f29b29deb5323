package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * Interface marking a class as having saved state that can be accessed.
 */
public interface SavedStateOwner extends LifecycleOwner {

    /**
     * Returns the {@link SavedStateRegistry} associated with this owner.
     *
     * @return The {@link SavedStateRegistry} associated with this owner
     */
    SavedStateRegistry getSavedStateRegistry();
}
