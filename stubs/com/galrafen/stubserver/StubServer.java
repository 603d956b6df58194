/*
 * Stand-in for the servers the app talks to, which can't be reached here: the app's own backend
 * (every call of TravelApi) and the weather (forecast.io form), currency (fixer.io /latest form) and
 * time-zone (Google Time Zone form) web APIs. One small JDK HTTP server on 127.0.0.1; every answer
 * is computed from the request and stub-server-data.json (beside this file, on the class path).
 * The weather is a plain stand-in: eight days from today, figures from the nearest data city. The
 * offline map zips are plain stand-ins too: one-colour tiles over each mapped city and its places.
 */
package com.galrafen.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Routes every request through one synchronized handler, so requests run one at a time against
 * shared state: the data read from the JSON resource, the region and country lists built from it
 * in file order, and the user and rating lists, which only grow while the server runs. App-backend
 * answers come in a status/messsage/result envelope. A RuntimeException in a route becomes an HTTP
 * 400 envelope, while an HttpError from an outside-API form becomes its own status with a
 * code/error body. start must run before any answer is built, because url() reads the live port,
 * and pointAppAtThis then points the travel, weather, currency and google endpoint properties at
 * that address.
 */
public class StubServer
{
    static class Data
    {
        List<Category> categories;
        List<City> cities;
        List<Place> places;
        Map<String, List<List<String>>> phrases;
        Map<String, String> pages;
        Currency currency;
    }

    static class Category
    {
        int id;
        String name;
    }

    static class City
    {
        int id;
        String name, region, country, zone, about, map;
        double lat, lon;
        Map<String, String> texts = new HashMap<>();
        Map<String, List<String>> photos = new HashMap<>();
        Weather weather;
    }

    static class Weather
    {
        List<String> icons;
        double maxF, minF;
    }

    static class Place
    {
        int id, city, cat;
        String name, address, days, time, price, adult, child, senior, intro, contact, web;
        double lat, lon;
        List<String> photos = new ArrayList<>();
    }

    static class Currency
    {
        String base;
        Map<String, Double> rates;
    }

    static class User
    {
        int userId;
        String name, email, password, facebookId;
    }

    // an outside API's error answer: {"code": ..., "error": ...} with that HTTP status
    static class HttpError extends RuntimeException
    {
        final int code;

        HttpError(int code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    private static final int MAP_ZOOM = 16;
    private static final String SQL_SEPARATOR = ";#$$%^";
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    // photo kind in the data -> {key of the city detail answer, table of the app's database}
    private static final String[][] PHOTO_KINDS = {{"city", "cityPhotos", "cityphotos"}, {"mustsee", "MustseePhotos", "cityculturephotos"},
            {"festival", "cityFestivalPhotos", "cityfestivalphotos"}, {"overview", "OverviewPhotos", "cityhistoryphotos"},
            {"food", "FoodAndDrinkPhotos", "citymusicphotos"}};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    // the city detail names a photo list that the city lacks, as null
    private final Gson gsonWithNulls = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Data data;
    private final List<String> regions = new ArrayList<>();
    private final List<String> countries = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Float> ratings = new HashMap<>();
    private HttpServer server;

    public StubServer()
    {
        data = gson.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("stub-server-data.json"), StandardCharsets.UTF_8), Data.class);
        for (City city : data.cities)
        {
            if (!regions.contains(city.region)) regions.add(city.region);
            if (!countries.contains(city.country)) countries.add(city.country);
        }
    }

    public static StubServer start(int port) throws IOException
    {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public void pointAppAtThis()
    {
        String url = "http://127.0.0.1:" + getPort();
        for (String name : new String[]{"travel", "weather", "currency", "google"})
        {
            System.setProperty("galrafen.endpoint." + name, url);
        }
    }

    public static void main(String[] args) throws IOException
    {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + stub.getPort());
    }

