package unnamed;

/** A frame image drawn over the whole collage, stretched to its size. */
public class FrameTemplate extends StickerResource {
}
