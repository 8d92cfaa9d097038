package unnamed;

/** A background image; it tiles unless told to scale. */
public class BackgroundResource extends StickerResource {
    public BackgroundResource() {
        setFitType(FitType.TITLE);
    }
}
