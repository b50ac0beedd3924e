import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Loads an applet's parameters and images.
 */
public class AppletLoader {

    /**
     * Reads the properties resource named after the applet's class.
     * @param applet the applet
     * @return the parameters, or null when there is no such resource
     */
    public static Hashtable loadParameters(Applet applet) {
        // The leading slash looks the name up from the classpath root, not the class's package, so
        // the properties file sits beside the class files at the top level.
        InputStream in = applet.getClass().getResourceAsStream(
                "/" + applet.getClass().getName() + ".properties");
        if (in == null)
            return null;
        Properties parameters = new Properties();
        try {
            parameters.load(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        return parameters;
    }

    /**
     * Loads the images, waits for them all, then hands them on.
     * @param names the parameters naming the image files beside the applet's code base
     * @param applet the applet
     * @param listener told of the images once they are all loaded or failed
     */
    public static void loadImages(String[] names, Applet applet, ImageLoadListener listener) {
        MediaTracker tracker = new MediaTracker(applet);
        Image[] images = new Image[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                images[i] = Toolkit.getDefaultToolkit().getImage(
                        new URL(applet.getCodeBase(), applet.getParameter(names[i])));
            } catch (MalformedURLException e) {
                // A parameter value that cannot form a URL against the code base ends the whole
                // load, and the listener is never called.
                throw new IllegalArgumentException(e.toString());
            }
            // Each image gets its own id, but waitForAll waits for every id anyway.
            tracker.addImage(images[i], i);
        }
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
            // The interrupt flag is set again and the interface is still built, perhaps with
            // images not yet complete.
            Thread.currentThread().interrupt();
        }
        // Images that failed to load are still in the array, in the order of names.
        listener.buildInterface(images);
    }
}
