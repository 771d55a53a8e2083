package com.github.elvonia.titlewelcomemessage;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.io.TempDir;

/**
 * Helpers for the tests, which load the built plugin jar through the stand-in hosts as the hosts do.
 */
abstract class HostTest {

    /**
     * The path of the built jar comes from the plugin.jar system property.
     */
    static final File JAR = new File(System.getProperty("plugin.jar"));

    @TempDir
    File root;

    Path dataFile(String name) {
        return root.toPath().resolve("plugins/TitleWelcomeMessage/" + name);
    }

    /** Replaces text in the plugin's config.yml. */
    void edit(String from, String to) throws IOException {
        String config = new String(Files.readAllBytes(dataFile("config.yml")), UTF_8);
        Files.write(dataFile("config.yml"), config.replace(from, to).getBytes(UTF_8));
    }

    static List<String> containing(List<String> lines, String text) {
        return lines.stream().filter(line -> line.contains(text)).collect(Collectors.toList());
    }

    /** Answers the update check with the version, on 127.0.0.1, while a test runs the hosts. */
    static HttpServer versionServer(String version) throws IOException {
        // Port 0 lets the system pick a free port; the property below uses the actual one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The content length is the char count, which matches the UTF-8 byte count only for
            // ASCII versions.
            exchange.sendResponseHeaders(200, version.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(version.getBytes(UTF_8));
            }
        });
        server.start();
        // The property stays set after the server stops, so a later check in the same JVM fails to
        // connect.
        System.setProperty("titlewelcomemsg.update-url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update?resource=");
        return server;
    }
}
