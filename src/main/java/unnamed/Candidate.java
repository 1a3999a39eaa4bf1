package unnamed;

/** A size NearestFinder compares, such as a camera preview size. */
public class Candidate {
    public final int width;
    public final int height;

    public Candidate(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
