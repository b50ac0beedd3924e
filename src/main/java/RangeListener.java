/**
 * Takes the ranges that the next functions are drawn from.
 */
public interface RangeListener {

    /**
     * @param ranges the lowest and highest x, then the lowest and highest slope
     */
    void setRanges(int[] ranges);
}
