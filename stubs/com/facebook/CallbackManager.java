// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the app calls.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands activity results on to the handler registered for their request code (the LoginButton
 * registers one); results for other codes are left alone.
 */
public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface ResultHandler
    {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory
    {
        public static CallbackManager create()
        {
            return new Impl();
        }
    }

    class Impl implements CallbackManager
    {
        private final SparseArray<ResultHandler> handlers = new SparseArray<>();

        public void registerHandler(int requestCode, ResultHandler handler)
        {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data)
        {
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null)
            {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            return true;
        }
    }
}
