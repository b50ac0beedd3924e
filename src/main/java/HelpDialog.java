import java.applet.Applet;
import java.awt.event.ActionListener;

/**
 * Non-modal dialog with a few lines of help on the machine.
 */
public class HelpDialog extends MessageDialog {
    protected ActionListener listener;

    /**
     * @param applet the machine; the dialog belongs to its frame
     * @param listener listener kept for the dialog
     */
    public HelpDialog(Applet applet, ActionListener listener) {
        // The frame is found by walking up from the applet; with no Frame above it the owner is
        // null, which MessageDialog accepts. Each newline starts a new label.
        super(findFrame(applet), "Help",
                "The machine hides a rule y = a x + b.\n"
                + "Type a number x in the field left of the picture, then press Enter "
                + "or the button under the picture: y shows right of the picture.\n"
                + "Type a and b in the two fields below, then press Enter "
                + "or the button under them to check your rule.\n"
                + "The button at the top draws a new rule. The first button at the foot "
                + "opens the tally of your checks, the second this help.");
        this.listener = listener;
    }
}
