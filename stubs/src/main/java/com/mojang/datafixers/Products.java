// Stand-in for DataFixerUpper's Products: groups of codec fields waiting for a constructor.
package com.mojang.datafixers;

import com.google.gson.JsonElement;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public interface Products {
    /** One field, read from JSON by {@code field}. */
    record P1<F, T1>(Function<JsonElement, T1> field) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function<T1, R> function) {
            return (App<F, R>) new RecordCodecBuilder<>(json -> function.apply(field.apply(json)));
        }
    }
}
