package com.teldalia.byelone.myservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldalia.byelone.netty.Client2;

/**
 * Keeps the chat socket: the first start asks the server for the socket address and connects;
 * later starts (MainActivity starts it after every profile load) do nothing.
 */
public class ChatService extends Service {
    private boolean started;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;
            Client2.getInstance().getServer();
        }
        // Not sticky: getServer needs a live activity, which a restart by the system lacks.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Client2.close() needs the event loop that start() creates.
        if (Client2.getInstance().eventLoopGroup != null) {
            Client2.getInstance().close();
        }
    }
}
