// Stand-in for Architectury's lifecycle events: the host fires them to the listeners registered.
package dev.architectury.event.events.common;

import java.util.ArrayList;
import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;

public final class LifecycleEvent {
    public static final Event SERVER_STARTED = new Event(), SERVER_STOPPING = new Event();

    public static final class Event extends ArrayList<Consumer<MinecraftServer>> {
        public void register(Consumer<MinecraftServer> listener) { add(listener); }
        public void fire(MinecraftServer server) { forEach(l -> l.accept(server)); }
    }
}
