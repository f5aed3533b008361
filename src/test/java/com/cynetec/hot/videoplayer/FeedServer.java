/*
 * Starts a JDK HttpServer for tests on localhost, at the port named in the feed url, and answers
 * every path from the stubs/feed folder. The caller owns the returned server and must stop it.
 */
package com.cynetec.hot.videoplayer;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

/**
 * Serves stubs/feed, the video feed server's stand-in, on this machine at the port that
 * R.string.feed_url names.
 */
final class FeedServer {

    static HttpServer start(Context context) throws IOException {
        // Only the port is taken from the url; for example, port 8765 binds localhost:8765.
        int port = new URL(context.getString(R.string.feed_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under stubs/feed, so /x maps to stubs/feed/x.
            File file = new File("stubs/feed", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file gets 404 and an empty file gets 200; both send length -1, which tells
            // HttpServer there is no body, so the zero-byte write adds nothing.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
