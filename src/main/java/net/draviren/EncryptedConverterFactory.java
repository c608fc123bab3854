/*
 * Gives Retrofit converters for request and response bodies. Each request converter gets the
 * factory's current gson and encrypted flag.
 */
package net.draviren;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class EncryptedConverterFactory extends Converter.Factory {
    public Gson gson;

    public boolean encrypted;

    @Override
    public final Converter a(Type type) {
        EncryptedBodyConverter converter = new EncryptedBodyConverter();
        converter.gson = this.gson;
        converter.encrypted = this.encrypted;
        return converter;
    }

    @Override
    public final Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The response converter is given only the target type. The annotations and the Retrofit
        // instance are not used.
        com.google.gson.internal.b converter = new com.google.gson.internal.b();
        converter.d = type;
        return converter;
    }
}
