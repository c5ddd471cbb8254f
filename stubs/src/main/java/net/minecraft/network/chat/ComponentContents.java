// Stand-in for Minecraft's ComponentContents: what a chat component holds (literal text or a translation key).
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
