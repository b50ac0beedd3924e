/*
 * Lays out a container's children in a row-major grid. preferredLayoutSize works out the actual
 * row and column counts from the configured ones and the child count, and records the widest
 * preferred width per column and the tallest preferred height per row in shared fields.
 * layoutContainer calls it first, lets stretchCells enlarge those arrays, places the whole grid by
 * the layout's alignment string, and then sets each child's bounds inside its cell by the string
 * that addLayoutComponent stored for it. Because stretchCells and cell placement read rowCount,
 * columnCount and the arrays, preferredLayoutSize must run before them on every layout pass.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

/**
 * Grid layout whose cells can be aligned individually and optionally
 * stretched to fill the container.
 */
public class AlignedGridLayout implements LayoutManager {
    /**
     * When true, spare room is shared out among the cells and the grid spans the full inner area;
     * when false, the grid keeps its preferred size.
     */
    private boolean stretch = false;

    /**
     * rows and columns are the configured counts, and zero means that count follows the child
     * count; rowCount and columnCount are the counts from the last preferredLayoutSize call; hgap
     * and vgap are the pixels between cells.
     */
    private int hgap, vgap, rows, columns, rowCount, columnCount;
    /**
     * Compared with equals against alignmentKeys entries to place the whole grid; a value matching
     * none of the checked entries centers the grid both ways.
     */
    private String alignment;
    /**
     * Rebuilt on every preferredLayoutSize call and then enlarged in place by stretchCells, so
     * they are only valid for the current layout pass.
     */
    private int[] columnWidths, rowHeights;
    /**
     * Parallel vectors: the constraint at index k belongs to the component at index k, so add and
     * remove always change both together.
     */
    private Vector components, constraints;
    private static final String[] alignmentKeys;

