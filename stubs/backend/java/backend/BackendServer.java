// Replacement for the app's backend server, for tests and the start command: a small HTTP server
// on 127.0.0.1 answering every path RequestProcessorFacade calls (form POST, multipart POST or GET
// with a query string) with the JSON field names the response DTOs read. Its whole state is the
// JSON tree loaded from backend-data.json (users, devices, tickets, comments, move-ins and
// move-outs with their checks, checklists, members, assets, and arrays recording writes); every
// write changes that tree, so a later read shows it. Dates are stored as day offsets and answered
// as dates of the day it runs. Images are served from memory under /files/: the data's images are
// solid-colour PNGs made at load, uploads are kept as sent. The app reaches it through the system
// property coho.backend.url (see network.RestClient).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    /** Dates of the older move-in/out screens, parsed by Utility.getDateMonthYearFromString. */
    private static final DateTimeFormatter LONG_DATE = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US);
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject data;
    private int uploads;

    private interface Route {
        JsonObject answer(Request request);
    }

    /** Query, form fields and multipart text parts in params; multipart file parts in uploads. */
    private static class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();

        String p(String name) {
            return params.get(name);
        }
    }

    private record Upload(String filename, byte[] bytes) {
    }

    private BackendServer(int port) throws IOException {
        reset();
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Reloads the data file and drops every upload: back to the initial state. */
    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json could not be read", e);
        }
        files.clear();
        uploads = 0;
        for (Map.Entry<String, JsonElement> image : data.getAsJsonObject("images").entrySet()) {
            files.put(image.getKey(), png(image.getValue().getAsString()));
        }
    }

    public synchronized JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
        Thread.currentThread().join();
    }

    private void addRoutes() {
        routes.put("/webservice/checkforsplashscreen", this::splash);
        routes.put("/webservice/loginforrfmapp", this::login);
        routes.put("/webservice/test_login_with_hypertrack", this::hypertrackKeys);
        routes.put("/webservice/updaterfmdeviceid", this::updateDeviceId);
        routes.put("/webservice/update_log_out_status", this::logOut);
        routes.put("/webservice/resetpwdforrfmapp", this::resetPassword);
        routes.put("/webservice/generic_intercom_msg_for_user", r -> record("intercom_messages", r, "Message sent"));
        routes.put("/webservice/get_ticket_for_rfm", r -> tickets(r, false));
        routes.put("/webservice/get_ticket_for_rfm_last_sevendays", r -> tickets(r, true));
        routes.put("/webservice/update_vanilla_ticket_status", this::updateTicketStatus);
        routes.put("/webservice/get_vanilla_ticket_comments", this::comments);
        routes.put("/webservice/update_vanilla_ticket_comments", this::addComment);
        routes.put("/apiservices/qrservices/getassetdetails", this::assetDetails);
        routes.put("/apiservices/qrservices/register_complaint_viaqr_rfm", r -> record("complaints", r, "Complaint registered successfully"));
        routes.put("/apiservices/moveinoutrfmservices/getDailyMoveinTickets", r -> dailyTickets(r, "moveins"));
        routes.put("/apiservices/moveinoutrfmservices/getMoveinChecks", this::moveInChecks);
        routes.put("/apiservices/moveinoutrfmservices/saveMoveinextrachecks", this::saveMoveInExtraChecks);
        routes.put("/apiservices/moveinoutrfmservices/getMoveinLegendsCheck", r -> legends("movein_legends"));
        routes.put("/apiservices/moveinoutrfmservices/saveMoveinLegendsData", r -> saveLegends(r, "moveins"));
        routes.put("/apiservices/moveinoutrfmservices/getpaymentcheckfromrfm", this::paymentPic);
        routes.put("/apiservices/moveinoutrfmservices/getResidentKycDetails", this::residentKyc);
        routes.put("/apiservices/moveinoutrfmservices/getDailyMoveoutTickets", r -> dailyTickets(r, "moveouts"));
        routes.put("/apiservices/moveinoutrfmservices/getMoveoutMainChecks", this::moveOutChecks);
        routes.put("/apiservices/moveinoutrfmservices/saveMoveoutMainchecks", this::saveMoveOutChecks);
        routes.put("/apiservices/moveinoutrfmservices/getMoveoutLegendsCheck", r -> legends("moveout_legends"));
        routes.put("/apiservices/moveinoutrfmservices/saveMoveoutLegendsData", r -> saveLegends(r, "moveouts"));
        routes.put("/webservice/get_moveins_for_rfm", r -> olderList(r, "moveins"));
        routes.put("/webservice/get_moveouts_for_rfm", r -> olderList(r, "moveouts"));
        routes.put("/apiservices/rfmservices/get_moveinchecklist", r -> checklist(r, "moveins"));
        routes.put("/apiservices/rfmservices/save_moveinchecklist", r -> saveChecklist(r, "moveins"));
        routes.put("/apiservices/rfmservices/get_moveoutchecklist", r -> checklist(r, "moveouts"));
        routes.put("/apiservices/rfmservices/save_moveoutchecklist", r -> saveChecklist(r, "moveouts"));
        routes.put("/apiservices/rfmservices/get_nestwell_members", this::members);
        routes.put("/apiservices/rfmservices/get_coho_members", this::members);
        routes.put("/apiservices/rfmservices/mark_movein_complete", r -> markComplete(r, "moveins"));
        routes.put("/apiservices/rfmservices/mark_moveout_complete", r -> markComplete(r, "moveouts"));
        routes.put("/apiservices/geofenceforrfmservices/updateGeoFenceLogs", r -> record("geofence_logs", r, "Log saved"));
        routes.put("/apiservices/geofenceforrfmservices/updateGeoFenceExceptionLogs", r -> record("geofence_exception_logs", r, "Log saved"));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/files/".length()));
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", "No such file".getBytes(UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, file);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("No such path: " + path).getBytes(UTF_8));
                return;
            }
            Request request = parse(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = route.answer(request);
            }
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.params);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(new String(body, ISO_8859_1), boundary.group(1), request);
        } else if (body.length > 0) {
            parseForm(new String(body, UTF_8), request.params);
        }
        return request;
    }

    /** name=value pairs joined by "&", URL-encoded; a name without "=" gets "". */
    private static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    /**
     * The body is read as ISO-8859-1, one char per byte, so file parts come back byte for byte.
     * Each part: headers, a blank line, the content, then CRLF before the next boundary.
     */
    private static void parseMultipart(String body, String boundary, Request request) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = part.substring(0, headerEnd);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(ISO_8859_1);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                request.params.put(name, new String(content, UTF_8));
            } else {
                request.uploads.put(name, new Upload(filename, content));
            }
        }
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---- state helpers ----

    private static JsonObject answer(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(ok));
        answer.addProperty("message", message);
        return answer;
    }

    private List<JsonObject> each(String list) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            records.add(element.getAsJsonObject());
        }
        return records;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject record : each(list)) {
            if (value != null && value.equals(str(record, key))) {
                return record;
            }
        }
        return null;
    }

    private static String str(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Turns a stored "/files/..." path into a URL of this server; other values stay. */
    private String link(String path) {
        return path != null && path.startsWith("/files/") ? url() + path : path;
    }

    private static String date(JsonObject record, String dayKey) {
        return LocalDate.now().plusDays(record.get(dayKey).getAsInt()).toString();
    }

    private static String longDate(JsonObject record, String dayKey) {
        return LocalDate.now().plusDays(record.get(dayKey).getAsInt()).format(LONG_DATE);
    }

    /** Keeps an uploaded file under a new name and gives its path on this server. */
    private String store(Upload upload) {
        String name = "upload-" + (++uploads) + "-" + upload.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload.bytes());
        return "/files/" + name;
    }

    /** Appends every parameter of the request to the named array. */
    private JsonObject record(String list, Request request, String message) {
        JsonObject entry = new JsonObject();
        request.params.forEach(entry::addProperty);
        data.getAsJsonArray(list).add(entry);
        return answer(true, message);
    }

    private static byte[] png(String colour) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Integer.decode(colour));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- session ----

    /** The user's fields as LoginResponseDTO and SplashResponseDTO read them. */
    private JsonObject session(JsonObject user) {
        JsonObject property = find("properties", "cohoid", str(user, "cohoid"));
        JsonObject answer = answer(true, "Welcome " + str(user, "name"));
        answer.addProperty("name", str(user, "name"));
        answer.addProperty("photo", link(str(user, "photo")));
        answer.addProperty("cohoid", str(user, "cohoid"));
        answer.addProperty("rfmid", str(user, "rfmid"));
        answer.addProperty("coho", str(property, "name"));
        answer.addProperty("rfm_phone_number", str(user, "phone"));
        answer.addProperty("rfm_intercom_id", str(user, "intercom_id"));
        answer.addProperty("rfm_user_type", str(user, "user_type"));
        answer.addProperty("coho_lat", str(property, "lat"));
        answer.addProperty("coho_long", str(property, "long"));
        answer.addProperty("geo_fence_radius", str(property, "geofence_radius"));
        return answer;
    }

    private JsonObject checkedUser(Request request) {
        JsonObject user = find("users", "username", request.p("username"));
        return user != null && str(user, "password").equals(request.p("pwd")) ? user : null;
    }

    private JsonObject splash(Request request) {
        JsonObject device = find("devices", "device_id", request.p("deviceid"));
        if (device == null) {
            return answer(false, "This device is not registered. Please share its device id with the admin.");
        }
        JsonObject user = find("users", "rfmid", str(device, "rfmid"));
        JsonObject answer = user == null ? answer(true, "Device verified") : session(user);
        answer.addProperty("device_id_pwd", str(device, "device_id_pwd"));
        return answer;
    }

    private JsonObject login(Request request) {
        JsonObject user = checkedUser(request);
        if (user == null) {
            return answer(false, "Invalid user name or password.");
        }
        user.addProperty("logged_in", true);
        JsonObject device = find("devices", "device_id", request.p("deviceid"));
        if (device != null) {
            device.addProperty("rfmid", str(user, "rfmid"));
        }
        return session(user);
    }

    private JsonObject hypertrackKeys(Request request) {
        JsonObject user = checkedUser(request);
        if (user == null) {
            return answer(false, "Invalid user name or password.");
        }
        JsonObject answer = answer(true, "Tracking keys");
        answer.addProperty("hypertrack_action_id", "ht-action-" + str(user, "rfmid"));
        answer.addProperty("user_unique_id", str(user, "rfmid"));
        return answer;
    }

    private JsonObject updateDeviceId(Request request) {
        JsonObject device = find("devices", "device_id", request.p("deviceid"));
        if (device == null) {
            return answer(false, "This device is not registered.");
        }
        device.addProperty("push_id", request.p("gcmid"));
        return answer(true, "Device id updated");
    }

    private JsonObject logOut(Request request) {
        JsonObject user = find("users", "rfmid", request.p("rfmid"));
        if (user == null) {
            return answer(false, "Unknown user.");
        }
        user.addProperty("logged_in", false);
        return record("logouts", request, "Logged out successfully");
    }

    private JsonObject resetPassword(Request request) {
        JsonObject user = find("users", "username", request.p("username"));
        if (user == null || !str(user, "password").equals(request.p("oldpwd"))) {
            return answer(false, "The old password is incorrect.");
        }
        user.addProperty("password", request.p("newpwd"));
        return answer(true, "Password changed successfully");
    }

    // ---- tickets and comments ----

    /**
     * Open list: the property's tickets not Closed. Last seven days: tickets Completed or Closed
     * no more than seven days ago.
     */
    private JsonObject tickets(Request request, boolean lastSevenDays) {
        JsonObject property = find("properties", "cohoid", request.p("cohoid"));
        JsonArray tickets = new JsonArray();
        for (JsonObject ticket : each("tickets")) {
            if (!ticket.get("cohoid").getAsString().equals(request.p("cohoid"))) {
                continue;
            }
            boolean wanted = lastSevenDays
                    ? ticket.has("completed_day") && ticket.get("completed_day").getAsInt() >= -7
                    : !"Closed".equals(str(ticket, "status"));
            if (wanted) {
                JsonObject answer = new JsonObject();
                answer.addProperty("tkid", str(ticket, "tkid"));
                answer.addProperty("title", str(ticket, "title"));
                answer.addProperty("desc", str(ticket, "desc"));
                answer.addProperty("roomno", str(ticket, "roomno"));
                answer.addProperty("startdate", date(ticket, "start_day"));
                answer.addProperty("enddate", date(ticket, "end_day"));
                answer.addProperty("tcktstatus", str(ticket, "status"));
                answer.addProperty("ticket_coho", str(property, "name"));
                answer.addProperty("is_urgent", str(ticket, "is_urgent"));
                answer.addProperty("tk_complby", str(ticket, "tk_complby"));
                // The screens show attach_url + each name of attach.
                answer.addProperty("attach_url", url() + "/files/");
                answer.add("attach", ticket.get("attach"));
                tickets.add(answer);
            }
        }
        if (tickets.isEmpty()) {
            return answer(false, lastSevenDays ? "No tickets completed in the last seven days." : "No tickets for you right now.");
        }
        JsonObject answer = answer(true, "Tickets found");
        answer.add("tickets", tickets);
        return answer;
    }

    private JsonObject updateTicketStatus(Request request) {
        JsonObject ticket = find("tickets", "tkid", request.p("tkid"));
        if (ticket == null) {
            return answer(false, "Ticket not found.");
        }
        String status = request.p("tkstatus");
        ticket.addProperty("status", status);
        if ("Completed".equalsIgnoreCase(status) || "ByRFM".equalsIgnoreCase(status)) {
            ticket.addProperty("completed_day", 0);
        } else {
            ticket.remove("completed_day");
        }
        JsonObject change = new JsonObject();
        request.params.forEach(change::addProperty);
        ticket.getAsJsonArray("history").add(change);
        return answer(true, "Ticket status updated");
    }

    private JsonObject comments(Request request) {
        JsonArray comments = new JsonArray();
        for (JsonObject comment : each("comments")) {
            if (comment.get("tkid").getAsString().equals(request.p("tcktid"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("user", str(comment, "user"));
                answer.addProperty("text", str(comment, "text"));
                answer.addProperty("img", link(str(comment, "img")));
                answer.addProperty("date", date(comment, "day") + " " + str(comment, "time"));
                comments.add(answer);
            }
        }
        if (comments.isEmpty()) {
            return answer(false, "No comments yet for this ticket.");
        }
        JsonObject answer = answer(true, "Comments found");
        answer.add("comments", comments);
        return answer;
    }

    /** Multipart: tcktid, comment, rfmid and an optional image part "f". */
    private JsonObject addComment(Request request) {
        if (find("tickets", "tkid", request.p("tcktid")) == null) {
            return answer(false, "Ticket not found.");
        }
        JsonObject user = find("users", "rfmid", request.p("rfmid"));
        Upload image = request.uploads.get("f");
        JsonObject comment = new JsonObject();
        comment.addProperty("tkid", request.p("tcktid"));
        comment.addProperty("user", user == null ? "RFM" : str(user, "name"));
        comment.addProperty("text", request.p("comment"));
        comment.addProperty("img", image == null ? "" : store(image));
        comment.addProperty("day", 0);
        comment.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        data.getAsJsonArray("comments").add(comment);
        return answer(true, "Comment added");
    }

    // ---- assets ----

    private JsonObject assetDetails(Request request) {
        JsonObject asset = find("assets", "assetid", request.p("assetid"));
        if (asset == null) {
            return answer(false, "No asset found with id " + request.p("assetid") + ".");
        }
        JsonObject assetData = new JsonObject();
        for (String key : new String[] {"subcategory", "roomno", "vendorid", "pid", "roomid", "roomtype", "catid"}) {
            assetData.addProperty(key, str(asset, key));
        }
        assetData.addProperty("cohoname", str(find("properties", "cohoid", str(asset, "cohoid")), "name"));
        JsonObject answer = answer(true, "Asset found");
        answer.add("asset_data", assetData);
        return answer;
    }

    // ---- move-ins and move-outs, newer screens ----

    /** Finds a move-in/out by its ticket id, else by the resident's user id. */
    private JsonObject moveRecord(String list, Request request, String idParam) {
        JsonObject record = find(list, "id", request.p(idParam));
        return record != null ? record : find(list, "userid", request.p("user_id"));
    }

    private static JsonObject checks(JsonObject record) {
        return record.getAsJsonObject("checks");
    }

    private static String flag(JsonObject record, String check) {
        return String.valueOf(checks(record).get(check).getAsBoolean());
    }

    private JsonObject dailyTickets(Request request, String list) {
        boolean moveIn = list.equals("moveins");
        JsonArray tickets = new JsonArray();
        for (JsonObject record : each(list)) {
            if (!record.get("cohoid").getAsString().equals(request.p("coho_id"))) {
                continue;
            }
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", str(record, "id"));
            ticket.addProperty("userid", str(record, "userid"));
            ticket.addProperty("title", (moveIn ? "Move-in" : "Move-out") + " Room #" + str(record, "roomno"));
            ticket.addProperty("desc", (moveIn ? "Move-in of " : "Move-out of ") + str(record, "residentname"));
            ticket.addProperty("residentname", str(record, "residentname"));
            ticket.addProperty("residentmobile", str(record, "residentmobile"));
            ticket.addProperty("roomno", str(record, "roomno"));
            ticket.addProperty("gender", str(record, "gender"));
            ticket.addProperty("profile_pic", link(str(record, "profile_pic")));
            ticket.addProperty("status", str(record, "status"));
            ticket.addProperty("prelegendscheck", flag(record, "prelegendscheck"));
            if (moveIn) {
                ticket.addProperty("moveindate", date(record, "moveindate_day"));
                ticket.addProperty("postlegendscheck", flag(record, "postlegendscheck"));
            } else {
                ticket.addProperty("moveoutdate", date(record, "moveoutdate_day"));
            }
            tickets.add(ticket);
        }
        if (tickets.isEmpty()) {
            return answer(false, moveIn ? "No move-ins for this property." : "No move-outs for this property.");
        }
        JsonObject answer = answer(true, "Tickets found");
        answer.add("tickets", tickets);
        return answer;
    }

    private JsonObject moveInChecks(Request request) {
        JsonObject record = moveRecord("moveins", request, "tckid");
        if (record == null) {
            return answer(false, "Move-in not found.");
        }
        JsonObject answer = answer(true, "Move-in checks");
        answer.addProperty("id", str(record, "id"));
        for (String check : checks(record).keySet()) {
            answer.addProperty(check, flag(record, check));
        }
        answer.addProperty("payment", flag(record, "rent"));
        return answer;
    }

    /** Photographs and biometric, sent as "1"/"0". */
    private JsonObject saveMoveInExtraChecks(Request request) {
        JsonObject record = moveRecord("moveins", request, "id");
        if (record == null) {
            return answer(false, "Move-in not found.");
        }
        checks(record).addProperty("photographs", "1".equals(request.p("photographs")));
        checks(record).addProperty("biometric", "1".equals(request.p("biometric")));
        return answer(true, "Checks saved");
    }

    private JsonObject residentKyc(Request request) {
        JsonObject record = find("moveins", "userid", request.p("user_id"));
        if (record == null) {
            return answer(false, "Resident not found.");
        }
        JsonObject answer = answer(true, "Resident details");
        answer.addProperty("emrgencycontact", flag(record, "emergencycontacts"));
        answer.addProperty("virtualagreement", flag(record, "virtualagreement"));
        answer.addProperty("prelegendscheck", flag(record, "prelegendscheck"));
        answer.addProperty("postlegendscheck", flag(record, "postlegendscheck"));
        return answer;
    }

    private JsonObject legends(String list) {
        JsonObject answer = answer(true, "Checklist");
        answer.add("checks", data.get(list).deepCopy());
        return answer;
    }

    /**
     * rtype ("pre" or "post"), user_id, tckid and checks[i][optid|cstatus|comment]. Sets the
     * legends flag of that phase; the move-in post checklist completes the move-in, the move-out
     * checklist does once its four main checks are done.
     */
    private JsonObject saveLegends(Request request, String list) {
        JsonObject record = moveRecord(list, request, "tckid");
        if (record == null) {
            return answer(false, list.equals("moveins") ? "Move-in not found." : "Move-out not found.");
        }
        JsonArray results = new JsonArray();
        for (int i = 0; request.params.containsKey("checks[" + i + "][optid]"); i++) {
            JsonObject result = new JsonObject();
            for (String field : new String[] {"optid", "cstatus", "comment"}) {
                result.addProperty(field, request.p("checks[" + i + "][" + field + "]"));
            }
            results.add(result);
        }
        String phase = "post".equals(request.p("rtype")) ? "post" : "pre";
        record.add("legends_" + phase, results);
        checks(record).addProperty(phase + "legendscheck", true);
        if (phase.equals("post") || list.equals("moveouts") && moveOutChecksDone(record)) {
            record.addProperty("status", "Completed");
        }
        return answer(true, "Checklist saved");
    }

    /** Multipart: user_id and the picture "transactionpic"; it sets the rent check. */
    private JsonObject paymentPic(Request request) {
        JsonObject record = find("moveins", "userid", request.p("user_id"));
        Upload picture = request.uploads.get("transactionpic");
        if (record == null) {
            return answer(false, "No move-in found for this resident.");
        }
        if (picture == null) {
            return answer(false, "Please attach the payment picture.");
        }
        record.addProperty("payment_pic", store(picture));
        checks(record).addProperty("rent", true);
        return answer(true, "Payment picture saved");
    }

    private JsonObject moveOutChecks(Request request) {
        JsonObject record = moveRecord("moveouts", request, "tckid");
        if (record == null) {
            return answer(false, "Move-out not found.");
        }
        JsonObject answer = answer(true, "Move-out checks");
        answer.addProperty("id", str(record, "id"));
        for (String check : checks(record).keySet()) {
            answer.addProperty(check, flag(record, check));
        }
        return answer;
    }

    private static boolean moveOutChecksDone(JsonObject record) {
        JsonObject checks = checks(record);
        return checks.get("keyshandover").getAsBoolean() && checks.get("bedready").getAsBoolean()
                && checks.get("housekeeping").getAsBoolean() && checks.get("biometricremoved").getAsBoolean();
    }

    /** The four main checks, sent as "1"/"0"; all done after the checklist completes the move-out. */
    private JsonObject saveMoveOutChecks(Request request) {
        JsonObject record = moveRecord("moveouts", request, "id");
        if (record == null) {
            return answer(false, "Move-out not found.");
        }
        for (String check : new String[] {"keyshandover", "bedready", "housekeeping", "biometricremoved"}) {
            checks(record).addProperty(check, "1".equals(request.p(check)));
        }
        if (moveOutChecksDone(record) && checks(record).get("prelegendscheck").getAsBoolean()) {
            record.addProperty("status", "Completed");
        }
        return answer(true, "Checks saved");
    }

    // ---- move-ins and move-outs, older screens ----

    /** Both lists answer under "movein", with dates like "Thursday, March 5, 2020". */
    private JsonObject olderList(Request request, String list) {
        boolean moveIn = list.equals("moveins");
        JsonArray moves = new JsonArray();
        for (JsonObject record : each(list)) {
            if (!record.get("cohoid").getAsString().equals(request.p("cohoid"))) {
                continue;
            }
            JsonObject move = new JsonObject();
            move.addProperty("userid", str(record, "userid"));
            move.addProperty("uname", str(record, "residentname"));
            move.addProperty("mobile", str(record, "residentmobile"));
            move.addProperty("roomno", str(record, "roomno"));
            move.addProperty("profile_pic", link(str(record, "profile_pic")));
            move.addProperty("is_movein_active", "Completed".equals(str(record, "status")) ? "0" : "1");
            if (moveIn) {
                move.addProperty("joiningdate", longDate(record, "moveindate_day"));
                move.addProperty("token_money_check", record.get("token_money").getAsBoolean() ? "1" : "0");
                move.addProperty("security_deposit_check", record.get("security_deposit").getAsBoolean() ? "1" : "0");
                move.addProperty("firstmonth_rent_check", checks(record).get("rent").getAsBoolean() ? "1" : "0");
                move.addProperty("kyc_check", checks(record).get("kyc").getAsBoolean() ? "1" : "0");
                move.addProperty("rent_agreement_check", checks(record).get("virtualagreement").getAsBoolean() ? "1" : "0");
            } else {
                move.addProperty("joiningdate", longDate(record, "joining_day"));
                move.addProperty("moveoutdate", longDate(record, "moveoutdate_day"));
            }
            moves.add(move);
        }
        if (moves.isEmpty()) {
            return answer(false, moveIn ? "No move-ins for this property." : "No move-outs for this property.");
        }
        JsonObject answer = answer(true, "Residents found");
        answer.add("movein", moves);
        return answer;
    }

    /** The resident's saved checklist, else the blank one of the data file. */
    private JsonObject checklist(Request request, String list) {
        JsonObject record = find(list, "userid", request.p("uid"));
        if (record == null) {
            return answer(false, "No checklist for this resident.");
        }
        JsonObject answer = answer(true, "Checklist");
        answer.add("checklist", (record.has("checklist") ? record.get("checklist") : data.get(list.equals("moveins")
                ? "movein_checklist" : "moveout_checklist")).deepCopy());
        return answer;
    }

    /** Multipart: uid, the date, coho_id, checklist ({"checklist":[...]}) and room_image_1..3. */
    private JsonObject saveChecklist(Request request, String list) {
        JsonObject record = find(list, "userid", request.p("uid"));
        if (record == null) {
            return answer(false, "No checklist for this resident.");
        }
        record.add("checklist", JsonParser.parseString(request.p("checklist")).getAsJsonObject().get("checklist"));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            Upload image = request.uploads.get("room_image_" + i);
            if (image != null) {
                images.add(store(image));
            }
        }
        record.add("room_images", images);
        return answer(true, "Checklist saved successfully");
    }

    private JsonObject members(Request request) {
        JsonObject answer = answer(true, "Members");
        answer.add("members", data.get("members").deepCopy());
        return answer;
    }

    /** uid, the date, mem_id, mem_name, mem_email: marks it complete and keeps what was sent. */
    private JsonObject markComplete(Request request, String list) {
        JsonObject record = find(list, "userid", request.p("uid"));
        if (record == null) {
            return answer(false, "Resident not found.");
        }
        record.addProperty("status", "Completed");
        JsonObject completion = new JsonObject();
        request.params.forEach(completion::addProperty);
        record.add("completed_by", completion);
        return answer(true, list.equals("moveins") ? "Move-in marked complete" : "Move-out marked complete");
    }
}
