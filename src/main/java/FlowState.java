/**
 * Switch flipped while the parameters are listed.
 */
public class FlowState {

    /** The switch. */
    public static boolean toggle = false;
}
