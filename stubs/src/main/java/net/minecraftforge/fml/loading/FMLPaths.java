// Stand-in for Forge's FMLPaths: folders under the game directory, made when the game directory is set, as Forge does.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void setGameDir(Path dir) throws IOException {
        gameDir = dir.toAbsolutePath();
        Files.createDirectories(CONFIGDIR.get());
    }

    public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }
}
