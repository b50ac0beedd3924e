import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;

/**
 * Options panel of the standalone program: sets the ranges that the next
 * functions are drawn from.
 */
public class EventFilter {
    static NumberField[] fields;
    static Button button;
    static RangeListener listener;

    /**
     * @param machine the machine whose ranges the panel sets
     * @return a panel with the lowest and highest x and slope, and a button that sets them
     */
    public static Panel createOptions(LinearFunctionMachine machine) {
        String[] names = { "min x", "max x", "min slope", "max slope" };
        // The values are read once, when the panel is built, so later changes to the machine's
        // ranges do not show in the fields.
        int[] values = { machine.minX, machine.maxX, machine.minSlope, machine.maxSlope };
        Panel panel = new Panel(new RowLayout(""));
        fields = new NumberField[names.length];
        for (int i = 0; i < names.length; i++) {
            panel.add("", new Label(names[i]));
            fields[i] = new NumberField("" + values[i], 4, NumberField.DEFAULT_STYLE);
            panel.add("", fields[i]);
        }
        button = new Button("Set ranges");
        // The machine gets this button's events; handle is what tells them from other events.
        button.addActionListener(machine);
        panel.add("", button);
        // The fields are static, so a second panel would replace the fields, button and listener
        // of the first.
        listener = machine;
        return panel;
    }

    /**
     * Hands the four ranges on when the event is the options button's.
     * A non-number in a field hands nothing on.
     * @param e the event
     * @return whether the event was the options button's
     */
    public static boolean handle(ActionEvent e) {
        if (e.getSource() != button)
            return false;
        // The order follows names: min x, max x, min slope, max slope.
        int[] ranges = new int[fields.length];
        try {
            for (int i = 0; i < fields.length; i++)
                ranges[i] = fields[i].getIntValue();
        } catch (NumberFormatException ex) {
            // The event counts as handled, but the listener hears nothing, even when the fields
            // before the bad one were read.
            return true;
        }
        listener.setRanges(ranges);
        return true;
    }
}
