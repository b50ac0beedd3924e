import java.applet.Applet;
import java.awt.Label;
import java.awt.Panel;

/**
 * Line at the foot of an applet naming the program.
 */
public class StatusPanel extends Panel {

    /**
     * @param applet the applet whose class names the program
     */
    public StatusPanel(Applet applet) {
        // getName includes any package in the name.
        add(new Label(applet.getClass().getName()));
    }
}
