/*
 * A concrete Glide TransitionOptions subtype that adds nothing to its parent.
 */
package e.c.a;

public final class a<TranscodeType>
        extends com.bumptech.glide.TransitionOptions<a<TranscodeType>, TranscodeType> {

}
