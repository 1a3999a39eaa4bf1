package unnamed;

/** Gives a value of type R from a P (TypedFactory holds one). */
public interface ValueFunction<P, R> {
}
