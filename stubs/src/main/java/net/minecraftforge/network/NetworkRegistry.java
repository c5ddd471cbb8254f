// Stand-in for Forge's NetworkRegistry: builds named channels and checks that both sides accept the protocol.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    public static Map<ResourceLocation, SimpleChannel> channels() { return CHANNELS; }

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Predicate<String> clientAccepted = v -> true, serverAccepted = v -> true;
        private Supplier<String> version = () -> "";

        private ChannelBuilder(ResourceLocation name) { this.name = name; }

        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { clientAccepted = p; return this; }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { serverAccepted = p; return this; }

        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }

        /** The integrated server and its client run the same mod, so each side must accept this side's version. */
        public SimpleChannel simpleChannel() {
            String v = version.get();
            // Forge does not test a side's own version when the channel is built; it compares each
            // side's predicate with the remote side's version during login.
            if (!clientAccepted.test(v) || !serverAccepted.test(v)) throw new IllegalStateException("Channel " + name + " refuses its own protocol " + v);
            // A repeated name throws IllegalStateException in this stub, while Forge throws
            // IllegalArgumentException for a channel that is already registered.
            if (CHANNELS.containsKey(name)) throw new IllegalStateException("Channel " + name + " already exists");
            SimpleChannel channel = new SimpleChannel(name);
            CHANNELS.put(name, channel);
            return channel;
        }
    }
}
