/*
 * Forwards every socket request unchanged to the platform default SocketFactory. Each overload
 * maps one-to-one onto the same overload of the delegate, so host resolution, local binding and
 * any IOException all come from the default factory. No socket options are set here, so timeouts
 * and other settings stay with whoever uses the sockets.
 */
package melon.android.utils.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * 交给 OkHttpClient.Builder.socketFactory() 的普通 socket 工厂
 * OkHttp 只用它建立 TCP 连接, 再用自己的 SSLSocketFactory 在上面握手; OkHttp 的连接规格只开启 TLS,
 * 不会用 SSLv3. 这里不能是 SSLSocketFactory, socketFactory() 会拒绝它
 */
public class NoSSLv3SocketFactory extends SocketFactory {
    private final SocketFactory delegate;

    /**
     * The delegate is fetched once per instance and shared by all five overloads.
     */
    public NoSSLv3SocketFactory() {
        this.delegate = SocketFactory.getDefault();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; the caller connects it later with its own timeout.
        return delegate.createSocket();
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
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
