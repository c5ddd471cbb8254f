package com.obtelio.compat;

import com.obtelio.ObteLio;

import java.lang.reflect.Method;

import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Disables FTB Teams party creation in-game so quest progress stays strictly
 * individual.
 *
 * <p>Everything is resolved via reflection by string name, so the jar loads
 * cleanly if FTB Teams is absent or if the API surface differs. Only acts
 * when the {@code ftbteams} mod is present.
 *
 * <p>Uses the API setter {@code setPartyCreationFromAPIOnly(true)}. OPAC
 * parties are untouched by this.
 */
public final class FTBTeamsPartyLock {

    private FTBTeamsPartyLock() {}

    /**
     * Runs on ServerAboutToStartEvent, before the server has started, so the setting holds for the
     * whole session.
     */
    @SubscribeEvent
    public static void onServerStarting(ServerAboutToStartEvent event) {
        if (!ModList.get().isLoaded("ftbteams")) return; // FTB Teams absent → no-op
        try {
            // Looked up by name, so this class still links when FTB Teams classes are absent.
            Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
            Object api = apiClass.getMethod("api").invoke(null);
            if (api == null) {
                ObteLio.LOGGER.warn("[FTBTweaks] FTBTeamsAPI.api() returned null; parties not locked.");
                return;
            }
            // Looked up on the runtime class of the returned instance. setAccessible lets invoke
            // succeed even if that class is not public.
            Method setter = api.getClass().getMethod("setPartyCreationFromAPIOnly", boolean.class);
            setter.setAccessible(true);
            setter.invoke(api, true);
            ObteLio.LOGGER.info(
                    "[FTBTweaks] FTB Teams party creation disabled (API-only) — quest progress is individual. "
                            + "OPAC parties unaffected.");
        } catch (Throwable t) {
            // Catching Throwable also covers linkage errors and missing methods from other API
            // versions. A failure is only logged, and server start continues.
            ObteLio.LOGGER.error("[FTBTweaks] Failed to disable FTB Teams party creation via API", t);
        }
    }
}
