/*
 * Stand-in for the app's Volley fork: com.android.volley.ext.NoSSLv3Compat, socket factories for
 * old Android versions (API <= 19) that turn on TLS 1.2 or turn off SSLv3 on every socket.
 */
package com.android.volley.ext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NoSSLv3Compat {

    /**
     * Hands socket creation to a delegate and adjusts the protocols of each socket.
     */
    private abstract static class DelegatingFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        DelegatingFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        abstract void adjust(SSLSocket socket);

        private Socket adjusted(Socket socket) {
            if (socket instanceof SSLSocket) {
                adjust((SSLSocket) socket);
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return adjusted(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return adjusted(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return adjusted(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return adjusted(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return adjusted(delegate.createSocket(address, port, localAddress, localPort));
        }
    }

    /**
     * Enables TLS 1.2 on each socket.
     */
    public static class TSL12Factory extends DelegatingFactory {
        public TSL12Factory() throws KeyManagementException, NoSuchAlgorithmException {
            super(tls12());
        }

        private static SSLSocketFactory tls12() throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, null, null);
            return context.getSocketFactory();
        }

        @Override
        void adjust(SSLSocket socket) {
            socket.setEnabledProtocols(new String[]{"TLSv1.2"});
        }
    }

    /**
     * Removes SSLv3 from the enabled protocols of each socket.
     */
    public static class NoSSLv3Factory extends DelegatingFactory {
        public NoSSLv3Factory() {
            super(HttpsURLConnection.getDefaultSSLSocketFactory());
        }

        @Override
        void adjust(SSLSocket socket) {
            List<String> protocols = new ArrayList<String>();
            for (String protocol : socket.getEnabledProtocols()) {
                if (!"SSLv3".equals(protocol)) {
                    protocols.add(protocol);
                }
            }
            socket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
        }
    }
}
