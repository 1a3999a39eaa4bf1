package unnamed;

/** A piece of work that gives a value of type T; a cancelled one ends in CancelState. */
public interface Task<T> {
}
