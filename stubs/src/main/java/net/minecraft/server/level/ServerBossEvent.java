// Stand-in for Minecraft's ServerBossEvent: the boss bar a boss entity holds.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

public class ServerBossEvent {
    private final Component name;

    public ServerBossEvent(Component name) { this.name = name; }

    public Component getName() { return name; }
}
