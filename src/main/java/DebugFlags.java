/**
 * Debug switch read by the grid layouts.
 */
public class DebugFlags {

    /** Whether debugging is on. */
    public static boolean enabled = false;
}
