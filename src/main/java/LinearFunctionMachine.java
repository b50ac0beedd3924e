/*
 * An applet game: the player feeds integers to a hidden rule y = slope * x + intercept, reads each
 * output, then guesses the slope and intercept. init fills a static parameter table and requests
 * images. buildInterface builds the widgets from an image set, reads the range parameters and
 * draws the first hidden rule through resetValues. actionPerformed then routes every button and
 * field event. setRanges and the reset button draw a new rule. The static parameter table is
 * shared by main, init and getParameter, so main fills it before init runs and init then keeps it.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * Serves as the action listener for every button and number field it creates, and receives new
 * bounds through setRanges.
 */
public class LinearFunctionMachine extends Applet implements ActionListener, ImageLoadListener, RangeListener {
    /**
     * Two resource names that init passes to AppletLoader.loadImages, with this instance as the
     * listener.
     */
    public static final String[] paramNames = { 
            LinearFunctionMachine.xorDecode(LinearFunctionMachine.toXorChars("")), 
            LinearFunctionMachine.xorDecode(LinearFunctionMachine.toXorChars("")) };
    
    /**
     * Set only by main; when true, actionPerformed first offers each event to EventFilter.handle
     * and ignores the event if that returns true.
     */
    private static boolean standalone = false;
    
    /**
     * Static so a table loaded by main is still present when init runs; getParameter reads every
     * name that is not an applet parameter from here, and an absent name gives null.
     */
    private static Hashtable parameters;
    
    /**
     * Loads parameters only when main has not already done so; if loading still yields null the
     * JVM exits with status 1 before any image is requested.
     */
    public void init() {
        if (LinearFunctionMachine.parameters == null)
            LinearFunctionMachine.parameters = AppletLoader.loadParameters(this); 
        if (LinearFunctionMachine.parameters == null)
            System.exit(1); 
        AppletLoader.loadImages(LinearFunctionMachine.paramNames, this, this);
    }
    
    NumberField valueField;
    
    GraphCanvas outputDisplay;
    
    Button submitButton;
    
    NumberField inputA;
    
    NumberField inputB;
    
    Button resetButton;
    
    Button checkButton;
    
    Button helpButton;
    
    int maxTries = 5;
    
    int spacing = 50;
    
    Panel topPanel = new Panel();
    
    Panel questionPanel = new Panel();
    
    Panel controlPanel = new Panel();
    
    int counter = 0;
    
    /**
     * Source of the random slope and intercept in resetValues; buildInterface creates it before
     * the first resetValues call.
     */
    LinearModel model;
    
    /**
     * Bounds for the intercept draw in resetValues, read from parameters in buildInterface or
     * replaced by setRanges.
     */
    int minX;
    
    int maxX;
    
    /**
     * Bounds for the slope draw in resetValues.
     */
    int minSlope;
    
    int maxSlope;
    
