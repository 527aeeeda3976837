// Stand-in for Minecraft's PlayerList: the connected players.
package net.minecraft.server.players;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerList {
    public final Map<UUID, String> players = new ConcurrentHashMap<>();

    /**
     * Returns a name, where Minecraft returns the player object.
     */
    public String getPlayer(UUID id) { return players.get(id); }
    public String getPlayerByName(String name) { return players.containsValue(name) ? name : null; }
}