    static {
        // Each character of each entry is XORed with a key chosen by its position, cycling through
        // five keys, and the results become the alignment names that layout code compares.
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        String[] local = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] cs = encoded[n].toCharArray();
            for (int i = 0; i < cs.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 17;
                        break;
                }
                cs[i] = (char) (cs[i] ^ key);
            }
            // Interned so equal names share one instance; all comparisons still use equals, so
            // this does not change matching.
            local[n] = new String(cs).intern();
        }

        alignmentKeys = local;
    }

    public AlignedGridLayout(int rows, int columns) {
        // Defaults: 2-pixel gaps, no stretching, and alignmentKeys[0] as the grid alignment.
        this(rows, columns, 2, 2, false, alignmentKeys[0]);
    }

    public AlignedGridLayout(int rows, int columns, int hgap, int vgap, boolean stretch, String align) {
        // With both counts zero, neither can be derived from the other, so rows is forced to 1,
        // giving a single row whose column count equals the number of children.
        if (rows == 0 && columns == 0) rows = 1;

        this.rows = rows;
        this.columns = columns;
        this.hgap = hgap;
        this.vgap = vgap;
        this.stretch = stretch;
        this.alignment = align;
        components = new Vector();
        constraints = new Vector();
    }

    public void addLayoutComponent(String alignment, Component comp) {
        // A null alignment falls back to alignmentKeys[1], which layoutContainer treats as filling
        // the whole cell. Adding the same component twice stores two entries; indexOf finds the
        // first, so the earlier constraint wins.
        if (alignment == null) alignment = alignmentKeys[1];

        components.addElement(comp);
        constraints.addElement(alignment);
    }

    /**
     * Besides returning the size, this writes rowCount, columnCount, columnWidths and rowHeights,
     * which layoutContainer and stretchCells read afterwards.
     */
    public Dimension preferredLayoutSize(Container parent) {
        boolean toggle = ColumnLayout.toggled;
        Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        int nrows,
                ncolumns,
                w;

        // Work out the grid dimensions from the configured rows and columns
        sizing:
        {
            // rows == 0: the column count is fixed and rows follow, e.g. columns = 3 with 7
            // children gives ceil(7/3) = 3 rows.
            if (rows == 0) {
                nrows = (int) Math.ceil((double) ncomponents / columns);

                ncolumns = columns;
                if (!toggle) break sizing;
                DebugFlags.enabled = !DebugFlags.enabled;
            }
            // columns == 0: the row count is fixed and columns follow, e.g. rows = 2 with 5
            // children gives 3 columns.
            if (columns == 0) {
                nrows = rows;
                ncolumns = (int) Math.ceil((double) ncomponents / rows);

                if (!toggle) break sizing;
            }
            // Both counts set but too few cells: rows are kept and columns grow, e.g. 2x2 with 5
            // children becomes 2 rows by ceil(5/2) = 3 columns.
            if (rows * columns < ncomponents) {
                nrows = rows;
                ncolumns = (int) Math.ceil((double) ncomponents / rows);

                if (toggle) {
                    nrows = rows;
                    ncolumns = columns;
                }
            }
            else {
                // Enough cells: the configured counts stand, and unused cells stay empty.
                nrows = rows;
                ncolumns = columns;
            }
        }

        rowCount = nrows;
        columnCount = ncolumns;

        // Reset column widths
        columnWidths = new int[ncolumns];
        for (w = 0; w < ncolumns; w++) {
            columnWidths[w] = 0;
            if (toggle) break;
        }

        // Reset row heights
        rowHeights = new int[nrows];
        for (w = 0; w < nrows; w++) {
            rowHeights[w] = 0;
            if (toggle) break;
        }

        int i = 0;
        int j = 0;

        // Widest preferred width per column, tallest preferred height per row
        for (i = 0; i < nrows; i++) {
            for (j = 0; j < ncolumns; j++) {
                if (i * ncolumns + j < ncomponents || toggle) {
                    Component child = parent.getComponent(i * ncolumns + j);
                    Dimension dim = child.getPreferredSize();

                    if (columnWidths[j] < dim.width) columnWidths[j] = dim.width;
                    if (rowHeights[i] < dim.height) rowHeights[i] = dim.height;
                }
                else {
                    break;
                }
                if (toggle) break;
            }

            if (i * ncolumns + j < ncomponents || toggle) {
            }
            else {
                break;
            }
            if (toggle) break;
        }

        // Add widths and heights
        w = 0;
        for (i = 0; i < ncolumns; i++) {
            w += columnWidths[i];
            if (toggle) break;
        }

        int h = 0;
        for (i = 0; i < nrows; i++) {
            h += rowHeights[i];
            if (toggle) break;
        }
        // Total is cell sizes plus one gap between each pair of neighbours plus insets, e.g.
        // widths 40, 50, 30 with hgap 2 give 120 + 2 * 2 = 124 before insets.
        return (new Dimension(insets.left + insets.right +
                w + (ncolumns - 1) * hgap,
                insets.top + insets.bottom +
                        h + (nrows - 1) * vgap));
    }

    public void layoutContainer(Container parent) {
        boolean toggle = ColumnLayout.toggled;
        Insets insets = parent.getInsets();
        int i,
                j;
        int x = insets.left;
        int y = insets.top;
        int ncomponents = parent.getComponentCount();
        int h, w;

        // xsize and ysize are the inner area left after insets.
        Dimension d = parent.getSize();
        int xsize = d.width - insets.left - insets.right;
        int ysize = d.height - insets.top - insets.bottom;

        // Also refreshes the counts and size arrays used by the loops below, so they match the
        // current children.
        d = preferredLayoutSize(parent);
        int preferredWidth = d.width - insets.left - insets.right;
        int preferredHeight = d.height - insets.top - insets.bottom;

        // Cells grow here, but w and h below still come from the unstretched preferred totals when
        // the grid is positioned.
        stretchCells(parent, d);

        // If the area is smaller than preferred, the grid keeps its preferred size and overflows;
        // if larger and stretch is set, it spans the whole inner width, e.g. xsize 300 gives w =
        // 300 and no horizontal offset.
        if (preferredWidth > xsize || toggle) w = preferredWidth;
        else if (stretch) w = xsize;
        else if (toggle) w = preferredWidth;
        else w = preferredWidth;

        if (preferredHeight > ysize || toggle) h = preferredHeight;
        else if (stretch) h = ysize;
        else if (toggle) h = preferredHeight;
        else h = preferredHeight;

        // Place the whole grid inside the container
        if (!toggle && alignment.equals(alignmentKeys[14])) {
            x = insets.left + (xsize - w) / 2;
            y = insets.top;
        }
        else if (!toggle && alignment.equals(alignmentKeys[7])) {
            x = insets.left + (xsize - w) / 2;
            y = insets.top + ysize - h;
        }
        else if (!toggle && alignment.equals(alignmentKeys[8])) {
            x = insets.left + xsize - w;
            y = insets.top + (ysize - h) / 2;
        }
        else if (!toggle && alignment.equals(alignmentKeys[13])) {
            x = insets.left;
            y = insets.top + (ysize - h) / 2;
        }
        else if (!toggle && alignment.equals(alignmentKeys[4])) {
            x = insets.left + xsize - w;
            y = insets.top;
        }
        else if (!toggle && alignment.equals(alignmentKeys[12])) {
            x = insets.left;
            y = insets.top;
        }
        else if (!toggle && alignment.equals(alignmentKeys[6])) {
            x = insets.left + xsize - w;
            y = insets.top + ysize - h;
        }
        else if (alignment.equals(alignmentKeys[9])) {
            x = insets.left;
            y = insets.top + ysize - h;
            if (toggle) {
                x = insets.left + (xsize - w) / 2;
                y = insets.top + (ysize - h) / 2;
            }
        }
        else {
            x = insets.left + (xsize - w) / 2;
            y = insets.top + (ysize - h) / 2;
        }

        // Kept so every row restarts at the grid's left edge.
        int startX = x;

        for (i = 0; i < rowCount; i++) {
            x = startX;
            h = rowHeights[i];
            for (j = 0; j < columnCount; j++) {
                // w and h are reused for the current cell's column width and row height, which
                // include any pixels added by stretchCells.
                w = columnWidths[j];

                if (i * columnCount + j < ncomponents || toggle) {
                    Component c = parent.getComponent(i * columnCount + j);
                    Dimension cdim = c.getPreferredSize();
                    String constraint;

                    // Children with no stored entry fall back to alignmentKeys[1] and fill their
                    // cell.
                    int index = components.indexOf(c);
                    if (index != -1) {
                        constraint = (String) constraints.elementAt(index);
                        if (toggle) {
                            constraint = alignmentKeys[1];
                        }
                    }
                    else {
                        constraint = alignmentKeys[1];
                    }

                    // Place the component inside its cell according to its constraint
                    placement:
                    {
                        // Each constraint either fills the cell, keeps the preferred size at an
                        // edge or center, or fills one dimension. For example, a 20x10 child in a
                        // 50x30 cell with alignmentKeys[0] is offset by (15, 10).
                        if (constraint.equals(alignmentKeys[1])) {
                            c.setBounds(x, y, w, h);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[0])) {
                            c.setBounds(x + (w - cdim.width) / 2,
                                    y + (h - cdim.height) / 2, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[14])) {
                            c.setBounds(x + (w - cdim.width) / 2,
                                    y, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[7])) {
                            c.setBounds(x + (w - cdim.width) / 2,
                                    y + h - cdim.height, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[8])) {
                            c.setBounds(x + w - cdim.width, y + (h - cdim.height) / 2,
                                    cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[13])) {
                            c.setBounds(x, y + (h - cdim.height) / 2, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[4])) {
                            c.setBounds(x + w - cdim.width, y, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[12])) {
                            c.setBounds(x, y, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[6])) {
                            c.setBounds(x + w - cdim.width, y + h - cdim.height,
                                    cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[9])) {
                            c.setBounds(x, y + h - cdim.height, cdim.width, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[5])) {
                            // Entries 5, 3 and 11 give full cell width at the top, bottom and
                            // vertical middle; entries 2 and 10 give full height at the right and
                            // left edges.
                            c.setBounds(x, y, w, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[3])) {
                            c.setBounds(x, y + h - cdim.height, w, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[11])) {
                            c.setBounds(x, y + (h - cdim.height) / 2, w, cdim.height);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[2])) {
                            c.setBounds(x + w - cdim.width, y, cdim.width, h);
                            if (!toggle) break placement;
                        }
                        if (constraint.equals(alignmentKeys[10])) {
                            c.setBounds(x, y, cdim.width, h);
                            if (toggle) {
                                c.setBounds(x + (w - cdim.width) / 2, y, cdim.width, h);
                            }
                        }
                        else
                            c.setBounds(x + (w - cdim.width) / 2, y, cdim.width, h);
                    }
                }
                else {
                    break;
                }
                // Moves to the next cell's left edge past the column and its gap.
                x += w + hgap;
                if (toggle) break;
            }

            y += h + vgap;

            // Stops after the row that holds the last child, so empty trailing rows are never
            // visited.
            if (i * columnCount + j < ncomponents || toggle) {
            }
            else {
                break;
            }
            if (toggle) break;
        }

        // The ColumnLayout.toggled flag read at the start of each method here is shared with other
        // classes and is flipped for later calls when DebugFlags.enabled is set.
        if (DebugFlags.enabled) ColumnLayout.toggled = !toggle;
    }

    /**
     * Spreads the space left over beyond the preferred size one pixel at a
     * time over the columns and rows, when stretching is enabled.
     */
    private void stretchCells(Container parent, Dimension pref) {
        boolean toggle = ColumnLayout.toggled;
        Insets insets = parent.getInsets();
        int xsize = parent.getSize().width - insets.left - insets.right;
        int ysize = parent.getSize().height - insets.top - insets.bottom;
        int prefWidth = pref.width - insets.left - insets.right;
        int prefHeight = pref.height - insets.top - insets.bottom;

        // Gaps are removed from both sides so the difference compares cell space only.
        xsize -= (columnCount - 1) * hgap;
        ysize -= (rowCount - 1) * vgap;
        prefWidth -= (columnCount - 1) * hgap;
        prefHeight -= (rowCount - 1) * vgap;

        if (!stretch) return;

        // Spare pixels go one at a time, round-robin from the first column: 7 spare pixels over 3
        // columns add 3, 2 and 2. Rows get the same treatment below.
        if (xsize > prefWidth && columnCount > 0) {
            int extra = xsize - prefWidth;
            while (extra > 0) {
                for (int i = 0; i < columnCount; i++) {
                    columnWidths[i]++;
                    extra--;
                    if (extra <= 0 || toggle) break;
                }
                if (toggle) break;
            }
        }

        if (ysize > prefHeight && rowCount > 0) {
            int extra = ysize - prefHeight;
            while (extra > 0) {
                for (int i = 0; i < rowCount; i++) {
                    rowHeights[i]++;
                    extra--;
                    if (extra <= 0 || toggle) break;
                }
                if (toggle) break;
            }
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, and calling it also rewrites the shared counts and size
        // arrays.
        return preferredLayoutSize(parent);
    }

    public void removeLayoutComponent(Component comp) {
        // Removes only the first matching entry from both vectors, keeping them aligned; unknown
        // components are ignored.
        int index = components.indexOf(comp);
        if (index != -1) {
            components.removeElementAt(index);
            constraints.removeElementAt(index);
        }
    }
}
