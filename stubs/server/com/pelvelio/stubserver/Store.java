/*
 * Holds the catalogue, the pharmacies and the reports that Gson reads from data.json, plus users,
 * leaflets and sent mails kept in memory. The constructor indexes products by pzn, keys users by
 * lower-case email, and sets the next leaflet id above the highest one loaded. Catalogue queries
 * filter data.products, sort with a German Collator and cut pages of 20 through page, which tags
 * each row with nextOffset. productJson takes a product's price from the lowest online offer and
 * counts its reports and generics each time it is called. Pharmacy methods price a JSON basket of
 * pzn to quantity and add tiered shipping. User methods check email and password on every call,
 * change the in-memory users, and store each sendProductList request in mails. Store takes no lock
 * of its own: ApiServer synchronises on it.
 */
package com.pelvelio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Stand-in for the API host's data and rules: the catalogue, pharmacies and reports of data.json,
 * plus users, leaflets and sent mails kept in memory. Every answer is computed from these.
 */
public class Store {

    private static final int PAGE_SIZE = 20;
    private static final double LOCAL_RADIUS_KM = 50.0;
    private static final String WRONG_LOGIN = "E-Mail-Adresse oder Kennwort ist falsch.";
    private static final String INVALID_EMAIL = "Bitte geben Sie eine gültige E-Mail-Adresse ein.";

    /** Users by lower-case email. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Product lists sent by sendProductList, oldest first. */
    public final List<Mail> mails = new ArrayList<>();

    private final Data data;
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Collator collator = Collator.getInstance(Locale.GERMAN);
    private final SecureRandom random = new SecureRandom();
    private int nextLeafletId = 1;

    public static class User {
        public String email;
        public String password;
        public boolean newsletter;
        public List<Integer> favorites = new ArrayList<>();
        public List<Leaflet> leaflets = new ArrayList<>();
    }

    public static class Leaflet {
        public int id;
        public String name;
        /** pzn -> quantity, in list order. */
        public LinkedHashMap<Integer, Integer> items = new LinkedHashMap<>();
    }

    public static class Mail {
        public String to;
        public String leafletName;
        public String notice;
        public LinkedHashMap<Integer, Integer> pzns;
    }

    static class Data {
        List<Area> areas;
        List<Product> products;
        List<JsonObject> onlinePharmacies;
        List<JsonObject> localPharmacies;
        List<Report> reports;
        List<User> users;
    }

    static class Area {
        int id;
        int parentId;
        String name;
    }

    static class Agent {
        String name;
        String amount;
    }

    static class Product {
        int pzn;
        String productName;
        String manufacturer;
        String packagingSize;
        double uvp;
        String recipe;
        double ratingAvg;
        long ratingCount;
        List<Agent> agents;
        String productText;
        String productImage;
        List<Integer> areaIds;
        String packageGroup;
    }

    static class Report {
        int pzn;
        String userName;
        String date;
        String title;
        String text;
    }

    private Store(Data data) {
        this.data = data;
        for (Product p : data.products) {
            products.put(p.pzn, p);
        }
        for (User u : data.users) {
            users.put(u.email.toLowerCase(Locale.ROOT), u);
            for (Leaflet l : u.leaflets) {
                nextLeafletId = Math.max(nextLeafletId, l.id + 1);
            }
        }
    }

