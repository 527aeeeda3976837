// Stand-in for Minecraft's server: players, a console that prints commands, a main that starts the mod.
package net.minecraft.server;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.dramenex.aevumvotereward.neoforge.AevumvoterewardNeoForge;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.neoforged.bus.api.BusBuilder;

public class MinecraftServer extends BlockableEventLoop {
    public Consumer<String> console = System.out::println;
    private final PlayerList players = new PlayerList();

    public PlayerList getPlayerList() { return players; }
    public MinecraftServer getCommands() { return this; }
    public MinecraftServer createCommandSourceStack() { return this; }
    /**
     * Only hands the text to console, unlike Minecraft, which parses and executes the command.
     */
    public void performPrefixedCommand(MinecraftServer source, String command) { console.accept(command); }

    /** Arguments: the players to connect. */
    public static void main(String[] args) {
        new AevumvoterewardNeoForge(BusBuilder.builder().build());
        MinecraftServer server = new MinecraftServer();
        for (String name : args)
            server.players.players.put(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        LifecycleEvent.SERVER_STARTED.fire(server);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine() && !in.nextLine().equals("stop")) { }
        LifecycleEvent.SERVER_STOPPING.fire(server);
        System.exit(0);
    }
}
