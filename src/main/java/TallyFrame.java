/*
 * Keeps pass and attempt tallies for a fixed list of items in an AWT frame and shows each item's
 * passes over attempts and a rounded pass percentage, plus a summary row when there is more than
 * one item. The constructor copies the names and zeroes the counters, then buildUi creates the
 * display canvases that updateDisplay later writes into, so buildUi must run before any refresh.
 * recordHit and recordAttempt bump every item at once and only while counting is true. When a
 * group label is given, a second set of counters and canvases is kept in parallel with the first
 * and updated in the same loops.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Pass/Fail keep-track panel.
 *
 *  Shows one row per item with its pass / attempt counts and the pass
 *  percentage, an optional summary row, and a second group of rows when
 *  group labels are given.
 */
public class TallyFrame extends Frame implements ActionListener {

    /**
     * Only groupLabel decides wide mode; wideGroupLabel is used only as the heading text of the
     * second group of rows.
     */
    protected String  groupLabel = null,
                      wideGroupLabel = null;

    protected String[] itemNames;

    /**
     * Indexed by item position, so each array has the same length as itemNames; the wide arrays
     * stay null unless wide mode is on.
     */
    protected int[] passCounts, attemptCounts;
    protected int[] widePassCounts, wideAttemptCounts;
    /**
     * Each summary total equals the sum of its per-item array, because every increment of an item
     * is paired with one increment of the total, and resetItem subtracts before zeroing.
     */
    protected int   summaryPasses, summaryAttempts;
    protected int   wideSummaryPasses, wideSummaryAttempts;

    /**
     * A summary row is built only when this is true and there is more than one item, so the
     * summary fields can be null even when this flag is set.
     */
    protected boolean showSummary = true;

    protected GraphCanvas[] itemNameFields, itemPassFields, itemPercentFields;
    protected GraphCanvas[] wideItemNameFields, widePassFields, widePercentFields;

    protected GraphCanvas summaryNameField,
                          summaryPassField, summaryPercentField;

    protected GraphCanvas wideSummaryNameField,
                        wideSummaryPassField, wideSummaryPercentField;

    protected Button        resetButton, closeButton;
    /**
     * fontApplied makes setVisible set the bold summary font only once; hasApplet records whether
     * a non-null Applet was passed in.
     */
    protected boolean       fontApplied = false, hasApplet = false;

    public Applet            applet;
    protected ActionListener listener;


    /**
     * The initializer copies 200 into all three widths; the full constructor then replaces
     * columnWidth and extraWidth with its arguments.
     */
    int fieldWidth = 200, columnWidth = fieldWidth, extraWidth = fieldWidth;

