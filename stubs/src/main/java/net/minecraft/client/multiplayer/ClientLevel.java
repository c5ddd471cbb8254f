// Stand-in for Minecraft's ClientLevel: the client's copy of a dimension and its clock; sounds played locally are kept.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Sounds this client played, in order. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true, new RegistryAccess()); }

    @Override public MinecraftServer m_7654_() { return null; }

    /** The client's clock advances once per game tick, as the server's does. */
    public void tick() { gameTime++; }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Keeps only the sound event and drops position, volume, pitch and delay, where the game
        // plays the sound.
        playedSounds.add(sound);
    }
}
