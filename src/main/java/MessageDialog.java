import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Non-modal dialog showing a message, one label a line, and a button
 * that closes it.
 */
public class MessageDialog extends Dialog implements ActionListener {
    protected Button closeButton;

    /**
     * @param owner the frame the dialog belongs to, or null
     * @param title the dialog's title
     * @param message the message, its lines split at newlines
     */
    public MessageDialog(Frame owner, String title, String message) {
        // With false the dialog is non-modal, so showing it does not block the caller.
        super(owner, title, false);
        setLayout(new ColumnLayout(""));
        // StringTokenizer skips empty tokens: blank lines give no label, and an empty message
        // gives only the OK button.
        StringTokenizer lines = new StringTokenizer(message, "\n");
        while (lines.hasMoreTokens())
            add("", new Label(lines.nextToken()));
        this.closeButton = new Button("OK");
        this.closeButton.addActionListener(this);
        add("", this.closeButton);
        // pack only sizes the dialog; the caller has to show it.
        pack();
    }

    /** Closes the dialog. */
    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * @param component where to start looking
     * @return the first Frame among the component and its parents, or null
     */
    public static Frame findFrame(Component component) {
        while (component != null && !(component instanceof Frame))
            component = component.getParent();
        // The loop stops only at a Frame or null, so the cast cannot fail.
        return (Frame) component;
    }
}
