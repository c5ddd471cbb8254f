// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a codec from its fields and a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonElement, F> decoder;

    public RecordCodecBuilder(Function<JsonElement, F> decoder) { this.decoder = decoder; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        // Only decodes Gson JSON, while library codecs also encode, over any DynamicOps.
        return json -> built.decoder.apply(json);
    }

    public static final class Mu<O> {}

    public static final class Instance<O> {}
}