    static Store load(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(reader, Data.class));
        }
    }

    // ---- catalogue ----

    List<Map<String, Object>> topProducts(String limit) {
        List<Product> list = new ArrayList<>();
        for (Product p : data.products) {
            if (minPrice(p) > 0) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Product p) -> -p.ratingCount)
                .thenComparingDouble(p -> -p.ratingAvg).thenComparingInt(p -> p.pzn));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Product p : list.subList(0, Math.min(list.size(), intOr(limit, 8)))) {
            result.add(productJson(p, 0));
        }
        return result;
    }

    List<Map<String, Object>> search(String searchString, String offset, String order) {
        String q = searchString == null ? "" : searchString.trim().toLowerCase(Locale.GERMAN);
        if (q.isEmpty()) {
            return new ArrayList<>();
        }
        List<Product> list = new ArrayList<>();
        for (Product p : data.products) {
            if (relevance(p, q) < 4) {
                list.add(p);
            }
        }
        Comparator<Product> byName = Comparator.comparing(p -> p.productName, collator);
        Comparator<Product> byPrice = Comparator.comparingDouble(this::minPrice);
        switch (order == null ? "" : order) {
            case "name_asc":
                list.sort(byName.thenComparingInt(p -> p.pzn));
                break;
            case "name_desc":
                list.sort(byName.reversed().thenComparingInt(p -> p.pzn));
                break;
            case "price_asc":
                list.sort(byPrice.thenComparing(byName));
                break;
            case "price_desc":
                list.sort(byPrice.reversed().thenComparing(byName));
                break;
            default:
                list.sort(Comparator.comparingInt((Product p) -> relevance(p, q))
                        .thenComparingLong(p -> -p.ratingCount).thenComparing(byName));
        }
        return page(list, offset, PAGE_SIZE);
    }

    /** 0 = exact pzn, 1 = name starts with q, 2 = name contains q, 3 = manufacturer or agent, 4 = no match. */
    private int relevance(Product p, String q) {
        String name = p.productName.toLowerCase(Locale.GERMAN);
        if (q.equals(String.valueOf(p.pzn)) || q.matches("0+" + p.pzn)) {
            return 0;
        } else if (name.startsWith(q)) {
            return 1;
        } else if (name.contains(q)) {
            return 2;
        } else if (p.manufacturer.toLowerCase(Locale.GERMAN).contains(q)) {
            return 3;
        }
        for (Agent a : p.agents) {
            if (a.name.toLowerCase(Locale.GERMAN).contains(q)) {
                return 3;
            }
        }
        return 4;
    }

    List<Map<String, Object>> productsOfArea(String areaId, String offset, String limit) {
        Set<Integer> ids = new HashSet<>();
        collectArea(Integer.parseInt(areaId.trim()), ids);
        List<Product> list = new ArrayList<>();
        for (Product p : data.products) {
            for (int id : p.areaIds) {
                if (ids.contains(id)) {
                    list.add(p);
                    break;
                }
            }
        }
        list.sort(Comparator.comparing((Product p) -> p.productName, collator).thenComparingInt(p -> p.pzn));
        int size = intOr(limit, PAGE_SIZE);
        return page(list, offset, size > 0 ? size : PAGE_SIZE);
    }

    private void collectArea(int id, Set<Integer> ids) {
        ids.add(id);
        for (Area a : data.areas) {
            if (a.parentId == id) {
                collectArea(a.id, ids);
            }
        }
    }

    List<Map<String, Object>> areas(String areaId) {
        int parent = intOr(areaId, 0);
        List<Area> children = new ArrayList<>();
        for (Area a : data.areas) {
            if (a.parentId == parent) {
                children.add(a);
            }
        }
        children.sort(Comparator.comparing(a -> a.name, collator));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Area a : children) {
            int subcats = 0;
            for (Area b : data.areas) {
                if (b.parentId == a.id) {
                    subcats++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("name", a.name);
            m.put("subcats", subcats);
            result.add(m);
        }
        return result;
    }

    Map<String, Object> product(String pzn) {
        Product p = products.get(Integer.parseInt(pzn.trim()));
        if (p == null) {
            throw new NoSuchElementException("Produkt nicht gefunden.");
        }
        return productJson(p, 0);
    }

    List<Map<String, Object>> generics(String pzn) {
        Product p = products.get(Integer.parseInt(pzn.trim()));
        List<Map<String, Object>> result = new ArrayList<>();
        if (p != null) {
            for (Product g : generics(p)) {
                result.add(productJson(g, 0));
            }
        }
        return result;
    }

    /** Other products (not other packages of the same product) with an active agent in common. */
    private List<Product> generics(Product p) {
        Set<String> agents = new HashSet<>();
        for (Agent a : p.agents) {
            agents.add(a.name);
        }
        List<Product> result = new ArrayList<>();
        for (Product g : data.products) {
            if (g.pzn == p.pzn || (p.packageGroup != null && p.packageGroup.equals(g.packageGroup))) {
                continue;
            }
            for (Agent a : g.agents) {
                if (agents.contains(a.name)) {
                    result.add(g);
                    break;
                }
            }
        }
        return result;
    }

    List<Map<String, Object>> reports(String pzn) {
        int wanted = Integer.parseInt(pzn.trim());
        List<Report> list = new ArrayList<>();
        for (Report r : data.reports) {
            if (r.pzn == wanted) {
                list.add(r);
            }
        }
        // dd.MM.yyyy, newest first
        list.sort(Comparator.comparing((Report r) -> r.date.substring(6) + r.date.substring(3, 5) + r.date.substring(0, 2))
                .reversed());
        List<Map<String, Object>> result = new ArrayList<>();
        for (Report r : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userName", r.userName);
            m.put("date", r.date);
            m.put("title", r.title);
            m.put("text", r.text);
            result.add(m);
        }
        return result;
    }

    /** Bare array for GET /mfsac.php: products whose name contains q. */
    List<Map<String, Object>> suggestions(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.GERMAN);
        List<Product> list = new ArrayList<>();
        for (Product p : data.products) {
            if (!q.isEmpty() && p.productName.toLowerCase(Locale.GERMAN).contains(q)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingInt((Product p) -> relevance(p, q)).thenComparing(p -> p.productName, collator));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Product p : list.subList(0, Math.min(10, list.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("url", "produkt/" + p.pzn);
            m.put("category", 1);
            m.put("id", p.pzn);
            m.put("label", p.productName + ", " + p.packagingSize);
            m.put("value", p.productName);
            result.add(m);
        }
        return result;
    }

    private List<Map<String, Object>> page(List<Product> list, String offset, int size) {
        int page = Math.max(1, intOr(offset, 1));
        int from = (page - 1) * size;
        List<Map<String, Object>> result = new ArrayList<>();
        int to = Math.min(from + size, list.size());
        long next = to < list.size() ? page + 1 : page;
        for (int i = from; i < to; i++) {
            Map<String, Object> m = productJson(list.get(i), 0);
            m.put("nextOffset", next);
            result.add(m);
        }
        return result;
    }

    private Map<String, Object> productJson(Product p, int orderQuantity) {
        double min = minPrice(p);
        String[] size = p.packagingSize.split(" ", 2);
        int per = size[1].equals("St") ? 1 : 100;
        List<Map<String, Object>> others = new ArrayList<>();
        for (Product o : data.products) {
            if (p.packageGroup != null && p.packageGroup.equals(o.packageGroup) && o.pzn != p.pzn) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pzn", o.pzn);
                m.put("packagingSize", o.packagingSize);
                m.put("minPrice", minPrice(o));
                others.add(m);
            }
        }
        long reports = 0;
        for (Report r : data.reports) {
            if (r.pzn == p.pzn) {
                reports++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pzn", p.pzn);
        m.put("productName", p.productName);
        m.put("manufacturer", p.manufacturer);
        m.put("packagingSize", p.packagingSize);
        m.put("price", min);
        m.put("minPrice", min);
        m.put("uvp", p.uvp);
        m.put("orderQuantity", orderQuantity);
        m.put("basepricePrice", round(min / Double.parseDouble(size[0].replace(',', '.')) * per));
        m.put("basepriceQuantity", String.valueOf(per));
        m.put("basepriceUnit", size[1]);
        m.put("recipe", p.recipe);
        m.put("ratingAvg", p.ratingAvg);
        m.put("ratingCount", p.ratingCount);
        m.put("numberOfReports", reports);
        m.put("numberOfGenerics", String.valueOf(generics(p).size()));
        m.put("productText", p.productText);
        m.put("productImage", p.productImage);
        m.put("agents", p.agents);
        m.put("otherPackages", others);
        return m;
    }

    /** The lowest online offer, 0 if no pharmacy offers the product. */
    private double minPrice(Product p) {
        double min = 0;
        for (JsonObject ph : data.onlinePharmacies) {
            Double price = offer(ph, p.pzn);
            if (price != null && (min == 0 || price < min)) {
                min = price;
            }
        }
        return min;
    }

    // ---- online and local pharmacies ----

    List<Map<String, Object>> pharmaciesForPzns(String pzns, String favoritePharmacyIds, String sort) {
        LinkedHashMap<Integer, Integer> basket = basket(pzns);
        Set<Integer> favorites = new HashSet<>(idList(favoritePharmacyIds));
        List<Map<String, Object>> result = new ArrayList<>();
        if (basket.isEmpty()) {
            return result;
        }
        for (JsonObject ph : data.onlinePharmacies) {
            boolean all = true;
            for (int pzn : basket.keySet()) {
                all &= offer(ph, pzn) != null;
            }
            if (all) {
                Map<String, Object> m = pharmacyOffer(ph, basket);
                m.put("isFavoriteApo", favorites.contains(ph.get("id").getAsInt()));
                result.add(m);
            }
        }
        Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(m -> (Double) m.get("price"));
        Comparator<Map<String, Object>> byTotal = Comparator.comparingDouble(m -> (Double) m.get("totalPrice"));
        result.sort(("single_asc".equals(sort) ? byPrice.thenComparing(byTotal) : byTotal.thenComparing(byPrice))
                .thenComparingInt(m -> ((JsonElement) m.get("id")).getAsInt()));
        return result;
    }

    Map<String, Object> pharmacyForPzns(String pzns, String pharmacyId) {
        return pharmacyOffer(pharmacy(pharmacyId), basket(pzns));
    }

    Map<String, Object> pharmacyDetails(String pharmacyId) {
        return pharmacyJson(pharmacy(pharmacyId));
    }

    /** The pharmacy with its basket: products in request order with unit prices, price, shipping, total. */
    private Map<String, Object> pharmacyOffer(JsonObject ph, LinkedHashMap<Integer, Integer> basket) {
        double sum = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : basket.entrySet()) {
            int qty = Math.max(1, e.getValue());
            Product p = products.get(e.getKey());
            Double unit = offer(ph, e.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pzn", e.getKey());
            if (p != null) {
                item.put("productName", p.productName);
                item.put("packagingSize", p.packagingSize);
            }
            item.put("price", unit);
            item.put("orderQuantity", qty);
            items.add(item);
            if (unit != null) {
                sum += unit * qty;
            }
        }
        JsonObject terms = ph.getAsJsonObject("default_country");
        double shipping = shipping(terms, sum);
        Map<String, Object> m = pharmacyJson(ph);
        m.put("price", round(sum));
        m.put("shippingCosts", shipping);
        m.put("totalPrice", round(sum + shipping));
        m.put("amountMinimum", number(terms, "min"));
        m.put("products", items);
        return m;
    }

    /** Tiers (amount_free_i, costs_i) with a threshold > 0: costs of the first tier the sum is below, else 0; no tiers: costs. */
    private static double shipping(JsonObject terms, double sum) {
        boolean tiers = false;
        for (String i : new String[] {"", "_2", "_3"}) {
            double free = number(terms, "amount_free" + i);
            if (free > 0) {
                tiers = true;
                if (sum < free) {
                    return number(terms, "costs" + i);
                }
            }
        }
        return tiers ? 0 : number(terms, "costs");
    }

    private JsonObject pharmacy(String pharmacyId) {
        String id = pharmacyId == null ? "" : pharmacyId.trim();
        for (JsonObject ph : data.onlinePharmacies) {
            if (ph.get("id").getAsString().equals(id)) {
                return ph;
            }
        }
        throw new NoSuchElementException("Apotheke nicht gefunden.");
    }

    private static Map<String, Object> pharmacyJson(JsonObject ph) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : ph.entrySet()) {
            if (!e.getKey().equals("offers")) {
                m.put(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    private static Double offer(JsonObject ph, int pzn) {
        JsonElement price = ph.getAsJsonObject("offers").get(String.valueOf(pzn));
        return price == null ? null : price.getAsDouble();
    }

    /** Within 50 km of the point, nearest first, 20 from the item offset on. */
    List<Map<String, Object>> localPharmacies(String latitude, String longitude, String offset) {
        double lat = Double.parseDouble(latitude.trim());
        double lon = Double.parseDouble(longitude.trim());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject ph : data.localPharmacies) {
            double km = distanceKm(lat, lon, ph.get("latitude").getAsDouble(), ph.get("longitude").getAsDouble());
            if (km <= LOCAL_RADIUS_KM) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : ph.entrySet()) {
                    m.put(e.getKey(), e.getValue());
                }
                m.put("distance", Math.round(km * 1000) / 1000.0);
                list.add(m);
            }
        }
        list.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
        int from = Math.min(Math.max(0, intOr(offset, 0)), list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- users ----

    Map<String, Object> register(String email, String newsletter, String favoritePharmacyIds, String leafletPzns,
                                 String leafletName) {
        Map<String, Object> m = new LinkedHashMap<>();
        String mail = email == null ? "" : email.trim();
        if (!validEmail(mail)) {
            m.put("status", false);
            m.put("message", INVALID_EMAIL);
            return m;
        }
        if (user(mail) != null) {
            m.put("status", false);
            m.put("message", "Diese E-Mail-Adresse ist bereits registriert.");
            return m;
        }
        User u = new User();
        u.email = mail;
        u.password = generatePassword();
        u.newsletter = "1".equals(newsletter);
        if (favoritePharmacyIds != null && !favoritePharmacyIds.isBlank()) {
            for (JsonElement id : JsonParser.parseString(favoritePharmacyIds).getAsJsonArray()) {
                if (isOnlinePharmacy(id.getAsInt()) && !u.favorites.contains(id.getAsInt())) {
                    u.favorites.add(id.getAsInt());
                }
            }
        }
        if (leafletName != null && !leafletName.isBlank()) {
            u.leaflets.add(newLeaflet(leafletName, leafletPzns));
        }
        users.put(mail.toLowerCase(Locale.ROOT), u);
        m.put("status", true);
        m.put("message", "Vielen Dank für Ihre Registrierung! Ihr Kennwort wurde an " + mail + " gesendet.");
        m.put("email", u.email);
        m.put("password", u.password);
        return m;
    }

    Map<String, Object> newPassword(String email) {
        Map<String, Object> m = new LinkedHashMap<>();
        User u = user(email);
        if (u == null) {
            m.put("status", false);
            m.put("message", "Zu dieser E-Mail-Adresse ist kein Konto registriert.");
        } else {
            u.password = generatePassword();
            m.put("status", true);
            m.put("message", "Ein neues Kennwort wurde an " + u.email + " gesendet.");
        }
        return m;
    }

    Map<String, Object> leaflets(String email, String password) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        List<Map<String, Object>> list = new ArrayList<>();
        if (u != null) {
            m.put("message", "Sie sind jetzt eingeloggt.");
            for (Leaflet l : u.leaflets) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", l.id);
                item.put("name", l.name);
                list.add(item);
            }
        }
        m.put("leaflets", list);
        return m;
    }

    Map<String, Object> leaflet(String email, String password, String leafletId) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        List<Map<String, Object>> list = new ArrayList<>();
        Leaflet l = u == null ? null : leafletOf(u, leafletId);
        if (l != null) {
            for (Map.Entry<Integer, Integer> e : l.items.entrySet()) {
                Product p = products.get(e.getKey());
                if (p != null) {
                    list.add(productJson(p, e.getValue()));
                }
            }
        }
        m.put("products", list);
        return m;
    }

    Map<String, Object> updateLeaflet(String email, String password, String leafletId, String pzns) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        Leaflet l = u == null ? null : leafletOf(u, leafletId);
        Map<String, Object> update = new LinkedHashMap<>();
        if (l != null) {
            l.items = listItems(pzns);
            m.put("message", "Merkzettel gespeichert.");
            update.put("status", true);
            update.put("message", "Merkzettel gespeichert.");
        } else {
            update.put("status", false);
            update.put("message", u == null ? WRONG_LOGIN : "Merkzettel nicht gefunden.");
        }
        m.put("update", update);
        return m;
    }

    Map<String, Object> saveLeaflet(String email, String password, String leafletName, String pzns) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        if (u != null) {
            Leaflet l = newLeaflet(leafletName == null || leafletName.isBlank() ? "Merkzettel" : leafletName, pzns);
            u.leaflets.add(l);
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("leafletId", l.id);
            m.put("message", "Merkzettel angelegt.");
            m.put("watchlistId", id);
        }
        return m;
    }

    Map<String, Object> favorites(String email, String password) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        m.put("favoritePharmacies", u == null ? new ArrayList<Integer>() : u.favorites);
        return m;
    }

    Map<String, Object> addFavorites(String email, String password, String pharmacyIds) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        Map<String, Object> add = new LinkedHashMap<>();
        List<Integer> ids = idList(pharmacyIds);
        boolean known = !ids.isEmpty();
        for (int id : ids) {
            known &= isOnlinePharmacy(id);
        }
        if (u != null && known) {
            for (int id : ids) {
                if (!u.favorites.contains(id)) {
                    u.favorites.add(id);
                }
            }
            add.put("status", true);
            add.put("message", "Apotheke zu den Favoriten hinzugefügt.");
        } else {
            add.put("status", false);
            add.put("message", u == null ? WRONG_LOGIN : "Apotheke nicht gefunden.");
        }
        m.put("add", add);
        return m;
    }

    Map<String, Object> removeFavorite(String email, String password, String pharmacyId) {
        User u = login(email, password);
        Map<String, Object> m = loginResult(u);
        Map<String, Object> remove = new LinkedHashMap<>();
        List<Integer> ids = idList(pharmacyId);
        if (u != null && ids.size() == 1 && u.favorites.remove(ids.get(0))) {
            remove.put("status", true);
            remove.put("message", "Apotheke aus den Favoriten entfernt.");
        } else {
            remove.put("status", false);
            remove.put("message", u == null ? WRONG_LOGIN : "Apotheke ist keine Favoritin.");
        }
        m.put("remove", remove);
        return m;
    }

    Map<String, Object> sendProductList(String email, String leafletName, String notice, String pzns) {
        Map<String, Object> m = new LinkedHashMap<>();
        String to = email == null ? "" : email.trim();
        if (!validEmail(to)) {
            m.put("status", false);
            m.put("message", INVALID_EMAIL);
            return m;
        }
        Mail mail = new Mail();
        mail.to = to;
        mail.leafletName = leafletName;
        mail.notice = notice;
        mail.pzns = listItems(pzns);
        mails.add(mail);
        m.put("status", true);
        m.put("message", "Die Liste wurde an " + to + " gesendet.");
        return m;
    }

    private User login(String email, String password) {
        User u = user(email);
        return u != null && u.password.equals(password) ? u : null;
    }

    /** The user with the address, whatever its case, or null. */
    private User user(String email) {
        return email == null ? null : users.get(email.trim().toLowerCase(Locale.ROOT));
    }

    private static Map<String, Object> loginResult(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("login", u != null);
        m.put("message", u == null ? WRONG_LOGIN : "");
        return m;
    }

    private static Leaflet leafletOf(User u, String leafletId) {
        for (Leaflet l : u.leaflets) {
            if (String.valueOf(l.id).equals(leafletId == null ? "" : leafletId.trim())) {
                return l;
            }
        }
        return null;
    }

    private Leaflet newLeaflet(String name, String pzns) {
        Leaflet l = new Leaflet();
        l.id = nextLeafletId++;
        l.name = name;
        l.items = listItems(pzns);
        return l;
    }

    private boolean isOnlinePharmacy(int id) {
        for (JsonObject ph : data.onlinePharmacies) {
            if (ph.get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private String generatePassword() {
        String chars = "abcdefghkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---- request formats ----

    /** pzns = {"<pzn>": qty, ...} in list order. */
    private static LinkedHashMap<Integer, Integer> basket(String pzns) {
        LinkedHashMap<Integer, Integer> basket = new LinkedHashMap<>();
        if (pzns != null && !pzns.isBlank()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(pzns).getAsJsonObject().entrySet()) {
                basket.put(Integer.parseInt(e.getKey().trim()), e.getValue().getAsInt());
            }
        }
        return basket;
    }

    /** A leaflet's content: the basket without the entries of quantity <= 0. */
    private static LinkedHashMap<Integer, Integer> listItems(String pzns) {
        LinkedHashMap<Integer, Integer> items = basket(pzns);
        items.values().removeIf(qty -> qty <= 0);
        return items;
    }

    /** "23,42,5", "23" or "". */
    private static List<Integer> idList(String ids) {
        List<Integer> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.isBlank()) {
                    list.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return list;
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static int intOr(String value, int fallback) {
        return value == null || value.isBlank() ? fallback : Integer.parseInt(value.trim());
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
