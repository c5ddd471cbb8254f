// Stand-in for DataFixerUpper's Codec: here it only decodes a value from JSON, as the loot modifier loader needs.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    /**
     * This returns the value directly, without the DynamicOps or DataResult that DataFixerUpper's
     * Codec uses.
     */
    A decode(JsonElement json);
}