    // ---- dispatch ----

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        int code = 200;
        try
        {
            if (path.startsWith("/images/"))
            {
                send(exchange, 200, "image/png", image(path.substring(8)));
                return;
            }
            switch (path)
            {
                case "/api/users/register": answer = register(json(body)); break;
                case "/api/users/login": answer = login(json(body)); break;
                case "/api/users/social-login": answer = socialLogin(json(body)); break;
                case "/api/cities": answer = cities(json(body)); break;
                case "/api/cities/detail": answer = city(Integer.parseInt(query.get("cityId"))); break;
                case "/api/cities/sync": answer = sync(Integer.parseInt(query.get("cityId"))); break;
                case "/api/placecategories": answer = envelope(1, null, categories()); break;
                case "/api/cityplaces": answer = places(json(body)); break;
                case "/api/cityplaces/detail": answer = place(intOf(query.get("userId")), Integer.parseInt(query.get("cityPlaceId"))); break;
                case "/api/cityplaces/rating": answer = rate(json(body)); break;
                case "/api/weather/cities": answer = weatherCities(); break;
                case "/api/cms": answer = page(intOf(query.get("cmsId"))); break;
                case "/api/invitations": answer = invite(form(body)); break;
                case "/latest": answer = rates(query.get("base"), query.get("symbols")); break;
                case "/maps/api/timezone/json": answer = timeZone(query.get("location"), query.get("timestamp")); break;
                default:
                    if (path.startsWith("/forecast/"))
                    {
                        // Only the last path segment, the location, is read, so the key segment of
                        // the forecast.io form is never checked and any key gets an answer, where
                        // the real service refuses an unknown key.
                        answer = weather(path.substring(path.lastIndexOf('/') + 1));
                    }
                    else
                    {
                        City mapped = data.cities.stream().filter(c -> c.map != null && path.equals("/maps/" + c.map)).findFirst().orElse(null);
                        if (mapped != null)
                        {
                            send(exchange, 200, "application/zip", mapZip(mapped));
                            return;
                        }
                        code = 404;
                        answer = envelope(0, "Not found: " + path, null);
                    }
            }
        }
        catch (HttpError e)
        {
            code = e.code;
            answer = map("code", code, "error", e.getMessage());
        }
        catch (RuntimeException e)
        {
            code = 400;
            answer = envelope(0, "Bad request: " + e, null);
        }
        Gson writer = path.equals("/api/cities/detail") ? gsonWithNulls : gson;
        send(exchange, code, "application/json; charset=utf-8", writer.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- users ----

    private Object register(JsonObject req)
    {
        String name = str(req, "name"), email = str(req, "email"), password = str(req, "password");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty())
        {
            return envelope(0, "Name, email and password are required.", null);
        }
        if (userByEmail(email) != null)
        {
            return envelope(0, "The email " + email + " is already registered.", null);
        }
        return envelope(1, "Registered successfully.", userJson(addUser(name, email, password, "")));
    }

    private Object login(JsonObject req)
    {
        User user = userByEmail(str(req, "email"));
        if (user == null || user.password.isEmpty() || !user.password.equals(str(req, "password")))
        {
            return envelope(0, "Invalid email or password.", null);
        }
        return envelope(1, "Logged in successfully.", userJson(user));
    }

    private Object socialLogin(JsonObject req)
    {
        String facebookId = str(req, "facebookId"), email = str(req, "email");
        if (facebookId.isEmpty())
        {
            return envelope(0, "Facebook id is required.", null);
        }
        User user = users.stream().filter(u -> u.facebookId.equals(facebookId)).findFirst().orElse(null);
        if (user == null && !email.isEmpty()) user = userByEmail(email);
        if (user == null) user = addUser(str(req, "name"), email, "", facebookId);
        user.facebookId = facebookId;
        return envelope(1, "Logged in successfully.", userJson(user));
    }

    private User addUser(String name, String email, String password, String facebookId)
    {
        User user = new User();
        user.userId = users.size() + 1;
        user.name = name;
        user.email = email;
        user.password = password;
        user.facebookId = facebookId;
        users.add(user);
        return user;
    }

