/*
 * Runs the mod against the in-memory vote API and stub server, then checks that only connected
 * voters get their commands, in vote order and only once. The first SERVER_STARTED must create the
 * default config file before the test writes its own.
 */
package dev.dramenex.aevumvotereward;

import static org.junit.Assert.*;

import aevum.AevumApi;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.dramenex.aevumvotereward.neoforge.AevumvoterewardNeoForge;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import org.junit.Test;

public class VoteRewardTest {
    @Test public void rewardsConnectedVotersOnce() throws Exception {
        Path cfg = Path.of("config/aevum-vote-reward.json");
        Files.deleteIfExists(cfg);
        new AevumvoterewardNeoForge(BusBuilder.builder().build());
        MinecraftServer server = new MinecraftServer();
        List<String> ran = new CopyOnWriteArrayList<>();
        server.console = ran::add;
        LifecycleEvent.SERVER_STARTED.fire(server);
        assertTrue(Files.exists(cfg));

        UUID alice = UUID.randomUUID();
        server.getPlayerList().players.put(alice, "Alice");
        server.getPlayerList().players.put(UUID.randomUUID(), "Bob");
        // Three votes: alice carries Alice's UUID without dashes, Carol is not connected, and Bob
        // has only a name.
        AevumApi.main(new String[] {"18391", "t", "alice:" + alice.toString().replace("-", ""), "Carol", "Bob"});
        // The single-quoted JSON parses because Gson reads leniently, and the second
        // SERVER_STARTED picks up this config.
        Files.writeString(cfg, "{'apiUrl': 'http://127.0.0.1:18391', 'token': 't',"
                + " 'rewardCommands': ['give {player} x', 'say {player}']}");
        LifecycleEvent.SERVER_STARTED.fire(server);
        // Leaves the mod time to poll while the API stub keeps serving.
        Thread.sleep(7000);
        LifecycleEvent.SERVER_STOPPING.fire(server);
        Files.delete(cfg);
        // Carol gets nothing because she is offline, and claimed votes are removed by the stub, so
        // later polls add no repeats.
        assertEquals(List.of("give alice x", "say alice", "give Bob x", "say Bob"), ran);
    }
}
