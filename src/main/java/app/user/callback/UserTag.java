package app.user.callback;

/**
 * Marker interface with no members; implementing it adds no behaviour.
 */
public interface UserTag {
}
