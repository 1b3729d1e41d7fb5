package com.ralvotor.whitelabel.publisher;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * For tests that go through the app to the publisher's API: starts the stand-in (stubs/server/PublisherServer.java
 * with stubs/server/data) at the address of the system property publisher.server (set for the tests by pom.xml on a
 * free port), once per test JVM; it stops when the JVM ends. Call {@link #start()} before the app's first request.
 */
public final class PublisherStandIn {

    private static Process process;

    private PublisherStandIn() {
    }

    /** stops the stand-in this JVM started, as if the publisher's server were down */
    public static synchronized void stop() throws InterruptedException {
        if (process != null) process.destroy();
        // Waits for the process to end, so a following start() finds the port closed and launches
        // a new one.
        if (process != null) process.waitFor();
        process = null;
    }

    public static synchronized String start() throws IOException, InterruptedException {
        String server = System.getProperty(PublisherHost.PROPERTY);
        if (server == null || server.isEmpty())
            throw new IllegalStateException("-D" + PublisherHost.PROPERTY + "=http://127.0.0.1:PORT is not set");
        URI uri = URI.create(server);
        // If something already answers on the port, it is reused, whether this JVM started it or
        // not, and no second server is launched.
        if (answers(uri)) return server;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String graph = System.getProperty(PublisherHost.GRAPH, ""); // host:port of its HTTPS side, for Facebook's Graph
        // The java launcher runs the single source file directly. Its output goes to the log that
        // SsoLoginActivityTest.codeSentTo reads.
        process = new ProcessBuilder(java, "stubs/server/PublisherServer.java", String.valueOf(uri.getPort()),
                "stubs/server/data", graph.substring(graph.indexOf(':') + 1)).redirectErrorStream(true).redirectOutput(new File("target/publisher-server.log")).start();
        // The hook captures this local, so stop() clearing the field does not change what the hook
        // destroys.
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // 600 tries of 100 ms each, plus up to 200 ms per refused connect, comes to at most about
        // two minutes. The loop gives up early if the process dies.
        for (int i = 0; i < 600 && process.isAlive(); i++) {
            if (answers(uri)) return server;
            Thread.sleep(100);
        }
        throw new IllegalStateException("the publisher stand-in did not start, see target/publisher-server.log");
    }

    private static boolean answers(URI uri) {
        try (Socket socket = new Socket()) {
            // Each connect waits at most 200 ms. A refusal or a timeout both count as not
            // answering.
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
