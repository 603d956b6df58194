// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the app calls.
package com.facebook;

public class GraphResponse
{
    private final String rawResponse;

    public GraphResponse(String rawResponse)
    {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse()
    {
        return rawResponse;
    }
}
