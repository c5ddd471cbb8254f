// Stand-in for Forge's bus builder: creates new event bus instances.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

/**
 * Offers no settings; Forge's builder has options such as an exception handler.
 */
public final class BusBuilder {
    private BusBuilder() {}

    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new EventBus(); }
}
