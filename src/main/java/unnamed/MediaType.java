package unnamed;

/** A body's media type, such as "application/json; charset=utf-8". */
public final class MediaType {
    public final String mediaType;

    public MediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
