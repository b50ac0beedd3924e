/**
 * Takes the ranges that the next functions are drawn from.
 */
public interface RangeListener {

    /**
     * @param answer the lowest and highest x, then the lowest and highest slope
     */
    void submitAnswer(int[] answer);
}
