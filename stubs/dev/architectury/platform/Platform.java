// Stand-in for Architectury's Platform: the config folder of a dedicated server.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    /**
     * This stub returns a fixed relative path, while Architectury resolves the folder under the
     * game directory.
     */
    public static Path getConfigFolder() { return Path.of("config"); }
}
