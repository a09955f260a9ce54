/*
 * Answers the app's API calls over a local JDK HttpServer bound to the loopback address, with a
 * Store loaded once from stubs/server/data.json. Every request goes to handle, which merges the
 * query string and the form body (body values win on a duplicate key) and works under a lock on
 * the store, so calls are served one at a time. GET /mfsac.php gives Store.suggestions as a bare
 * array, with no apikey check. Any other /json/<name> path, with one trailing slash dropped, is
 * routed by name and wrapped as {"result", "message"}. A missing apikey gives 403, an unknown path
 * or name gives 404, and any other RuntimeException gives 400.
 */
package com.pelvelio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Stand-in for the app's JSON API host: a local HTTP server that answers the form POSTs under
 * json/... (and GET /mfsac.php) from stubs/server/data.json and an in-memory user store.
 */
public class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    public final Store store;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the data of stubs/server/data.json. */
    public static ApiServer start(int port) throws IOException {
        Store store = Store.load("stubs/server/data.json");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http, store);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        Object body;
        try {
            synchronized (store) {
                if (path.equals("/mfsac.php")) {
                    body = store.suggestions(form.get("q"));
                } else if (!path.startsWith("/json/")) {
                    throw new NoSuchElementException("Unbekannter Pfad.");
                } else if (!form.containsKey("apikey")) {
                    status = 403;
                    body = envelope(null, "apikey fehlt.");
                } else {
                    String name = path.substring("/json/".length());
                    if (name.endsWith("/")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    body = envelope(route(name, form), null);
                }
            }
        } catch (NoSuchElementException e) {
            status = 404;
            body = envelope(null, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = envelope(null, "Ungültige Anfrage: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String name, Map<String, String> form) {
        switch (name) {
            case "getTopProducts":
                return store.topProducts(form.get("limit"));
            case "getProductsBySearchString":
                return store.search(form.get("searchString"), form.get("offset"), form.get("order"));
            case "getProductsByAreaOfApplication":
                return store.productsOfArea(form.get("applicationAreaId"), form.get("offset"), form.get("limit"));
            case "getAreasOfApplication":
                return store.areas(form.get("applicationAreaId"));
            case "getProductByPzn":
                return store.product(form.get("pzn"));
            case "getGenericsByPzn":
                return store.generics(form.get("pzn"));
            case "getReportsByPzn":
                return store.reports(form.get("pzn"));
            case "getOnlinePharmaciesByPzn":
                return store.pharmaciesForPzns(form.get("pzns"), form.get("favoritePharmacyIds"), form.get("sort"));
            case "getOnlinePharmacyByPharmacyId":
                return store.pharmacyForPzns(form.get("pzns"), form.get("pharmacyId"));
            case "getOnlinePharmacyDetailsByPharmacyId":
                return store.pharmacyDetails(form.get("pharmacyId"));
            case "findLocalPharmacies":
                return store.localPharmacies(form.get("latitude"), form.get("longitude"), form.get("offset"));
            case "registerUser":
                return store.register(form.get("email"), form.get("newsletter"), form.get("favoritePharmacyIds"),
                        form.get("leafletPZNs"), form.get("leafletName"));
            case "requestNewPassword":
                return store.newPassword(form.get("email"));
            case "getLeaflets":
                return store.leaflets(form.get("loginEmail"), form.get("loginPassword"));
            case "getLeaflet":
                return store.leaflet(form.get("loginEmail"), form.get("loginPassword"), form.get("leafletId"));
            case "updateLeaflet":
                return store.updateLeaflet(form.get("loginEmail"), form.get("loginPassword"), form.get("leafletId"), form.get("pzns"));
            case "saveLeaflet":
                return store.saveLeaflet(form.get("loginEmail"), form.get("loginPassword"), form.get("leafletName"), form.get("pzns"));
            case "getFavoritePharmacies":
                return store.favorites(form.get("loginEmail"), form.get("loginPassword"));
            case "addFavoritePharmacies":
                return store.addFavorites(form.get("loginEmail"), form.get("loginPassword"), form.get("pharmacyIds"));
            case "removeFavoritePharmacy":
                return store.removeFavorite(form.get("loginEmail"), form.get("loginPassword"), form.get("pharmacyId"));
            case "sendProductList":
                return store.sendProductList(form.get("email"), form.get("leafletName"), form.get("notice"), form.get("pzns"));
            default:
                throw new NoSuchElementException("Unbekannte Schnittstelle: " + name);
        }
    }

    private static Map<String, Object> envelope(Object result, String message) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("result", result);
        root.put("message", message);
        return root;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