    /**
     * Builds the control row, the machine row (input box, image view, output box), the submit
     * button, the guess area and the button row, top to bottom. It then reads four integer range
     * parameters; each must be present and numeric, since Integer.parseInt throws on null or bad
     * text and resetValues would never run. imageset needs at least one image, because its first
     * entry sets the image panel size.
     */
    public void buildInterface(Image[] imageset) {
        boolean flag = ImagePanel.flowFlag;
        setBackground(Color.white);
        // A fresh interface must accept a first correct guess, so the solved flag is cleared here.
        this.solved = false;
        this.controlPanel.setLayout(
                new RowLayout(LinearFunctionMachine.labels[25]));
        this.resetButton = new Button(LinearFunctionMachine.labels[24]);
        this.resetButton.addActionListener(this);
        this.controlPanel.add(LinearFunctionMachine.labels[27], 
                this.resetButton);
        this.submitButton = new Button(LinearFunctionMachine.labels[36]);
        this.submitButton.addActionListener(this);
        Panel inputPanel = new Panel(
                new RowLayout(LinearFunctionMachine.labels[25]));
        inputPanel.add(LinearFunctionMachine.labels[37], 
                new GraphCanvas(
                        LinearFunctionMachine.labels[39], 
                        30, 30, 1));
        this.valueField = new NumberField("", 4, 
                NumberField.DEFAULT_STYLE);
        this.valueField.addActionListener(this);
        inputPanel.add(LinearFunctionMachine.labels[34], this.valueField);
        this.topPanel.setLayout(
                new ColumnLayout(LinearFunctionMachine.labels[25]));
        this.topPanel.add(LinearFunctionMachine.labels[25], inputPanel);
        String[] outcomes = { LinearFunctionMachine.labels[30], 
                LinearFunctionMachine.labels[18] };
        // The tally is later told of wrong attempts and first hits by actionPerformed, and its
        // item 0 is reset by the reset button.
        this.tally = new TallyFrame(outcomes, LinearFunctionMachine.labels[29], 
                false, this, this);
        Panel guessPanel = new Panel();
        guessPanel.setLayout(
                new RowLayout(LinearFunctionMachine.labels[25]));
        guessPanel.add(LinearFunctionMachine.labels[37], 
                new GraphCanvas(LinearFunctionMachine.labels[35], 
                        30, 30, 1));
        this.inputA = new NumberField("", 4, 
                NumberField.DEFAULT_STYLE);
        this.inputA.addActionListener(this);
        guessPanel.add(LinearFunctionMachine.labels[27], this.inputA);
        guessPanel.add(LinearFunctionMachine.labels[27], 
                new GraphCanvas(LinearFunctionMachine.labels[19], 40, 
                        30, 2));
        this.inputB = new NumberField("", 4, 
                NumberField.DEFAULT_STYLE);
        this.inputB.addActionListener(this);
        guessPanel.add(LinearFunctionMachine.labels[34], this.inputB);
        Panel checkPanel = new Panel(
                new RowLayout(LinearFunctionMachine.labels[25]));
        checkPanel.add(LinearFunctionMachine.labels[37], 
                new GraphCanvas(LinearFunctionMachine.labels[32], 
                        getSize().width / 2, 30, 1));
        this.checkButton = new Button(LinearFunctionMachine.labels[22]);
        this.checkButton.addActionListener(this);
        checkPanel.add(LinearFunctionMachine.labels[34], 
                this.checkButton);
        this.helpButton = new Button(LinearFunctionMachine.labels[38]);
        this.helpButton.addActionListener(this);
        this.questionPanel.setLayout(
                new ColumnLayout(LinearFunctionMachine.labels[25]));
        this.questionPanel.add(LinearFunctionMachine.labels[27], 
                guessPanel);
        this.questionPanel.add(LinearFunctionMachine.labels[27], 
                checkPanel);
        Panel buttonPanel = new Panel(
                new RowLayout(LinearFunctionMachine.labels[25]));
        buttonPanel.add(LinearFunctionMachine.labels[27], 
                new ChoicePanel(this.tally));
        buttonPanel.add(LinearFunctionMachine.labels[27], this.helpButton);
        Panel machinePanel = new Panel(
                new RowLayout(LinearFunctionMachine.labels[25]));
        machinePanel.add(LinearFunctionMachine.labels[33], this.topPanel);
        this.imageView = new ImagePanel(
                imageset, imageset[0].getWidth(this), 
                imageset[0].getHeight(this));
        machinePanel.add(LinearFunctionMachine.labels[25], this.imageView);
        this.outputDisplay = new GraphCanvas(LinearFunctionMachine.labels[35], 100, 30, 
                0);
        machinePanel.add(LinearFunctionMachine.labels[17], this.outputDisplay);
        setLayout(new ColumnLayout(LinearFunctionMachine.labels[25]));
        add(LinearFunctionMachine.labels[25], this.controlPanel);
        add(LinearFunctionMachine.labels[25], machinePanel);
        add(LinearFunctionMachine.labels[25], this.submitButton);
        add(LinearFunctionMachine.labels[25], this.questionPanel);
        add(LinearFunctionMachine.labels[27], buttonPanel);
        add(LinearFunctionMachine.labels[27], 
                new StatusPanel(this));
        // Must exist before resetValues below, which asks it for random values.
        this.model = new LinearModel();
        this.minX = Integer.parseInt(getParameter(LinearFunctionMachine.labels[28]));
        this.maxX = Integer.parseInt(getParameter(LinearFunctionMachine.labels[23]));
        this.minSlope = Integer.parseInt(getParameter(LinearFunctionMachine.labels[21]));
        this.maxSlope = Integer.parseInt(getParameter(LinearFunctionMachine.labels[31]));
        // Runs only after all four bounds are read, so the first hidden rule uses the parameter
        // ranges.
        resetValues();
        // optionally print every known parameter with its value
        if (getParameter(LinearFunctionMachine.labels[20]) != null && 
                (new Boolean(
                        getParameter(LinearFunctionMachine.labels[20]).
                        trim())).booleanValue())
            for (int i = 0; i < ParameterNames.NAMES.length; i++) {
                // Prints name, separator label and value per parameter; an unset parameter prints
                // as null.
                System.out.println(
                        ParameterNames.NAMES[i] + 
                        LinearFunctionMachine.labels[26] + 
                        getParameter(ParameterNames.NAMES[i]));
                if (flag) {
                    FlowState.toggle = !FlowState.toggle;
                    break; 
                }
            }  
        // A Tracker is made only when this parameter reads as true (new Boolean accepts "true" in
        // any case). Parameters 3, 1 and 0 must then parse as integers, or parseInt throws.
        if (getParameter(ParameterNames.NAMES[5]) != null && 
                (
                new Boolean(getParameter(ParameterNames.NAMES[5]))).booleanValue()) {
            this.tracker = new Tracker(
                    getParameter(ParameterNames.NAMES[2]), 
                    Integer.parseInt(
                            getParameter(ParameterNames.NAMES[3])), 
                    getParameter(ParameterNames.NAMES[4]), 
                    Integer.parseInt(
                            getParameter(ParameterNames.NAMES[1])), 
                    Integer.parseInt(
                            getParameter(ParameterNames.NAMES[0]))
                    );
            // The tracker starts with the mode chosen by getMode from the labels[1] parameter.
            this.tracker.start(this, getMode());
        } 
    }
    
