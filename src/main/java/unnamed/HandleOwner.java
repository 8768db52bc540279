package unnamed;

/**
 * A figure that owns point handles the user can drag.
 */
public interface HandleOwner {
}
