import java.awt.Image;

/**
 * Told when the images an applet asked for have been loaded.
 */
public interface ImageLoadListener {

    /**
     * Builds the interface once the images are there.
     * @param images the images, in the order they were asked for
     */
    void buildInterface(Image[] images);
}
