/*
 * NeoForge builds this class under the mod id, and its constructor only calls the shared init to
 * register the hooks.
 */
package dev.dramenex.aevumvotereward.neoforge;

import dev.dramenex.aevumvotereward.Aevumvotereward;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(Aevumvotereward.MOD_ID)
public final class AevumvoterewardNeoForge {
    public AevumvoterewardNeoForge(IEventBus modEventBus) {
        Aevumvotereward.init();
    }
}
