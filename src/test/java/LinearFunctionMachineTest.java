/*
 * Starts the standalone program once for the whole class, then drives its widgets by dispatching
 * action and window events on the AWT event thread and reads the machine's and the tally's state
 * directly, through reflection for private fields. All tests but three share one MainFrame, one
 * LinearFunctionMachine and one TallyFrame, so several first fire the reset button to zero the
 * tally's first row before counting. Dialogs left open are disposed after each test. Two tests
 * build their own tally or machine and frame, and one runs a local HTTP server to receive tracking
 * reports.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the standalone program as LinearFunctionMachine.main starts it. */
public class LinearFunctionMachineTest {
    static MainFrame frame;
    static LinearFunctionMachine machine;
    static TallyFrame tally;

    /**
     * Runs once before all tests; main is expected to have opened a MainFrame, which is found
     * among all open frames. If none is open, frame stays null and reading frame.applet throws.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        LinearFunctionMachine.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof MainFrame)
                frame = (MainFrame) f;
        machine = (LinearFunctionMachine) frame.applet;
        // Reads the machine's field named "tally" by reflection, so the tests can read its counts
        // directly.
        tally = (TallyFrame) field(machine, "tally");
    }

    /**
     * Disposes every open dialog on the event thread, so an error or help dialog from one test
     * cannot make messageShowing true in the next.
     */
    @After
    public void closeDialogs() throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog)
                    w.dispose();
        });
    }

    /**
     * Looks the field up on the object's own runtime class only, so a field declared in a
     * superclass is not found and getDeclaredField throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * invokeAndWait runs the dispatch on the event thread and blocks until it ends, so the
     * listeners have run before the caller asserts.
     */
    static void fire(Component source) throws Exception {
        EventQueue.invokeAndWait(() -> source.dispatchEvent(
                new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
    }

    /**
     * a and b are Objects, so a number, an empty string or a word can be typed alike; "" + 5 gives
     * "5".
     */
    static void check(LinearFunctionMachine m, Object a, Object b) throws Exception {
        m.inputA.setText("" + a);
        m.inputB.setText("" + b);
        fire(m.checkButton);
    }

    /**
     * The dialog field is null until the machine has opened one.
     */
    static boolean messageShowing(LinearFunctionMachine m) throws Exception {
        Window dialog = (Window) field(m, "messageDialog");
        return dialog != null && dialog.isShowing();
    }

    /**
     * Searches depth first in component order and returns the first match; the container itself is
     * never tested, and null means no match.
     */
    static Component find(Container container, Class type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                return c;
            Component found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void startOpensTheMachineWithTheOptionsBelow() {
        assertTrue(frame.isShowing());
        assertSame(machine, frame.getComponent(0));
        Component options = frame.getComponent(1);
        assertTrue(options.isShowing());
        // The options panel must lie at or below the machine's bottom edge, where
        // BorderLayout.SOUTH puts it.
        assertTrue(options.getY() >= machine.getY() + machine.getHeight());
        assertTrue(machine.valueField.isShowing());
    }

    @Test
    public void numberShowsYOfTheHiddenRuleAndNonNumberOpensError() throws Exception {
        machine.valueField.setText(" 4 ");
        fire(machine.valueField);
        // With slope 3 and intercept 1, x " 4 " must show 13: the blanks around the number are
        // ignored.
        assertEquals("" + (4 * machine.slope + machine.intercept), machine.outputDisplay.text);
        machine.valueField.setText("-2");
        fire(machine.submitButton);
        assertEquals("" + (-2 * machine.slope + machine.intercept), machine.outputDisplay.text);

        // A word must open the error dialog and leave the y last shown, for x = -2, unchanged.
        machine.valueField.setText("two");
        fire(machine.submitButton);
        assertTrue(messageShowing(machine));
        assertEquals("" + (-2 * machine.slope + machine.intercept), machine.outputDisplay.text);
    }

    @Test
    public void rightCheckCountsOnePassPerRuleAndWrongCheckAnAttempt() throws Exception {
        fire(machine.resetButton);
        // A wrong slope counts one attempt and no pass; Enter in inputB with the right rule then
        // adds a pass and an attempt.
        check(machine, machine.slope + 1, machine.intercept);
        assertEquals(0, tally.passCounts[0]);
        assertEquals(1, tally.attemptCounts[0]);

        machine.inputA.setText("" + machine.slope);
        machine.inputB.setText("" + machine.intercept);
        fire(machine.inputB);
        assertEquals(1, tally.passCounts[0]);
        assertEquals(2, tally.attemptCounts[0]);

        // Checking the already solved rule again must change neither count.
        fire(machine.inputA);
        assertEquals(1, tally.passCounts[0]);
        assertEquals(2, tally.attemptCounts[0]);
    }

    @Test
    public void emptyOrNonNumberGuessOpensDialogAndCountsNothing() throws Exception {
        fire(machine.resetButton);
        check(machine, "", machine.intercept);
        assertTrue(messageShowing(machine));
        // Disposing the first dialog makes the next assertion see a dialog opened by the second
        // guess.
        closeDialogs();
        check(machine, machine.slope, "b");
        assertTrue(messageShowing(machine));
        assertEquals(0, tally.attemptCounts[0]);
    }

    @Test
    public void resetClearsTheMachineAndZeroesOnlyTheFirstRow() throws Exception {
        check(machine, machine.slope + 1, machine.intercept);
        machine.valueField.setText("2");
        fire(machine.valueField);
        // A wrong check and a value lookup must leave attempts in the second row; reset must clear
        // the fields and the first row while keeping that count.
        int secondRow = tally.attemptCounts[1];
        assertTrue(secondRow > 0);

        fire(machine.resetButton);
        assertEquals("", machine.valueField.getText());
        assertEquals("", machine.inputA.getText());
        assertEquals("", machine.inputB.getText());
        assertEquals("", machine.outputDisplay.text);
        assertFalse(machine.solved);
        assertEquals(0, tally.attemptCounts[0]);
        assertEquals(secondRow, tally.attemptCounts[1]);
    }

    @Test
    public void tallyOpensFromItsPanelResetsEveryRowAndHides() throws Exception {
        fire(machine.resetButton);
        check(machine, machine.slope + 1, machine.intercept);
        // One wrong and one right check give 1 pass in 2 attempts, shown as "50" percent in the
        // first row.
        check(machine, machine.slope, machine.intercept);
        ChoicePanel panel = (ChoicePanel) find(machine, ChoicePanel.class);
        fire(panel.getComponent(0));
        assertTrue(tally.isShowing());
        assertEquals("50", tally.itemPercentFields[0].text);

        // The tally's own reset must zero every row, so the second row's percent reads "0".
        fire(tally.resetButton);
        assertEquals(0, tally.attemptCounts[0]);
        assertEquals(0, tally.attemptCounts[1]);
        assertEquals("0", tally.itemPercentFields[1].text);

        fire(tally.closeButton);
        assertFalse(tally.isVisible());
        fire(panel.getComponent(0));
        // Closing the window by its close event must also only hide it, through
        // TallyWindowListener.
        EventQueue.invokeAndWait(() -> tally.dispatchEvent(
                new WindowEvent(tally, WindowEvent.WINDOW_CLOSING)));
        assertFalse(tally.isVisible());
    }

    @Test
    public void twoGroupTallyCountsInBothGroups() {
        // A two-group tally: one hit and one attempt must give 1 pass in 2 attempts in row 1 of
        // both the plain and the wide counts, and after resetting row 0 the summary must still
        // read 50 percent of 2 attempts.
        TallyFrame groups = new TallyFrame("first", "second", new String[] { "a", "b" },
                "tally", true, null, null, 200, 200);
        groups.recordHit();
        groups.recordAttempt();
        groups.setVisible(true);
        assertEquals(1, groups.passCounts[1]);
        assertEquals(2, groups.attemptCounts[1]);
        assertEquals(1, groups.widePassCounts[1]);
        assertEquals(2, groups.wideAttemptCounts[1]);
        assertEquals("50", groups.widePercentFields[1].text);

        groups.resetItem(0);
        assertEquals("50", groups.summaryPercentField.text);
        assertEquals(2, groups.summaryAttempts);
        assertEquals(2, groups.wideSummaryAttempts);
        groups.dispose();
    }

    /**
     * The timeout turns a layout of an empty stretched grid that never returns into a failure.
     */
    @Test(timeout = 5000)
    public void stretchedGridWithNoComponentsLaysOut() {
        Panel empty = new Panel(new AlignedGridLayout(1, 0, 2, 2, true, ""));
        empty.setSize(100, 100);
        empty.doLayout();
    }

    @Test
    public void helpOpensAndCloses() throws Exception {
        fire(machine.helpButton);
        HelpDialog help = (HelpDialog) field(machine, "helpDialog");
        assertTrue(help.isShowing());
        fire(help.closeButton);
        assertFalse(help.isShowing());
    }

    @Test
    public void optionsSetTheRangesOfNewFunctionsAndIgnoreNonNumbers() throws Exception {
        // After a wrong check, setting the ranges must draw a new rule with its slope from -3 to
        // -1 and its intercept from 10 to 20, and zero the first row.
        check(machine, machine.slope + 1, machine.intercept);
        String[] ranges = { "10", "20", "-3", "-1" };
        for (int i = 0; i < ranges.length; i++)
            EventFilter.fields[i].setText(ranges[i]);
        fire(EventFilter.button);
        assertTrue(machine.slope >= -3 && machine.slope <= -1);
        assertTrue(machine.intercept >= 10 && machine.intercept <= 20);
        assertEquals(0, tally.attemptCounts[0]);

        check(machine, machine.slope + 1, machine.intercept);
        // A non-number in any field must change nothing: minX stays 10 and the new wrong check's
        // attempt stays counted.
        EventFilter.fields[0].setText("low");
        fire(EventFilter.button);
        assertEquals(10, machine.minX);
        assertEquals(1, tally.attemptCounts[0]);
    }

    @Test
    public void trackingReportsStartAndFirstChecksAndGameGoesOnWithoutServer() throws Exception {
        // The server listens on a free port, as port 0 asks, and records each query string; the
        // list is synchronized because the handler runs on the server's own thread.
        List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Hashtable parameters = new Hashtable();
        parameters.put("user", "7");
        parameters.put("activity", "9");
        parameters.put("trackingHost", "127.0.0.1");
        parameters.put("trackingPort", "" + server.getAddress().getPort());
        parameters.put("trackingPath", "/track");
        parameters.put("tracking", "true");
        LinearFunctionMachine tracked = new LinearFunctionMachine();
        // Building the frame runs init and start, which must send the start report before the
        // constructor returns; its query begins in Tracker's order, event, user, activity.
        MainFrame trackedFrame = new MainFrame(parameters, tracked, new Panel());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("event=start&user=7&activity=9"));

        check(tracked, tracked.slope + 1, tracked.intercept);
        check(tracked, tracked.slope, tracked.intercept);
        check(tracked, tracked.slope, tracked.intercept);
        // Wrong, right, then right again give only two more reports, so the repeated check of a
        // solved rule is not reported.
        assertEquals(3, reports.size());
        assertTrue(reports.get(1), reports.get(1).contains("event=report&") && reports.get(1).contains("right=false"));
        assertTrue(reports.get(2), reports.get(2).contains("right=true"));

        // With the server stopped the request fails; Tracker prints the error and the check must
        // still count its pass.
        server.stop(0);
        fire(tracked.resetButton);
        check(tracked, tracked.slope, tracked.intercept);
        assertEquals(1, ((TallyFrame) field(tracked, "tally")).passCounts[0]);
        trackedFrame.dispose();
    }
}
