/** Replacement for Media3's VorbisUtil.CommentHeader: the comments of a Vorbis comment header. */
package unnamed;

public final class VorbisComments {
    public final int length;
    public final String[] comments;

    /**
     * There is no vendor string here, unlike Media3's CommentHeader.
     */
    public VorbisComments(int length, String[] comments) {
        this.length = length;
        this.comments = comments;
    }
}
