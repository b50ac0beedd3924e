import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Panel with a button that shows the tally window.
 */
public class ChoicePanel extends Panel implements ActionListener {
    protected TallyFrame tally;

    /**
     * @param tally the tally window the button shows
     */
    public ChoicePanel(TallyFrame tally) {
        this.tally = tally;
        Button button = new Button(TallyFrame.titles[0]);
        button.addActionListener(this);
        add(button);
    }

    /** Shows the tally window. */
    public void actionPerformed(ActionEvent e) {
        // The same window is shown each time rather than a new one, so its counts carry over
        // between openings.
        this.tally.setVisible(true);
    }
}
