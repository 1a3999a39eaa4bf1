package unnamed;

/** What a camera image carries about itself: the tag set on the capture request. */
public interface ImageMetadata {
    Object getTag();
}
