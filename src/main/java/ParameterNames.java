/**
 * Names of the parameters that come from the applet's own tag.
 */
public class ParameterNames {

    /** The user, the activity, the tracking server's host, port and path, and whether to track. */
    public static final String[] NAMES = {
        "user", "activity", "trackingHost", "trackingPort", "trackingPath", "tracking"
    };

    /**
     * @param name a parameter's name
     * @return whether the name is one of NAMES
     */
    public static boolean isAppletParameter(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            // equals is called on the array entry, so a null name gives false; matching is
            // case-sensitive.
            if (NAMES[i].equals(name))
                return true;
        }
        return false;
    }
}
