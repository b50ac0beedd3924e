import java.applet.Applet;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports the start and the checks of the machine to a tracking server,
 * one HTTP GET each; a failure is printed and the program goes on.
 */
public class Tracker {
    protected String host, path;
    protected int port, activity, user;

    /**
     * @param host the tracking server's host
     * @param port its port
     * @param path the path the reports go to
     * @param activity the activity's id
     * @param user the user's id
     */
    public Tracker(String host, int port, String path, int activity, int user) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.activity = activity;
        this.user = user;
    }

    /**
     * Reports that the applet has started.
     * @param applet the applet that started
     * @param mode the mode it runs in
     */
    public void start(Applet applet, String mode) {
        // A start carries right=false and value 0.
        send("start", mode, false, 0);
    }

    /**
     * Reports a check.
     * @param mode the mode of the check
     * @param right whether the check was right
     * @param value the value that goes with it
     */
    public void report(String mode, boolean right, int value) {
        send("report", mode, right, value);
    }

    protected void send(String event, String mode, boolean right, int value) {
        try {
            // Only mode is URL-encoded; host, path, user and activity go in as given, so path must
            // start with "/". Example query:
            // event=report&user=7&activity=9&mode=...&right=true&value=3.
            URL url = new URL("http", this.host, this.port, this.path
                    + "?event=" + event + "&user=" + this.user + "&activity=" + this.activity
                    + "&mode=" + URLEncoder.encode(mode, "UTF-8")
                    + "&right=" + right + "&value=" + value);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // send runs on the caller's thread, so a dead server can hold it for about 3 s to
            // connect plus 3 s to read.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // Asking for the response code is what sends the request; openConnection alone sends
            // nothing.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                System.err.println("Tracker: " + url + " answered " + code);
            connection.disconnect();
        } catch (IOException e) {
            // IOException also covers UnsupportedEncodingException from encode, so no failure
            // leaves this method.
            System.err.println("Tracker: " + e);
        }
    }
}
