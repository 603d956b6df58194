/*
 * Reads every response body fully into one UTF-8 String, whatever type the callback declares, and
 * sends any outgoing object as plain text. Callbacks typed String, like the currency call, then
 * get the raw JSON to parse themselves.
 */
package com.galrafen.API;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Hands the response body over as a String, so the caller parses the JSON itself.
 */
public class DynamicJsonConverter implements Converter
{
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException
    {
        try
        {
            InputStream in = body.in();
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            }
            finally
            {
                // Runs whether the copy succeeds or throws. An IOException from close itself also
                // falls to the catch below.
                in.close();
            }
        }
        catch (IOException e)
        {
            // A read or close failure leaves as the ConversionException that the Converter
            // contract allows, wrapping the cause.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object)
    {
        return new TypedString(String.valueOf(object));
    }
}
