// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the app calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "me" request answers the signed-in profile: the id comes from the access token, name and
 * email from the JVM system properties facebook.profile.name and facebook.profile.email. Only the
 * fields asked for in the "fields" parameter are returned (id,name when none are asked for).
 * The answer reaches the callback on the main thread.
 */
public class GraphRequest
{
    public interface GraphJSONObjectCallback
    {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback)
    {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback)
    {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters)
    {
        this.parameters = parameters;
    }

    public void executeAsync()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                execute();
            }
        });
    }

    private void execute()
    {
        if (accessToken == null)
        {
            callback.onCompleted(null, new GraphResponse("{\"error\":{\"message\":\"An active access token must be used.\"}}"));
            return;
        }
        JSONObject me = new JSONObject();
        try
        {
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(","))
            {
                field = field.trim();
                String value = null;
                if (field.equals("id"))
                {
                    value = accessToken.getUserId();
                }
                else if (field.equals("name"))
                {
                    value = System.getProperty("facebook.profile.name");
                }
                else if (field.equals("email"))
                {
                    value = System.getProperty("facebook.profile.email");
                }
                if (value != null)
                {
                    me.put(field, value);
                }
            }
        }
        catch (JSONException e)
        {
            throw new FacebookException(e.getMessage());
        }
        callback.onCompleted(me, new GraphResponse(me.toString()));
    }
}
