package com.ralvotor.whitelabel.publisher;

/**
 * The setting that points the app at the stand-in of the publisher's servers (stubs/server/PublisherServer.java),
 * which replaces the publisher's API here. The hosts the code names stay its defaults; where a host is built, the
 * URL passes through {@link #of(String)}, which, when the Java system property {@value #PROPERTY} is set (e.g.
 * -Dpublisher.server=http://127.0.0.1:8765), replaces the URL's scheme and host with that address and keeps its path.
 */
public final class PublisherHost {

    public static final String PROPERTY = "publisher.server";

    private PublisherHost() {
    }

    /** host:port of the stand-in's HTTPS side (stubs/server/PublisherServer.java's third argument), for Facebook's servers */
    public static final String GRAPH = "publisher.graph";

    /** The Facebook SDK's domain (it asks https://graph.{domain}/, https://m.{domain}/): with {@value #GRAPH} set,
     *  "facebook.com@host:port", whose https://graph.facebook.com@host:port/ reaches the stand-in; else the domain. */
    public static String facebookDomain(String domain) {
        String graph = System.getProperty(GRAPH);
        return graph == null || graph.isEmpty() ? domain : domain + "@" + graph;
    }

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return path < 0 ? server : server + url.substring(path);
    }
}
