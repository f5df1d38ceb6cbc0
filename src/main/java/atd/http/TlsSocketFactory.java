/*
 * Supplies the sockets for HTTPS connections from a TLS context that uses the platform defaults.
 * Each override passes its call straight to that context's socket factory, so the class adds
 * nothing beyond choosing the context.
 */
package atd.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** The socket factory of HTTPS connections: sockets of the platform's default TLS context. */
final class TlsSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    /**
     * Construction can throw NoSuchAlgorithmException when no TLS provider is installed, or
     * KeyManagementException from init, so whoever builds the factory must handle both.
     */
    TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null for all three arguments makes the context use the installed providers' default key
        // managers, trust managers and SecureRandom, so server certificates are checked against
        // the platform's trusted roots.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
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
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected. autoClose decides whether closing
        // the TLS socket also closes the one under it.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
