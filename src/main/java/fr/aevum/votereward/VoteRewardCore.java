/*
 * Loads a JSON config, calls a vote HTTP API with a bearer token, and turns votes by online
 * players into console commands. loadOrCreateConfig yields a Config, fromConfig wraps it, and
 * validate reports a blank apiUrl or token before any request. pollOnce fetches pending votes,
 * claims each one whose voter is online, then queues the reward commands on the given executor.
 * Any failure ends the cycle with a warning, and the unclaimed votes wait for a later call.
 */
package fr.aevum.votereward;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

/** Config, appels à l'API Aevum et récompenses. */
public final class VoteRewardCore {
    public interface Log { void info(String m); void warn(String m); }

    /**
     * Gson builds this through its default constructor, so keys missing from the JSON keep these
     * defaults.
     */
    public static final class Config {
        public String apiUrl = "";
        public String token = "";
        public int pollSeconds = 60;
        public List<String> rewardCommands = List.of("give {player} minecraft:diamond 1");
    }

    /**
     * Component names must match the JSON keys id, player and uuid in the /votes response.
     */
    private record Vote(String id, String player, String uuid) { }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final HttpClient http = HttpClient.newHttpClient();
    private final Config conf;
    private final Log log;

    private VoteRewardCore(Config conf, Log log) { this.conf = conf; this.log = log; }

    public static VoteRewardCore fromConfig(Config conf, Log log) { return new VoteRewardCore(conf, log); }

    public static Config loadOrCreateConfig(Path file, Log log) {
        try {
            // An existing file is read as it is and never rewritten with new defaults.
            if (Files.exists(file)) return GSON.fromJson(Files.readString(file), Config.class);
            Files.createDirectories(file.getParent());
            Config conf = new Config();
            Files.writeString(file, GSON.toJson(conf));
            log.info("[AevumVote] Configuration créée : " + file);
            return conf;
        } catch (Exception e) {
            log.warn("[AevumVote] Configuration illisible (" + file + ") : " + e);
            // A null return means no usable config, so callers must check for it.
            return null;
        }
    }

    /**
     * Gives the first problem found, apiUrl before token, or null when both are set.
     */
    public String validate() {
        if (conf.apiUrl == null || conf.apiUrl.isBlank()) return "apiUrl manquant";
        if (conf.token == null || conf.token.isBlank()) return "token manquant";
        return null;
    }

    private String send(String method, String path) throws Exception {
        HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(conf.apiUrl + path))
                .header("Authorization", "Bearer " + conf.token)
                .method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        // Any status but 200, such as 401 or 404, becomes an exception, so callers see one failure
        // path.
        if (r.statusCode() != 200) throw new IllegalStateException("HTTP " + r.statusCode() + " sur " + path);
        return r.body();
    }

    public boolean ping() {
        // True only when the listing answers 200, which checks both the URL and the token.
        try { send("GET", "/votes"); return true; }
        catch (Exception e) { return false; }
    }

    /** Les votes des joueurs hors ligne attendent un prochain cycle. */
    public void pollOnce(Executor serverThread, Consumer<String> console, BiPredicate<String, String> isOnline) {
        try {
            for (Vote v : GSON.fromJson(send("GET", "/votes"), Vote[].class)) {
                // An offline voter is skipped without a claim, so the vote stays pending on the
                // API.
                if (!isOnline.test(v.player, v.uuid)) continue;
                // The claim comes before the reward, so a failed claim throws here and that vote
                // earns nothing this cycle.
                send("POST", "/votes/" + v.id + "/claim");
                // Commands run later on the server thread in config order, with {player} replaced,
                // e.g. "give {player} x" becomes "give alice x".
                serverThread.execute(() -> conf.rewardCommands.forEach(c -> console.accept(c.replace("{player}", v.player))));
                log.info("[AevumVote] Vote de " + v.player + " récompensé.");
            }
        } catch (Exception e) {
            // One error drops the rest of the list for this cycle.
            log.warn("[AevumVote] Échec du cycle, nouvel essai au prochain : " + e);
        }
    }
}
