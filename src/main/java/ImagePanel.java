import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Picture of the machine with a caption over its foot.
 */
public class ImagePanel extends Canvas {

    /** Switch read by the machine; never flipped. */
    public static boolean flowFlag = false;

    protected Image image;
    protected int width, height;
    protected String caption = "";

    /**
     * @param images the pictures; the first is drawn
     * @param width the width to draw it at
     * @param height the height to draw it at
     */
    public ImagePanel(Image[] images, int width, int height) {
        // Only the first image is used; an empty array throws here.
        this.image = images[0];
        this.width = width;
        this.height = height;
    }

    /**
     * @param caption the text to draw over the foot of the picture
     */
    public void setCaption(String caption) {
        this.caption = caption;
        repaint();
    }

    /** Puts the panel back as it was built, with no caption. */
    public void reset() {
        setCaption("");
    }

    /** The picture's size. */
    public Dimension getPreferredSize() {
        return new Dimension(this.width, this.height);
    }

    /** Draws the picture and the caption. */
    public void paint(Graphics g) {
        // The picture is scaled to the given size, not its own; with this as observer the canvas
        // repaints as more of the image arrives.
        g.drawImage(this.image, 0, 0, this.width, this.height, this);
        FontMetrics metrics = g.getFontMetrics();
        // The caption is centred on the given width, not the canvas's actual one; a baseline at
        // height minus descent keeps descenders inside the picture.
        g.drawString(this.caption, (this.width - metrics.stringWidth(this.caption)) / 2,
                this.height - metrics.getDescent());
    }
}
