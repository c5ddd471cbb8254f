// Stand-in for Forge's FMLCommonSetupEvent: common setup, with work queued for the main thread after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // A task that throws stops the later ones and leaves this future incomplete, unlike Forge,
        // which completes the future exceptionally.
        queued.add(() -> { work.run(); done.complete(null); });
        return done;
    }

    /** Run by the loader once every listener has seen the event. */
    public void runQueuedWork() { queued.forEach(Runnable::run); }
}
