// Stand-in for the maker's server (admin.appstudio.example): answers each GET with the file at that path
// under the folder it is given, 404 when there is none. The JVM's hosts file (stubs/hosts) points the
// host at this machine. Run: java stubserver.StubServer FOLDER [PORT] (port 80 by default).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StubServer {
    private StubServer() {
    }

    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }
}
