import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Thin horizontal line across its cell.
 */
public class Separator extends Canvas {

    /** A line's height with a little room above and below. */
    public Dimension getPreferredSize() {
        // Width 1 is only a minimum; the line spans whatever width the layout gives.
        return new Dimension(1, 5);
    }

    /** Draws the line across the middle. */
    public void paint(Graphics g) {
        Dimension size = getSize();
        // At the preferred height of 5 the line is drawn at y 2.
        g.drawLine(0, size.height / 2, size.width, size.height / 2);
    }
}