    private User userByEmail(String email)
    {
        return users.stream().filter(u -> !email.isEmpty() && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private Object userJson(User u)
    {
        return map("userId", u.userId, "name", u.name, "email", u.email);
    }

    // ---- cities ----

    private Object cities(JsonObject req)
    {
        String search = str(req, "searchText").toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        List<City> sorted = new ArrayList<>(data.cities);
        sorted.sort(Comparator.comparing(c -> c.name));
        for (City c : sorted)
        {
            if (c.name.toLowerCase(Locale.ROOT).contains(search))
            {
                found.add(map("cityId", c.id, "name", c.name, "region", c.region, "country", c.country, "description", c.about,
                        "backgroundImg", url(photos(c, "city").get(0)), "isPurchased", false,
                        "mapZipFilename", c.map == null ? null : url("/maps/" + c.map)));
            }
        }
        return paged(found, intOf(str(req, "pageNumber")), intOf(str(req, "pageSize")), "messsage");
    }

    private Object city(int cityId)
    {
        City c = findCity(cityId);
        if (c == null) return envelope(0, "No city with id " + cityId + ".", null);
        Map<String, Object> result = map("isPurchased", false, "cityId", c.id, "latitude", c.lat, "longitude", c.lon, "name", c.name,
                "country", c.country, "region", c.region, "overview", text(c, "overview"), "mustsee", text(c, "mustsee"),
                "foodandddrink", text(c, "food"), "festivalText", text(c, "festival"), "mapZipFilename", c.map);
        for (String[] kind : PHOTO_KINDS)
        {
            List<String> urls = new ArrayList<>();
            for (String name : photos(c, kind[0])) urls.add(url(name));
            result.put(kind[1], urls.isEmpty() ? null : urls);
        }
        return envelope(1, null, result);
    }

    private Object categories()
    {
        List<Object> list = new ArrayList<>();
        for (Category cat : data.categories) list.add(map("placeCategoryId", cat.id, "placeCategoryName", cat.name));
        return list;
    }

    private Object weatherCities()
    {
        List<Object> list = new ArrayList<>();
        for (City c : data.cities) list.add(map("name", c.name, "country", c.country, "latitude", c.lat, "longitude", c.lon));
        return envelope(1, null, list);
    }

    // the SQL that fills the app's local tables (DatabaseHelper) with one city, and the images it shows
    private Object sync(int cityId)
    {
        City c = findCity(cityId);
        if (c == null) return envelope(0, "No city with id " + cityId + ".", null);
        List<String> sql = new ArrayList<>();
        Set<String> images = new LinkedHashSet<>();
        int regionId = regions.indexOf(c.region) + 1, countryId = countries.indexOf(c.country) + 1;
        sql.add(insert("regionmaster", regionId, c.region));
        sql.add(insert("countries", countryId, c.country));
        sql.add(insert("cities", c.id, regionId, countryId, c.name, text(c, "overview"), text(c, "mustsee"), text(c, "food"),
                text(c, "festival"), c.map, LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                c.lat, c.lon));
        for (String[] kind : PHOTO_KINDS)
        {
            List<String> names = photos(c, kind[0]);
            for (int i = 0; i < names.size(); i++)
            {
                sql.add(insert(kind[2], c.id * 100 + i, c.id, url(names.get(i))));
                images.add(url(names.get(i)));
            }
        }
        for (Category cat : data.categories) sql.add(insert("placecategories", cat.id, cat.name));
        List<List<String>> phrases = data.phrases.getOrDefault(c.country, new ArrayList<>());
        for (Place p : data.places)
        {
            if (p.city != c.id) continue;
            sql.add(insert("cityplaces", p.id, p.city, p.cat, p.name, p.address, String.valueOf(p.lat), String.valueOf(p.lon), p.days, p.time,
                    p.price, p.adult, p.child, p.senior, p.intro, p.contact, p.web));
            for (int i = 0; i < p.photos.size(); i++)
            {
                sql.add(insert("cityplacephotos", p.id * 100 + i, p.id, url(p.photos.get(i))));
                images.add(url(p.photos.get(i)));
            }
            for (int i = 0; i < phrases.size(); i++)
            {
                sql.add(insert("cityplacephrases", p.id * 100 + i, p.id, phrases.get(i).get(0), phrases.get(i).get(1)));
            }
        }
        return envelope(1, null, map("query", String.join(SQL_SEPARATOR, sql), "imagesToDownload", new ArrayList<>(images)));
    }

    // ---- places ----

    private Object places(JsonObject req)
    {
        int cityId = intOf(str(req, "cityId")), categoryId = intOf(str(req, "placeCategoryId"));
        String search = str(req, "searchText").toLowerCase(Locale.ROOT), sortBy = str(req, "sortBy");
        double lat = req.has("latitude") ? req.get("latitude").getAsDouble() : 0, lon = req.has("longitude") ? req.get("longitude").getAsDouble() : 0;
        List<Place> found = new ArrayList<>();
        for (Place p : data.places)
        {
            if (p.city == cityId && (categoryId == 0 || p.cat == categoryId) && p.name.toLowerCase(Locale.ROOT).contains(search)) found.add(p);
        }
        if ("A-Z".equalsIgnoreCase(sortBy)) found.sort(Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT)));
        if ("Z-A".equalsIgnoreCase(sortBy)) found.sort(Comparator.comparing((Place p) -> p.name.toLowerCase(Locale.ROOT)).reversed());
        if ("Nearby".equalsIgnoreCase(sortBy)) found.sort(Comparator.comparingDouble(p -> distanceKm(lat, lon, p.lat, p.lon)));
        List<Object> list = new ArrayList<>();
        for (Place p : found)
        {
            list.add(map("placeId", p.id, "placeName", p.name, "placeType", categoryName(p.cat), "introduction", p.intro,
                    "image", p.photos.isEmpty() ? null : url(p.photos.get(0)), "latitude", p.lat, "longitude", p.lon));
        }
        return paged(list, intOf(str(req, "pageNumber")), intOf(str(req, "pageSize")), "message");
    }

