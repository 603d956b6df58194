package com.galrafen.API;

import android.content.Context;

import com.galrafen.utils.InternetConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Gives network failures a readable message; any other error is handed on as it is.
 * Retrofit wraps a returned Throwable in a RetrofitError that keeps its message.
 */
public class CustomErrorHandler implements ErrorHandler
{
    private final Context context;

    public CustomErrorHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public Throwable handleError(RetrofitError cause)
    {
        if (cause.getKind() == RetrofitError.Kind.NETWORK)
        {
            if (!InternetConnection.checkConnection(context))
            {
                return new Exception("No internet connection. Please check your network and try again.");
            }
            return new Exception("Unable to reach the server. Please try again later.");
        }
        return cause;
    }
}
