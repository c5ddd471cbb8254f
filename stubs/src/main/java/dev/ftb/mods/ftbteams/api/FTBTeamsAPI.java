// Stand-in for FTB Teams' API entry point: only the party-creation switch is used.
package dev.ftb.mods.ftbteams.api;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new API() {
        private boolean apiOnly;

        @Override public void setPartyCreationFromAPIOnly(boolean apiOnly) { this.apiOnly = apiOnly; }

        @Override public boolean isPartyCreationFromAPIOnly() { return apiOnly; }
    };

    private FTBTeamsAPI() {}

    public static API api() { return INSTANCE; }

    public interface API {
        void setPartyCreationFromAPIOnly(boolean apiOnly);

        boolean isPartyCreationFromAPIOnly();
    }
}
