// Stand-in for a Wi-Fi scale in SmartLink setup mode: it takes the network and password the app
// sends (one UDP datagram "ssid\npassword" on 127.0.0.1:49999), joins when the password is the one
// a run gives it and answers with its MAC. Not the real device.
package gz.calrovia.devices;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class StandInWifiScale implements AutoCloseable {
    private final DatagramSocket socket;
    public volatile String joinedSsid;

    /** Listens until closed; answers a setup whose password is {@code password}. */
    public StandInWifiScale(final String mac, final String password) throws Exception {
        socket = new DatagramSocket(com.hiflying.smartlink.v7.a.PORT, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[256], 256);
                    socket.receive(packet);
                    String[] sent = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", 2);
                    if (sent.length == 2 && sent[1].equals(password)) {
                        joinedSsid = sent[0];
                        byte[] answer = mac.getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                }
            } catch (Exception closed) {
                // closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void close() {
        socket.close();
    }
}