    private Object place(int userId, int placeId)
    {
        Place p = findPlace(placeId);
        if (p == null) return envelope(0, "No place with id " + placeId + ".", null);
        List<String> images = new ArrayList<>();
        for (String name : p.photos) images.add(url(name));
        List<Object> phrases = new ArrayList<>();
        for (List<String> phrase : data.phrases.getOrDefault(findCity(p.city).country, new ArrayList<>()))
        {
            phrases.add(map("phraseName", phrase.get(0), "phraseDescription", phrase.get(1)));
        }
        return envelope(1, null, map("placeId", p.id, "placeName", p.name, "placeType", categoryName(p.cat), "address", p.address,
                "city", findCity(p.city).name, "latitude", p.lat, "longitude", p.lon, "days", p.days, "time", p.time, "priceRange", p.price,
                "adultTicketPrice", p.adult, "childrenTicketprice", p.child, "seniorTicketPrice", p.senior, "introduction", p.intro,
                "contactInfo", p.contact, "website", p.web, "isRatedByCurrentUser", ratings.containsKey(userId + ":" + placeId),
                "images", images, "phraseList", phrases));
    }

    private Object rate(JsonObject req)
    {
        int placeId = intOf(str(req, "cityPlaceId"));
        float value = req.has("ratingValue") ? req.get("ratingValue").getAsFloat() : -1;
        if (findPlace(placeId) == null || value < 0 || value > 5) return envelope(0, "Invalid rating.", null);
        ratings.put(intOf(str(req, "userId")) + ":" + placeId, value);
        double average = ratings.entrySet().stream().filter(e -> e.getKey().endsWith(":" + placeId)).mapToDouble(Map.Entry::getValue).average().getAsDouble();
        return envelope(1, null, map("newVenueRating", (int) Math.round(average)));
    }

    // ---- pages, invitations ----

    private Object page(int cmsId)
    {
        String html = data.pages.get(String.valueOf(cmsId));
        return html == null ? envelope(0, "No page " + cmsId + ".", null) : envelope(1, null, map("html", html));
    }

    /** Checks the emails and the message as a mail backend would, and writes each invitation it would send. */
    private Object invite(Map<String, String> fields)
    {
        String emailIds = fields.get("emailIds"), message = fields.get("message");
        List<String> emails = new ArrayList<>();
        for (String email : (emailIds == null ? "" : emailIds).split(","))
        {
            if (email.trim().isEmpty()) continue;
            if (!EMAIL.matcher(email.trim()).matches()) return envelope(0, "Invalid email address: " + email.trim(), null);
            emails.add(email.trim());
        }
        if (emails.isEmpty()) return envelope(0, "Email is mandatory.", null);
        if (message == null || message.trim().isEmpty()) return envelope(0, "Message is mandatory", null);
        for (String email : emails) System.out.println("Invitation to " + email + ": " + message.trim());
        return envelope(1, (emails.size() == 1 ? "Invitation" : "Invitations") + " sent to " + String.join(", ", emails) + ".", null);
    }