    /**
     * Gives labels[13] when the labels[1] parameter, lowercased, contains labels[4]; gives
     * labels[12] otherwise, including when the parameter is absent.
     */
    private String getMode() {
        return getParameter(LinearFunctionMachine.labels[1]) != null && 
                getParameter(LinearFunctionMachine.labels[1]).toLowerCase().indexOf(LinearFunctionMachine.labels[4]) != 
                -1 ? LinearFunctionMachine.labels[13] : LinearFunctionMachine.labels[12];
    }
    
    /**
     * Same test as getMode but picks labels[2] or labels[3]; this value goes with each tracker
     * report from a check.
     */
    private String getAltMode() {
        return getParameter(LinearFunctionMachine.labels[1]) != null && 
                getParameter(LinearFunctionMachine.labels[1]).toLowerCase().indexOf(LinearFunctionMachine.labels[4]) != 
                -1 ? LinearFunctionMachine.labels[2] : LinearFunctionMachine.labels[3];
    }
    
    private TallyFrame tally;
    
    private ImagePanel imageView;
    
    private MessageDialog messageDialog;
    
    /**
     * Set by the first correct check and cleared by reset; while set, further correct checks
     * record no extra hit and send no report.
     */
    protected boolean solved = false;
    
    private HelpDialog helpDialog;
    
    private Tracker tracker;
    
    /**
     * Hides and disposes the tally window so it does not stay open after the applet stops; the
     * null check covers a stop before buildInterface has built the tally.
     */
    public void stop() {
        if (this.tally != null) {
            this.tally.setVisible(false);
            this.tally.dispose();
        } 
    }
    
    boolean flag = false;
    
