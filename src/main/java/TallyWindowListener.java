import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides a tally window when it is closed.
 */
public class TallyWindowListener extends WindowAdapter {
    protected TallyFrame frame;

    /**
     * @param frame the tally window to hide
     */
    public TallyWindowListener(TallyFrame frame) {
        this.frame = frame;
    }

    /** Hides the tally window. */
    public void windowClosing(WindowEvent e) {
        // The window is hidden, not disposed, so it and its counts can be shown again.
        this.frame.setVisible(false);
    }
}