    // ---- outside APIs ----

    private Object weather(String latLong)
    {
        String[] parts = latLong.split(",");
        if (parts.length != 2) throw new HttpError(400, "The given location is invalid.");
        double lat = Double.parseDouble(parts[0]), lon = Double.parseDouble(parts[1]);
        // The figures and the zone come from the data city nearest the point, not from the point
        // itself as in the real service; a point far from every data city still gets that city's
        // weather.
        City c = nearest(lat, lon);
        ZoneId zone = ZoneId.of(c.zone);
        LocalDate today = LocalDate.now(zone);
        List<Object> days = new ArrayList<>();
        String todayIcon = null;
        for (int i = 0; i < 8; i++)
        {
            LocalDate day = today.plusDays(i);
            String icon = c.weather.icons.get((int) ((day.toEpochDay()) % c.weather.icons.size()));
            double swing = (day.toEpochDay() * 7 % 5) - 2;
            if (todayIcon == null) todayIcon = icon;
            days.add(map("time", day.atStartOfDay(zone).toEpochSecond(), "icon", icon,
                    "apparentTemperatureMax", c.weather.maxF + swing, "apparentTemperatureMin", c.weather.minF + swing / 2));
        }
        // Only these fields are answered. The real forecast also carries temperatures and
        // summaries under currently, as well as further blocks such as hourly, so code that reads
        // those gets nothing here.
        return map("latitude", lat, "longitude", lon, "timezone", c.zone, "currently", map("time", Instant.now().getEpochSecond(), "icon", todayIcon),
                "daily", map("icon", todayIcon, "data", days));
    }

    private Object rates(String base, String symbols)
    {
        base = base == null ? data.currency.base : base.toUpperCase(Locale.ROOT);
        Double baseRate = data.currency.rates.get(base);
        if (baseRate == null) throw new HttpError(422, "Invalid base");
        Map<String, Object> rates = new LinkedHashMap<>();
        for (String symbol : symbols == null ? data.currency.rates.keySet() : List.of(symbols.toUpperCase(Locale.ROOT).split(",")))
        {
            Double rate = data.currency.rates.get(symbol.trim());
            if (rate != null && !symbol.trim().equals(base))
            {
                double rounded = new BigDecimal(rate / baseRate).round(new MathContext(6)).doubleValue();
                // a whole rate is written as a JSON integer (150, not 150.0), as plain JSON writers do
                rates.put(symbol.trim(), rounded == Math.rint(rounded) ? (Object) (long) rounded : rounded);
            }
        }
        // The date is always today's UTC date, but the rates stay those of the data file, so they
        // never move from day to day as fixer.io's do.
        return map("base", base, "date", LocalDate.now(ZoneOffset.UTC).toString(), "rates", rates);
    }