    /**
     * Branches on the event source; help opens a dialog only if none is showing. Submit and check
     * are exclusive branches, but the reset test is a separate if, and each source matches at most
     * one branch.
     */
    public void actionPerformed(ActionEvent ev) {
        boolean flag = ImagePanel.flowFlag;
        if (LinearFunctionMachine.standalone && 
                EventFilter.handle(ev))
            return; 
        if (ev.getSource() == this.helpButton && (this.helpDialog == null || 
                !this.helpDialog.isShowing())) {
            this.helpDialog = new HelpDialog(this, this);
            this.helpDialog.setVisible(true);
        } 
        // Submit or Enter in the value field evaluates the hidden rule; with slope 3 and intercept
        // -2, an input of 4 shows labels[6] followed by 10.
        if (ev.getSource() == this.submitButton || ev
                .getSource() == this.valueField) {
            int value;
            try {
                value = this.valueField.getIntValue();
            } catch (NumberFormatException ex) {
                showError("");
                return;
            } 
            // Writes the parsed integer back, so the field shows the number that was actually
            // used.
            this.valueField.setText("" + value);
            this.outputDisplay.setText(LinearFunctionMachine.labels[6] + 
                    computeLinear(value, this.slope, this.intercept));
            this.imageView.setCaption("");
        } else if (ev.getSource() == this.checkButton || 
                ev.getSource() == this.inputA || 
                ev.getSource() == this.inputB) {
            // A blank guess field gives a message and returns before any attempt is counted or
            // reported.
            if (this.inputA.getText().trim().equals("") || this.inputB
                    .getText().trim()
                    .equals("")) {
                showMessage(LinearFunctionMachine.labels[5], 
                        LinearFunctionMachine.labels[9]);
                return;
            } 
            int a;
            try {
                a = this.inputA.getIntValue();
            } catch (NumberFormatException e) {
                showError(LinearFunctionMachine.labels[11]);
                return;
            } 
            int b;
            try {
                b = this.inputB.getIntValue();
            } catch (NumberFormatException e) {
                showError(LinearFunctionMachine.labels[7]);
                return;
            } 
            // the guess is right when it matches the hidden line at x = -1 and x = 1
            boolean right = true;
            // Two points fix a line: equal values at -1 and 1 give -a + b = -m + c and a + b = m +
            // c, and so a = m and b = c. With a hidden 2x + 1, both sides give -1 and 3, so only
            // the guess 2, 1 passes.
            if (computeLinear(-1, a, b) != computeLinear(-1, this.slope, this.intercept))
                right = false; 
            if (computeLinear(1, a, b) != computeLinear(1, this.slope, this.intercept))
                right = false; 
            // Each wrong check counts one attempt, even after the puzzle is solved.
            if (!right) {
                this.tally.recordAttempt();
                this.imageView.setCaption(
                        LinearFunctionMachine.labels[10]);
            } 
            if (right || flag) {
                // Only the first correct check of a round adds a hit.
                if (!this.solved)
                    this.tally.recordHit(); 
                this.imageView.setCaption(LinearFunctionMachine.labels[8]);
            }
            // A report is sent only while the round is unsolved, a tracker exists and the tally is
            // counting.
            if (!this.solved && this.tracker != null && 
                    this.tally != null && this.tally.isCounting()) {
                this.tracker.report(getAltMode(), right, 0);
            } 
            // A wrong guess leaves solved false; a correct one marks the round solved, so later
            // checks return here.
            if (!right || this.solved)
                return; 
            this.solved = true;
        } 
        // Also reached from setRanges through a synthetic event, so all widgets must already exist
        // when this runs.
        if (ev.getSource() == this.resetButton) {
            this.solved = false;
            resetValues();
            this.valueField.setText("");
            this.outputDisplay.setText(LinearFunctionMachine.labels[6]);
            this.inputA.setText("");
            this.inputB.setText("");
            this.imageView.reset();
            this.imageView.setCaption("");
            // Passes index 0 to the tally, the same tally that counted this round's attempts and
            // hits.
            this.tally.resetItem(0);
        } 
    }
    
    /**
     * Builds the message by placing item between labels[15] and labels[14] and then adding
     * labels[16], with title labels[5]; the value field passes an empty item.
     */
    private void showError(String item) {
        showMessage(LinearFunctionMachine.labels[5], 
                LinearFunctionMachine.labels[15] + item + 
                LinearFunctionMachine.labels[14] + 
                LinearFunctionMachine.labels[16]);
    }
    
