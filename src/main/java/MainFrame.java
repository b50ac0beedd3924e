import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Window of the standalone program: runs an applet above an options panel
 * and serves as the applet's stub.
 */
public class MainFrame extends Frame implements AppletStub {
    protected Hashtable parameters;
    protected Applet applet;

    /**
     * Adds the applet and the options, runs the applet, then shows the window.
     * @param parameters the applet's parameters
     * @param applet the applet
     * @param options the panel shown below the applet
     */
    public MainFrame(Hashtable parameters, Applet applet, Panel options) {
        super(applet.getClass().getName());
        this.parameters = parameters;
        this.applet = applet;
        // The stub is set before init, so getParameter and getCodeBase answer from this frame
        // during init.
        applet.setStub(this);
        add(BorderLayout.CENTER, applet);
        add(BorderLayout.SOUTH, options);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The applet is stopped but never destroyed before the program exits.
                MainFrame.this.applet.stop();
                System.exit(0);
            }
        });
        // init and start run before pack, so the applet's components are in place when the window
        // is sized.
        applet.init();
        applet.start();
        pack();
        setVisible(true);
    }

    /** The applet is active while the window is there. */
    public boolean isActive() {
        return true;
    }

    /** The working folder. */
    public URL getDocumentBase() {
        // The document base is the same folder as the code base.
        return getCodeBase();
    }

    /** The working folder. */
    public URL getCodeBase() {
        try {
            // For an existing folder, toURI ends the URL with "/", so relative image names resolve
            // inside the folder.
            return new File(System.getProperty("user.dir")).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * @param name a parameter's name
     * @return its value from the table, or null
     */
    public String getParameter(String name) {
        return (String) this.parameters.get(name);
    }

    /** A standalone program has no applet context. */
    public AppletContext getAppletContext() {
        // Code that calls getAppletContext gets null and must check for it.
        return null;
    }

    /** Fits the window around the applet's new size. */
    public void appletResize(int width, int height) {
        // The width and height are ignored; pack sizes the window from preferred sizes.
        pack();
    }
}