    /** Public label strings. */
    public static final String[] titles = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };


    /**
     * Set once in the constructor and never changed, so the wide arrays and fields exist exactly
     * when this is true.
     */
    boolean wideMode = false;


    /** Constructor with Applet
    @param itemNames A String array of the items we are counting
    @param title The frame title.
    @param showSummary If the frame should include a summary section.
    @param applet The Applet that created this frame.
    @param listener Listener kept for the frame.
    */
    public TallyFrame(String[]       itemNames,
                      String         title,
                      boolean        showSummary,
                      Applet         applet,
                      ActionListener listener) {

        // Passing a null groupLabel turns wide mode off, and both widths default to 200.
        this(null, null, itemNames, title, showSummary, applet, listener,
             200, 200);
    }

    public TallyFrame(String   groupLabel, String    wideGroupLabel,
                      String[] itemNames,  String    title,
                      boolean  showSummary, Applet        applet,
                      ActionListener listener, int columnWidth,  int extraWidth) {

        super();

        // Decided before anything else because the counter set-up and buildUi both branch on it.
        wideMode = (groupLabel != null);

        this.groupLabel     = groupLabel;
        this.wideGroupLabel = wideGroupLabel;

        this.columnWidth = columnWidth;
        this.extraWidth = extraWidth;

        setTitle(title);
        // The names are copied element by element into a new array, so replacing entries in the
        // caller's array later does not rename rows; a null itemNames throws NullPointerException
        // here.
        this.itemNames = new String[itemNames.length];
        for (int i = 0; i < itemNames.length; i++) {
            this.itemNames[i] = itemNames[i];
        }

        this.showSummary = showSummary;

        // Java already zeroes new int arrays, so the explicit loops and assignments only restate
        // the starting state of zero passes over zero attempts.
        passCounts    = new int[itemNames.length];
        attemptCounts = new int[passCounts.length];
        for (int i = 0; i < attemptCounts.length; i++) {
            attemptCounts[i] = 0;
        }
        summaryPasses = 0;
        summaryAttempts = 0;


        if (wideMode) {
            widePassCounts    = new int[ itemNames.length];
            wideAttemptCounts = new int[ widePassCounts.length];
            for (int i = 0; i < wideAttemptCounts.length; i++) {
                wideAttemptCounts[i] = 0;
            }
            wideSummaryPasses = 0;
            wideSummaryAttempts = 0;

        }

        // The applet and listener fields are assigned only for non-null arguments and otherwise
        // keep their default null.
        if (applet != null) {
            hasApplet = true;
            this.applet = applet;
        } else {
            hasApplet = false;
        }
        if (listener != null) {
            this.listener = listener;
        }

        setResizable(true);
        fieldWidth = 200;
        // Builds all canvases and buttons; it must follow the count set-up and fieldWidth, since
        // it reads itemNames, wideMode, showSummary and fieldWidth.
        buildUi();

        addWindowListener(new TallyWindowListener (this));
    }

    /** Increment the attempt, pass, and summary counts for all parts.
    */
    public void recordHit() {
        // While counting is off the call is ignored entirely, so no tallies change and nothing is
        // redrawn.
        if ( counting != true) {
            return;
        }

        // Every item gets one pass and one attempt per call, and the summary grows once per item;
        // with three items one call leaves each item at 1/1 and the summary at 3/3.
        for (int x = 0; x < passCounts.length; x++) {
            passCounts[x]++;
            attemptCounts[x]++;
            summaryPasses++;
            summaryAttempts++;
            //increment the wide group items as well
            if (wideMode) {
                widePassCounts[x]++;
                wideAttemptCounts[x]++;
                wideSummaryPasses++;
                wideSummaryAttempts++;
            }
        }

        // Redraws only while the frame is on screen; setVisible refreshes the numbers when the
        // frame is shown again, so hidden updates are not lost.
        if (isShowing()) {
            updateDisplay();
        }
    }

    /** Increment the attempt, and summary counts for all parts.
    */
    public void recordAttempt() {
        if (counting != true) {
            return;
        }

        // Only attempts rise here, so each item's percentage drops; after one recordHit and one
        // recordAttempt an item reads 1/2, which is 50 percent.
        for (int x = 0; x < passCounts.length; x++) {
            attemptCounts[x]++;
            summaryAttempts++;
            //increment the wide group items as well
            if (wideMode) {
                wideAttemptCounts[x]++;
                wideSummaryAttempts++;
            }
        }

        if (isShowing()) {
            updateDisplay();
        }
    }

    /** Reset all the pass and attempt counts for the given part.
    @param n The part to reset.
    */
    public void resetItem(int n) {
        // An index at or past the end is ignored; there is no check for a negative index.
        if (n >= passCounts.length) {
            return;
        }

        // The item's counts are subtracted from the totals before they are zeroed, so the totals
        // stay equal to the sum of the remaining items.
        summaryPasses   -= passCounts[n];
        summaryAttempts -= attemptCounts[n];

        passCounts[n]    = 0;
        attemptCounts[n] = 0;

        if (wideMode) {
            wideSummaryPasses   -= widePassCounts[n];
            wideSummaryAttempts -= wideAttemptCounts[n];

            widePassCounts[n]    = 0;
            wideAttemptCounts[n] = 0;
        }

        // Unlike the record methods, both resets redraw whether or not the frame is showing.
        updateDisplay();
    }

    /** Reset all the pass and attempt counts for all parts.
    */
    public void resetAll() {
        for (int x = 0; x < passCounts.length; x++) {
            passCounts[x]    = 0;
            attemptCounts[x] = 0;

            if (wideMode) {
                widePassCounts[x]    = 0;
                wideAttemptCounts[x] = 0;
            }
        }

        summaryPasses   = 0;
        summaryAttempts = 0;

        if (wideMode) {
            wideSummaryPasses = 0;
            wideSummaryAttempts = 0;
        }

        updateDisplay();
    }

    /** Refresh the display of numbers. */
    protected void updateDisplay() {

        // Reads the counters and writes text into the canvases built by buildUi; the field arrays
        // must already be filled for every item.
        int percent;
        //
        // set each item's indicator values
        //
        for (int x = 0; x < itemNames.length; x++) {

            itemPassFields[x].setText(
                "" + passCounts[x] + labels[12] + attemptCounts[x]);
            // Zero attempts give 0 instead of a division by zero; otherwise the ratio is scaled to
            // 100 and rounded, so 2 passes over 3 attempts gives 66.67, shown as 67.
            percent = attemptCounts[x] != 0 ?
                (int)Math.round((double)passCounts[x]/(double)attemptCounts[x] * 100)
                : 0;
            itemPercentFields[x].setText( "" + percent );

            if (wideMode) {
                widePassFields[x].setText(
                    widePassCounts[x] + labels[12] + wideAttemptCounts[x]);
                percent = wideAttemptCounts[x] != 0 ?
                    (int)Math.round((double)widePassCounts[x]
                        /(double)wideAttemptCounts[x] *100) : 0;
                widePercentFields[x].setText( percent  + "" );
            }
        }

        //
        // set summary indicator values
        //
        if (showSummary) {
            // The null checks cover the case where showSummary is true but only one item exists,
            // since no summary canvases are built then.
            if (summaryPassField != null) {
                summaryPassField.setText(
                    summaryPasses + labels[12] + summaryAttempts);
            }

            if (summaryPercentField != null) {
                percent = summaryAttempts != 0 ?
                    (int)Math.round((double)summaryPasses/(double)summaryAttempts * 100)
                    : 0;

                summaryPercentField.setText( percent + "" );
            }

            if (wideMode) {
                if (wideSummaryPassField != null) {
                    wideSummaryPassField.setText(
                        wideSummaryPasses + labels[12] + wideSummaryAttempts);
                }
                if (wideSummaryPercentField != null) {
                    percent = wideSummaryAttempts != 0 ?
                        (int)Math.round((double)wideSummaryPasses
                            /(double)wideSummaryAttempts * 100)
                            : 0;

                    wideSummaryPercentField.setText( percent + "" );
                }
            }
        }

        // Each refresh re-lays out and repacks the frame, so the window resizes when the number
        // text grows or shrinks.
        validate();
        pack();
    }

    /** Create the ui. */
    protected void buildUi() {
        // The frame's own components are stacked in the order added: the item rows, an optional
        // summary, then the button row.
        setLayout(new ColumnLayout (labels[1]));
        itemNameFields    = new GraphCanvas[itemNames.length];
        itemPassFields    = new GraphCanvas[itemNames.length];
        itemPercentFields = new GraphCanvas[itemNames.length];

        if (wideMode) {
            // In wide mode buildSplitRows runs first and fills the wide field arrays under
            // groupLabel, then buildOffsetRows replaces the item field arrays allocated just above
            // and fills them under wideGroupLabel.
            buildOffsetRows(buildSplitRows());
        } else {
            buildRows();
        }

        // Both buttons report to this frame, and actionPerformed tells them apart by comparing the
        // event source.
        resetButton = new Button(labels[10]);
        resetButton.addActionListener(this);
        Panel buttons = new Panel(new RowLayout(labels[1]));
        buttons.add(labels[3], resetButton);

        closeButton = new Button(labels[11]);
        closeButton.addActionListener(this);
        buttons.add(labels[3], closeButton);
        add(labels[3], buttons);

        validate();
        pack();
    }

    /** Fill the item rows and the optional summary row. */
    protected int buildRows() {
        int stepcount = 0;
        // A single item gets no summary row, since its totals would just repeat the item's own.
        boolean addSummary = itemNames.length > 1 && showSummary;

        // build enough rows to fit all the items
        Panel table = new Panel( new AlignedGridLayout(itemNames.length, 3));

        // stepcount rises once per item row; for example, three items with a summary return 3 + 2
        // = 5.
        for (int row = 0; row < itemNames.length; row++, stepcount++) {

            itemNameFields[row]
                = new GraphCanvas(itemNames[row], fieldWidth,
                                  30, 0);
            itemPassFields[row]
                = new GraphCanvas(labels[4], 101,
                                  30, 1);
            itemPercentFields[row]
                = new GraphCanvas(labels[5], 51,
                                  30, 1);

            table.add(labels[6], itemNameFields[row]);
            table.add(labels[3], itemPassFields[row]);
            table.add(labels[8], itemPercentFields[row]);
        }
        add(labels[2], table);

        // The separator and the summary row each add one to stepcount.
        if (addSummary) {

            Separator line = new Separator();
            add(labels[2], line);
            stepcount++;

            summaryNameField
                = new GraphCanvas(labels[9], fieldWidth,
                                   30, 0);
            summaryPassField
                = new GraphCanvas(labels[4], 101,
                                   30, 1);
            summaryPercentField
                = new GraphCanvas(labels[5], 51,
                                   30, 1);

            table = new Panel( new AlignedGridLayout(1, 3));
            table.add(labels[6], summaryNameField);
            table.add(labels[3], summaryPassField);
            table.add(labels[8], summaryPercentField);

            add(labels[2], table);

            stepcount++;
        }

        // Returns the number of rows and separators added to the frame.
        return stepcount;
    }


    /** Layout for the first group of rows, headed by the group label. */
    protected int buildSplitRows() {
        int stepcount = 0;

        // The heading canvas is given the width of all four columns added together: the 20 indent,
        // the name width, 101 and 51.
        GraphCanvas title =
            new GraphCanvas(groupLabel,
                            20 + fieldWidth + 101 + 51, 30,
                            0);
        add(labels[6], title);

        // The wide arrays are created here and not in the constructor, so they exist only after
        // buildUi has run.
        wideItemNameFields    = new GraphCanvas[itemNames.length];
        widePassFields    = new GraphCanvas[itemNames.length];
        widePercentFields = new GraphCanvas[itemNames.length];

        Panel table = new Panel( new AlignedGridLayout (itemNames.length, 4));

        for (int row = 0; row < itemNames.length; row++, stepcount++) {

            wideItemNameFields[row]
                = new GraphCanvas(itemNames[row], fieldWidth,
                                  30, 0);
            widePassFields[row]
                = new GraphCanvas(labels[4], 101,
                                  30, 1);
            widePercentFields[row]
                = new GraphCanvas(labels[5], 51,
                                  30, 1);

            // Each row begins with a blank 20-wide canvas, which is why this grid has four columns
            // instead of three.
            table.add(labels[6], new GraphCanvas("", 20,
                                 30, 2));
            table.add(labels[6], wideItemNameFields[row]);
            table.add(labels[3], widePassFields[row]);
            table.add(labels[8], widePercentFields[row]);
        }
        add(labels[2], table);

        // Same summary rule as buildRows: more than one item and showSummary set.
        if (  itemNames.length > 1 && showSummary ) {

            Separator line = new Separator();
            add(labels[2], line);
            stepcount++;

            wideSummaryNameField =
                new GraphCanvas(labels[7], 20 + fieldWidth, 30,
                                0);
            wideSummaryPassField =
                new GraphCanvas(labels[4], 101, 30, 1);
            wideSummaryPercentField =
                new GraphCanvas(labels[5], 51, 30, 1);

            table = new Panel( new RowLayout (labels[1]));
            table.add(labels[6], wideSummaryNameField);
            table.add(labels[3], wideSummaryPassField);
            table.add(labels[8], wideSummaryPercentField);

            add(labels[2], table);

        }
        // Adds 2 to the item rows plus the separator, if any; three items with a summary return 2
        // + 3 + 1 = 6.
        return 2 + stepcount;
    }


    /** Layout for the second group of rows, headed by the second group label. */
    protected int buildOffsetRows(int offset) {
        int stepcount = 0;

        GraphCanvas title =
            new GraphCanvas(wideGroupLabel,
                            20 + fieldWidth + 101 + 51, 30,
                            0);

        add(labels[6], title);

        // These arrays replace the ones buildUi allocated, so updateDisplay writes the first
        // counter set into this second group of rows.
        itemNameFields    = new GraphCanvas[itemNames.length];
        itemPassFields    = new GraphCanvas[itemNames.length];
        itemPercentFields = new GraphCanvas[itemNames.length];

        Panel table = new Panel( new AlignedGridLayout (itemNames.length, 4));

        for (int row = 0; row < itemNames.length; row++, stepcount++) {

            itemNameFields[row]
                = new GraphCanvas(itemNames[row], fieldWidth,
                                  30, 0);
            itemPassFields[row]
                = new GraphCanvas(labels[4], 101,
                                  30, 1);
            itemPercentFields[row]
                = new GraphCanvas(labels[5], 51,
                                  30, 1);

            table.add(labels[6], new GraphCanvas("", 20,
                                 30, 2));
            table.add(labels[6], itemNameFields[row]);
            table.add(labels[3], itemPassFields[row]);
            table.add(labels[8], itemPercentFields[row]);
        }

        add(labels[2], table);

        if ( itemNames.length > 1 && showSummary ) {

            Separator line = new Separator();
            add(labels[2], line);
            stepcount++;

            summaryNameField =
                new GraphCanvas(labels[7], 20 + fieldWidth, 30,
                                0);
            summaryPassField =
                new GraphCanvas(labels[4], 101, 30, 1);
            summaryPercentField =
                new GraphCanvas(labels[5], 51, 30, 1);

            table = new Panel( new RowLayout (labels[1]));
            table.add(labels[6], summaryNameField);
            table.add(labels[3], summaryPassField);
            table.add(labels[8], summaryPercentField);

            add(labels[2], table);

        }
        // Adds the count from buildSplitRows, so three items with a summary return 6 + 2 + 3 + 1 =
        // 12.
        return offset + 2 + stepcount;
    }

    /** Listens for the Reset and Close buttons. */
    public void actionPerformed(ActionEvent ev) {
        // Reset clears every counter and redraws; Close only hides the frame, so the tallies
        // survive for the next show.
        if (ev.getSource() == resetButton) {
            resetAll();
        }
        else if (ev.getSource() == closeButton) {
            setVisible(false);
        }
    }

    /** Override Window setVisible to apply the bold summary font once
    and refresh the numbers.
    @param visible Whether the frame should be shown.
    */
    public void setVisible(boolean visible) {
        // Showing a frame that is already visible first hides it, so the call below shows it
        // afresh.
        if (visible && (isShowing() || isVisible())) {
            setVisible(false);
        }
        // summaryNameField is non-null only when a summary row was built, so single-item frames
        // skip the font step.
        if (!fontApplied && summaryNameField != null) {
            Font f = new Font(labels[0], Font.BOLD, 12);
            summaryNameField.setLabelFont(f);
            summaryPassField.setLabelFont(f);
            summaryPercentField.setLabelFont(f);

            if (wideMode && wideSummaryNameField != null) {
                wideSummaryNameField.setLabelFont(f);
                wideSummaryPassField.setLabelFont(f);
                wideSummaryPercentField.setLabelFont(f);
            }

            fontApplied = true;
        }
        // Numbers are refreshed after every show or hide, which picks up counts recorded while
        // recordHit and recordAttempt skipped redrawing.
        super.setVisible(visible);
        validate();
        pack();
        updateDisplay();
    }//end setVisible()

   // if counting
   protected boolean counting = true;

   /**
    * When counting is false, recordHit and recordAttempt return at once; the reset methods do not
    * check this flag.
    */
   public boolean isCounting() { return counting;  }
   public void setCounting(boolean b) { counting = b;   }


   /**
    * Only a one-character string gets this extra XOR with 35; longer strings pass through
    * unchanged, so decodeString's key is combined with 35 for the single character.
    */
   private static char[] toXorChars(String s) {
       char[] ce = s.toCharArray();
       if (ce.length == 1)
           ce[0] = (char)(((int)ce[0])^35);
       return ce;
   }
   /**
    * Each character is XORed with a key picked by its index mod 5, cycling 99, 39, 10, 48, 35;
    * index 6 uses 39, since 6 mod 5 is 1. For a one-character input the two steps together XOR
    * with 35 ^ 99, which is 64.
    */
   private static String decodeString(char[] ce) {
       int count = ce.length;
       for (int i = 0; i < count; i++)
           ce[i] = (char)((int)ce[i] ^
                          ((i % 5) == 0 ? 99 :
                           ((i % 5) == 1 ? 39 :
                            ((i % 5) == 2 ? 10 :
                             ((i % 5) == 3 ? 48 : 35)))));
       // Interning returns the shared pooled String instance for equal text.
       return (new String(ce)).intern();
   }
   /**
    * Static initializers run in textual order, so titles is built before this array; the instance
    * code reads it only after class set-up, where it is already filled.
    */
   private static final String[] labels =
      {decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars(""))};
}