    /**
     * Draws the slope from minSlope..maxSlope and the intercept from minX..maxX through the model;
     * model must be set first.
     */
    protected void resetValues() {
        this.slope = this.model.randomInRange(this.minSlope, this.maxSlope);
        this.intercept = this.model.randomInRange(this.minX, this.maxX);
    }
    
    int slope = 0;
    
    int intercept = 0;
    
    /**
     * Plain int arithmetic, so very large products wrap around; for example, an input of 4 with
     * mStar 3 and bStar -2 gives 10.
     */
    protected int computeLinear(int input, int mStar, int bStar) {
        return input * mStar + bStar;
    }
    
    /**
     * At most one message dialog is open at a time; a message sent while one is showing is
     * dropped.
     */
    private void showMessage(String title, String message) {
        if (this.messageDialog == null || !this.messageDialog.isShowing()) {
            this.messageDialog = new MessageDialog(
                    MessageDialog.findFrame(
                            getParent()), title, message);
            this.messageDialog.setVisible(true);
        } 
    }
    
    /**
     * Names that ParameterNames treats as applet parameters come from the applet context, and all
     * others come from the static table, so every getParameter call in this class goes through
     * this split.
     */
    public String getParameter(String name) {
        if (ParameterNames.isAppletParameter(name))
            return super.getParameter(name); 
        return 
                (String)LinearFunctionMachine.parameters.get(name);
    }
    
    /**
     * Expects at least four values in the order minX, maxX, minSlope, maxSlope. The synthetic
     * reset event then draws a new rule and clears the fields, so it needs a built interface.
     */
    public void setRanges(int[] ranges) {
        this.minX = ranges[0];
        this.maxX = ranges[1];
        this.minSlope = ranges[2];
        this.maxSlope = ranges[3];
        actionPerformed(new ActionEvent(this.resetButton, 0, 
                    LinearFunctionMachine.labels[0]));
    }
    
    /**
     * Marks standalone before anything else runs and stores the loaded table in the static field,
     * so a later init will not load it again.
     */
    public static void main(String[] args) {
        LinearFunctionMachine.standalone = true;
        LinearFunctionMachine machine = new LinearFunctionMachine();
        Hashtable parameters = AppletLoader.loadParameters(machine);
        LinearFunctionMachine.parameters = parameters;
        MainFrame frame = new MainFrame(parameters, machine, EventFilter.createOptions(
                machine));
        frame.validate();
    }
    
    /**
     * Turns the string into a char array. A one-character string first has that character XORed
     * with 0x59, so after xorDecode's key of 13 at index 0 the two XORs combine. Longer strings
     * pass through unchanged.
     */
    private static char[] toXorChars(String param) {
        char[] chars = param.toCharArray();
        if (chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x59); 
        return chars;
    }
    
    // decodes an entry of the string table with a repeating five-byte XOR key
    private static String xorDecode(char[] encodedChars) {
        // Key by position i % 5 is 13, 51, 27, 81, 89, repeating; index 7 uses 7 % 5 = 2, giving
        // 27. The array is changed in place and the result is interned.
        int xorLen = encodedChars.length;
        int i = 0;
        while (xorLen > i) {
            int xor = 0;
            switch (i % 5) {
            case 0:
                xor = 13;
                break;
            case 1:
                xor = 51;
                break;
            case 2:
                xor = 27;
                break;
            case 3:
                xor = 81;
                break;
            default:
                xor = 89;
                break;
            } 
            encodedChars[i] = (char)(encodedChars[i] ^ xor);
            i++;
        } 
        return (new String(encodedChars)).intern();
    }
    
    /**
     * Decoded once when the class loads; code refers to entries only by index, so inserting or
     * reordering entries changes every label, layout constraint and message that uses a later
     * index.
     */
    private static final String[] labels = new String[] { 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars("")), 
            xorDecode(toXorChars(""))  };
}
