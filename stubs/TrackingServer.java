// Stand-in for the tracking server, not the real one: listens on 127.0.0.1 only,
// prints each report it receives on one line and answers 200.
// Run: java stubs/TrackingServer.java PORT
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class TrackingServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("tracking stand-in listening on 127.0.0.1:" + args[0]);
    }
}
