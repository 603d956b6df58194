package com.galrafen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrafen.API.TravelApi;
import com.galrafen.stubserver.StubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import retrofit.RestAdapter;

/**
 * The stub server for tests: one per class loader (Robolectric may load the classes in more than
 * one sandbox), and the app pointed at it.
 */
public class TestServer
{
    private static StubServer server;

    public static synchronized StubServer ensureStarted()
    {
        if (server == null)
        {
            try
            {
                server = StubServer.start(0);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
        server.pointAppAtThis();
        // MyApplicationRestClient keeps its adapters in static fields: drop them so they are built again
        // with this server's endpoints
        MyApplicationRestClient.restAdapter = null;
        MyApplicationRestClient.travelApi = null;
        MyApplicationRestClient.restAdapterWeather = null;
        MyApplicationRestClient.travelApiWeather = null;
        MyApplicationRestClient.restAdapterCurrencyConverter = null;
        MyApplicationRestClient.travelApiCurrencyConverter = null;
        MyApplicationRestClient.restAdapterGoogle = null;
        MyApplicationRestClient.travelGoogle = null;
        return server;
    }

    /** The app's API at a port where nothing listens, as when the connection to the server drops. */
    public static TravelApi unreachable()
    {
        try (ServerSocket free = new ServerSocket(0))
        {
            return new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + free.getLocalPort()).build().create(TravelApi.class);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until done says so (Retrofit 1 posts its callbacks there); fails after 10 s. */
    public static void await(BooleanSupplier done)
    {
        // counted, not timed: Robolectric fakes System.nanoTime/currentTimeMillis in sandboxed classes
        for (int i = 0; ; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
            {
                return;
            }
            if (i == 500)
            {
                fail("Nothing came within 10 s");
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                fail("Interrupted");
            }
        }
    }
}
