/**
 * Draws the numbers of a hidden linear function.
 */
public class LinearModel {

    /**
     * @param min the lowest number that may be drawn
     * @param max the highest number that may be drawn
     * @return a random integer from min to max, both included
     */
    public int randomInRange(int min, int max) {
        // With min 2 and max 5, Math.random()*4 truncates to 0..3, giving 2..5.
        return min + (int) (Math.random() * (max - min + 1));
    }
}
