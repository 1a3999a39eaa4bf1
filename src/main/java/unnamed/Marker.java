package unnamed;

/** Marks a collection as read-only from the app's side. */
public interface Marker {
}