    private Object timeZone(String location, String timestamp)
    {
        String[] parts = location == null ? new String[0] : location.split(",");
        if (parts.length != 2 || timestamp == null) return map("status", "INVALID_REQUEST", "errorMessage", "location and timestamp are required");
        // The zone is that of the nearest data city, not the zone at the point as the Google
        // service gives it, and no key parameter is required, unlike the real service.
        City c = nearest(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        ZoneId zone = ZoneId.of(c.zone);
        Instant instant = Instant.ofEpochSecond(Long.parseLong(timestamp.trim()));
        ZoneRules rules = zone.getRules();
        return map("status", "OK", "rawOffset", rules.getStandardOffset(instant).getTotalSeconds(),
                "dstOffset", (int) rules.getDaylightSavings(instant).getSeconds(), "timeZoneId", c.zone,
                "timeZoneName", DateTimeFormatter.ofPattern("zzzz", Locale.US).format(ZonedDateTime.ofInstant(instant, zone)));
    }

    // a small PNG, its colour taken from the name
    private byte[] image(String name) throws IOException
    {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        for (int y = 0; y < 64; y++)
        {
            for (int x = 0; x < 96; x++)
            {
                img.setRGB(x, y, Color.HSBtoRGB((hash & 0xff) / 255f, 0.45f, y < 40 ? 0.85f : 0.55f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- offline maps ----

    /**
     * The city's offline map in the layout osmdroid's archive reader takes, {@code <source>/<zoom>/<x>/<y>.png}: at
     * zoom 16 the tiles over the city's centre and all its places, with one tile of margin, each a plain one-colour PNG.
     */
    private byte[] mapZip(City c) throws IOException
    {
        String source = c.map.substring(0, c.map.lastIndexOf('.'));
        int minX = tileX(c.lon), maxX = minX, minY = tileY(c.lat), maxY = minY;
        for (Place p : data.places)
        {
            if (p.city != c.id) continue;
            minX = Math.min(minX, tileX(p.lon));
            maxX = Math.max(maxX, tileX(p.lon));
            minY = Math.min(minY, tileY(p.lat));
            maxY = Math.max(maxY, tileY(p.lat));
        }
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 256; y++)
        {
            for (int x = 0; x < 256; x++) img.setRGB(x, y, 0xE8E4D8);
        }
        ByteArrayOutputStream tile = new ByteArrayOutputStream();
        ImageIO.write(img, "png", tile);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out))
        {
            for (int x = minX - 1; x <= maxX + 1; x++)
            {
                for (int y = minY - 1; y <= maxY + 1; y++)
                {
                    zip.putNextEntry(new ZipEntry(source + "/" + MAP_ZOOM + "/" + x + "/" + y + ".png"));
                    tile.writeTo(zip);
                }
            }
        }
        return out.toByteArray();
    }

    // web mercator tile numbers, as osmdroid counts them
    private static int tileX(double lon)
    {
        return (int) Math.floor((lon + 180) / 360 * (1 << MAP_ZOOM));
    }

    private static int tileY(double lat)
    {
        double rad = Math.toRadians(lat);
        return (int) Math.floor((1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * (1 << MAP_ZOOM));
    }

    // ---- helpers ----

    private City findCity(int id)
    {
        return data.cities.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    private Place findPlace(int id)
    {
        return data.places.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private String categoryName(int id)
    {
        return data.categories.stream().filter(cat -> cat.id == id).map(cat -> cat.name).findFirst().orElse("");
    }

    private City nearest(double lat, double lon)
    {
        return data.cities.stream().min(Comparator.comparingDouble(c -> distanceKm(lat, lon, c.lat, c.lon))).get();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2)
    {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private String text(City c, String key)
    {
        return "overview".equals(key) ? c.texts.getOrDefault(key, c.about) : c.texts.getOrDefault(key, "");
    }

    private List<String> photos(City c, String kind)
    {
        return c.photos.getOrDefault(kind, new ArrayList<>());
    }

    private String url(String name)
    {
        return "http://127.0.0.1:" + getPort() + (name.startsWith("/") ? name : "/images/" + name);
    }

    private Object paged(List<Object> all, int pageNumber, int pageSize, String messageKey)
    {
        int from = Math.min(all.size(), Math.max(0, pageNumber - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
        return map("status", 1, messageKey, all.isEmpty() ? "No results found." : null, "hasNextPage", to < all.size(),
                "result", new ArrayList<>(all.subList(from, to)));
    }

    private static String insert(String table, Object... values)
    {
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO " + table + " VALUES (");
        for (int i = 0; i < values.length; i++)
        {
            Object v = values[i];
            sql.append(i > 0 ? ", " : "").append(v == null ? "NULL" : v instanceof Number ? v.toString() : "'" + v.toString().replace("'", "''") + "'");
        }
        return sql.append(")").toString();
    }

    private static Map<String, Object> envelope(int status, String message, Object result)
    {
        return map("status", status, "messsage", message, "result", result);
    }

    private static Map<String, Object> map(Object... keysAndValues)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static JsonObject json(String body)
    {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key)
    {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(String s)
    {
        return s == null || s.trim().isEmpty() ? 0 : (int) Double.parseDouble(s.trim());
    }

    private static Map<String, String> form(String raw)
    {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
