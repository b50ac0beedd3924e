import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Canvas that draws one line of text, aligned left, centred or right.
 */
public class GraphCanvas extends Canvas {
    protected String text;
    protected int width, height, align;

    /**
     * @param text the text to draw
     * @param width the preferred width
     * @param height the preferred height
     * @param align 0 to align the text left, 1 to centre it, 2 to align it right
     */
    public GraphCanvas(String text, int width, int height, int align) {
        this.text = text;
        this.width = width;
        this.height = height;
        this.align = align;
    }

    /**
     * @param text the text to draw from now on
     */
    public void setText(String text) {
        this.text = text;
        repaint();
    }

    /**
     * @param font the font to draw the text in
     */
    public void setLabelFont(Font font) {
        setFont(font);
        repaint();
    }

    /** The width and height given at construction. */
    public Dimension getPreferredSize() {
        return new Dimension(this.width, this.height);
    }

    /** Draws the text, vertically centred. */
    public void paint(Graphics g) {
        FontMetrics metrics = g.getFontMetrics();
        Dimension size = getSize();
        int x = 0;
        // Any align other than 1 or 2 leaves x at 0, aligned left.
        if (this.align == 1)
            x = (size.width - metrics.stringWidth(this.text)) / 2;
        else if (this.align == 2)
            x = size.width - metrics.stringWidth(this.text);
        // The glyphs are centred between ascent and descent: with a height of 30, ascent 12 and
        // descent 4, the baseline is 19 and the glyphs span 7 to 23.
        g.drawString(this.text, x,
                (size.height + metrics.getAscent() - metrics.getDescent()) / 2);
    }
}
