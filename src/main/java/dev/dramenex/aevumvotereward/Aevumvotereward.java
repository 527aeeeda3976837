/*
 * Hands out vote rewards on a dedicated server by driving a VoteRewardCore from a background
 * thread. init registers two lifecycle hooks. On server start, the JSON config is loaded or
 * created and the core is built and validated. Then one daemon thread runs a connection check and
 * a fixed-delay poll. Each poll sends its work to the server thread, runs reward commands as
 * console commands, and checks whether a player is online by UUID or by name. Server stop
 * interrupts the thread and clears it.
 */
package dev.dramenex.aevumvotereward;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.platform.Platform;

import fr.aevum.votereward.VoteRewardCore;

import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.PlayerList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée commun. Interroge périodiquement Aevum et distribue les récompenses
 * de vote par commandes console.
 */
public final class Aevumvotereward {
    public static final String MOD_ID = "aevumvotereward";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Routes the core's info and warn messages to this mod's SLF4J logger.
     */
    private static final VoteRewardCore.Log LOG = new VoteRewardCore.Log() {
        @Override public void info(String m) { LOGGER.info(m); }
        @Override public void warn(String m) { LOGGER.warn(m); }
    };

    /**
     * Only set once the config is valid, so it stays null while the mod is inactive, and
     * onServerStopping relies on that.
     */
    private static ScheduledExecutorService scheduler;

    public static void init() {
        LifecycleEvent.SERVER_STARTED.register(Aevumvotereward::onServerStarted);
        LifecycleEvent.SERVER_STOPPING.register(Aevumvotereward::onServerStopping);
    }

    private static void onServerStarted(MinecraftServer server) {
        Path cfg = Platform.getConfigFolder().resolve("aevum-vote-reward.json");
        VoteRewardCore.Config conf = VoteRewardCore.loadOrCreateConfig(cfg, LOG);
        // A null config returns before any scheduler exists, leaving the mod inactive for this
        // run.
        if (conf == null) return;

        VoteRewardCore core = VoteRewardCore.fromConfig(conf, LOG);
        String err = core.validate();
        if (err != null) {
            LOGGER.warn("[AevumVote] Désactivé : {}. Renseigne {} puis redémarre.", err, cfg);
            return;
        }

        // Clamps the poll interval to at least 10 seconds; for example, pollSeconds of 3, 0 or a
        // negative value all give 10.
        int sec = Math.max(10, conf.pollSeconds);
        // A daemon thread keeps a missed stop hook from holding the JVM open.
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "aevum-vote-reward");
            t.setDaemon(true);
            return t;
        });

        // Diagnostic de connexion au lancement
        scheduler.execute(() -> {
            if (!core.ping()) {
                LOGGER.warn("[AevumVote] Connexion à Aevum impossible pour l'instant (token/API ?). "
                        + "On réessaiera à chaque cycle.");
            } else {
                LOGGER.info("[AevumVote] Connecté à Aevum.");
            }
        });

        // With a fixed delay, the next poll starts sec seconds after the previous one ends, so
        // polls never overlap. The first poll waits 5 seconds, and on this single thread the
        // queued ping runs before it.
        scheduler.scheduleWithFixedDelay(
                () -> core.pollOnce(
                        server::execute,                                   // exécution sur le thread serveur
                        cmd -> runConsoleCommand(server, cmd),             // commande « console »
                        (player, uuid) -> isPlayerOnline(server, player, uuid)),
                5, sec, TimeUnit.SECONDS);

        LOGGER.info("[AevumVote] Récompenses de vote actives (cycle {}s, {} commande(s)).",
                sec, conf.rewardCommands.size());
    }

    private static void onServerStopping(MinecraftServer server) {
        if (scheduler != null) {
            // shutdownNow interrupts an in-flight poll, and nulling the field makes a second stop
            // call a no-op.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private static void runConsoleCommand(MinecraftServer server, String command) {
        // Uses the server's own command source, so reward commands run with console permissions.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    /**
     * Tries the UUID first. An unparsable or offline UUID falls back to an exact name lookup, and
     * missing or empty values count as offline.
     */
    private static boolean isPlayerOnline(MinecraftServer server, String player, String uuid) {
        PlayerList list = server.getPlayerList();
        if (uuid != null && !uuid.isEmpty()) {
            UUID id = parseUuid(uuid);
            if (id != null && list.getPlayer(id) != null) return true;
        }
        return player != null && !player.isEmpty() && list.getPlayerByName(player) != null;
    }

    /**
     * Returns null for anything that is neither a dashed UUID nor 32 characters. The 32-character
     * form is split 8-4-4-4-12, so "0123456789abcdef0123456789abcdef" becomes
     * "01234567-89ab-cdef-0123-456789abcdef".
     */
    private static UUID parseUuid(String s) {
        try { return UUID.fromString(s); }
        catch (Exception e) {
            if (s.length() == 32) { // tolère l'UUID sans tirets
                try {
                    return UUID.fromString(s.substring(0,8) + "-" + s.substring(8,12) + "-"
                            + s.substring(12,16) + "-" + s.substring(16,20) + "-" + s.substring(20));
                } catch (Exception ignored) { }
            }
            return null;
        }
    }
}
