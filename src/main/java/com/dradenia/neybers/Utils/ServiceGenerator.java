package com.dradenia.neybers.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradenia.neybers.R;
import com.dradenia.neybers.Rest.NeybersRestApiInterface;
import com.google.gson.Gson;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit proxy of the API, on the api_base_url setting. Plain Gson, so fields need no
 * Expose annotation. Answers are handed to the callbacks on the main thread.
 */
public class ServiceGenerator {

    private static NeybersRestApiInterface neybersRestApiInterface;

    public static synchronized NeybersRestApiInterface neybersRestApiInterface(Context context) {
        if (neybersRestApiInterface == null) {
            neybersRestApiInterface = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .callbackExecutor(new Executor() {
                        private final Handler mainThread = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build()
                    .create(NeybersRestApiInterface.class);
        }
        return neybersRestApiInterface;
    }
}
