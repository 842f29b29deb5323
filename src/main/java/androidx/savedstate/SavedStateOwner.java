package androidx.savedstate;

/**
 * Interface marking a class as having saved state that can be accessed.
 */
public interface SavedStateOwner extends SavedStateRegistryOwner {

    /**
     * Returns the {@link SavedStateRegistry} associated with this owner.
     *
     * @return The {@link SavedStateRegistry} associated with this owner
     */
    SavedStateRegistry getSavedStateRegistry();
}
