package unnamed;

/** A body's media type, such as "application/json; charset=utf-8". */
public final class MediaType2 {
    public final String mediaType;

    public MediaType2(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
