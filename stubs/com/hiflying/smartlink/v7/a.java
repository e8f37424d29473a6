// Stand-in for the HiFlying SmartLink SDK's v7 linker (obfuscated): g() = instance, a(ms) = timeout,
// a(boolean) = only one device, a(listener), a(context, password, ssid) = start, e() = stop. The
// network and password go as one UDP datagram ("ssid\npassword") to a device on 127.0.0.1:49999;
// a device that joined answers with its MAC (a(module)), else the setup ends with the timeout.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.c;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class a {
    public static final int PORT = 49999;
    private static final a INSTANCE = new a();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 60000;
    private boolean onlyOne;
    private c listener;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.b();
            }
        }
    };

    public static a g() {
        return INSTANCE;
    }

    public void a(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void a(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(Context context, String password, String ssid) {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMillis);
        final byte[] sent = (ssid + "\n" + password).getBytes(StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(timeoutMillis);
                    socket.send(new DatagramPacket(sent, sent.length, InetAddress.getLoopbackAddress(), PORT));
                    DatagramPacket answer = new DatagramPacket(new byte[64], 64);
                    socket.receive(answer);
                    final String mac = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(timeout);
                            if (listener != null) {
                                listener.a(new SmartLinkedModule(mac));
                            }
                        }
                    });
                } catch (Exception e) {
                    // no device answered: the timeout ends the setup
                }
            }
        }).start();
    }

    public void e() {
        handler.removeCallbacks(timeout);
    }
}
