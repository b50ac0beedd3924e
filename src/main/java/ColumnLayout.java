/**
 * Grid of one column with as many rows as it has components.
 */
public class ColumnLayout extends AlignedGridLayout {

    /** Switch read by the grid layouts; flipped only while debugging. */
    public static boolean toggled = false;

    /**
     * @param align the alignment of the grid in its container
     */
    public ColumnLayout(String align) {
        // Rows given as 0 with one column, so the rows follow the component count.
        super(0, 1, 2, 2, false, align);
    }
}
