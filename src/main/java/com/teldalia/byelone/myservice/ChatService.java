package com.teldalia.byelone.myservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldalia.byelone.netty.Client2;
import com.teldalia.byelone.uitls.SP;

/**
 * Keeps the chat socket: the first start asks the server for the socket address and connects;
 * later starts (MainActivity starts it after every profile load) do nothing, unless another user
 * has logged in since, whose token the socket then logs in with on a new connection.
 */
public class ChatService extends Service {
    /** The token the socket logged in with. */
    private String ppu;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String ppu = SP.Instance().loadString(SP.PPU);
        if (!ppu.equals(this.ppu)) {
            if (this.ppu != null && Client2.getInstance().eventLoopGroup != null) {
                Client2.getInstance().close();
            }
            this.ppu = ppu;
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
