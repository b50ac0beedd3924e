/**
 * Grid of one row with as many columns as it has components.
 */
public class RowLayout extends AlignedGridLayout {

    /**
     * @param align the alignment of the grid in its container
     */
    public RowLayout(String align) {
        // One row with columns given as 0, so the columns follow the component count.
        super(1, 0, 2, 2, false, align);
    }
}
