/*
 * Holds the settings needed to reach one server: a URL built from host and port, plus DNS, socket
 * factories, authenticator, protocol and connection-spec lists, proxy choice and optional TLS
 * helpers. The constructor picks the URL scheme by whether an SSL socket factory is given, rejects
 * nulls for the required settings and keeps the rest as given. Two instances are equal when their
 * URLs match and sameConfigAs holds. hashCode mixes the same values, so equal addresses hash
 * alike; the socket factory takes part in neither.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Authenticator;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Protocol;

public final class Address {
    /**
     * Holds the scheme, host and port of the target; sameConfigAs reads only its port.
     */
    public final HttpUrl url;
    public final Dns dns;
    public final SocketFactory socketFactory;
    public final Authenticator authenticator;
    public final List<Protocol> protocols;
    public final List<ConnectionSpec> connectionSpecs;
    public final ProxySelector proxySelector;
    /**
     * When set, toString shows this fixed proxy in place of proxySelector.
     */
    @Nullable
    public final Proxy proxy;
    /**
     * Whether this is null decides which of the two scheme strings the constructor puts into the
     * URL.
     */
    @Nullable
    public final SSLSocketFactory sslSocketFactory;
    @Nullable
    public final HostnameVerifier hostnameVerifier;
    @Nullable
    public final CertificatePinner certificatePinner;

    public Address(
            String host,
            int port,
            Dns dns,
            SocketFactory socketFactory,
            @Nullable SSLSocketFactory sslSocketFactory,
            @Nullable HostnameVerifier hostnameVerifier,
            @Nullable CertificatePinner certificatePinner,
            Authenticator authenticator,
            @Nullable Proxy proxy,
            List<Protocol> protocols,
            List<ConnectionSpec> connectionSpecs,
            ProxySelector proxySelector) {
        // The URL is built before any null check, so a builder failure on host or port is thrown
        // first. The scheme is one of two strings, chosen by whether sslSocketFactory is null.
        url = new HttpUrl.Builder()
                .scheme(sslSocketFactory != null ? H1e7ab8b2._se_v1("").intern() : H1e7ab8b2._se_v1("").intern()).host(host).port(port).build();

        // Each required setting fails fast here with a NullPointerException, not later when a
        // connection first uses it.
        Objects.requireNonNull(dns, H1e7ab8b2._se_v1("").intern());
        this.dns = dns;

        Objects.requireNonNull(socketFactory, H1e7ab8b2._se_v1("").intern());
        this.socketFactory = socketFactory;

        Objects.requireNonNull(authenticator, H1e7ab8b2._se_v1("").intern());
        this.authenticator = authenticator;

        Objects.requireNonNull(protocols, H1e7ab8b2._se_v1("").intern());
        // Stores the result of CollectionUtil.immutableList instead of the caller's list, and
        // equals and hashCode work on that stored result.
        this.protocols = CollectionUtil.immutableList(protocols);

        Objects.requireNonNull(connectionSpecs, H1e7ab8b2._se_v1("").intern());
        this.connectionSpecs = CollectionUtil.immutableList(connectionSpecs);

        Objects.requireNonNull(proxySelector, H1e7ab8b2._se_v1("").intern());
        this.proxySelector = proxySelector;

        // The four nullable settings are stored unchecked; equality and hashing handle their nulls
        // through Objects.equals and Objects.hashCode.
        this.proxy = proxy;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.certificatePinner = certificatePinner;
    }

    @Nullable public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public List<ConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public Dns getDns() {
        return dns;
    }

    /**
     * Compares every setting except the socket factory, and of the URL checks only the port. Two
     * addresses for different hosts on the same port with identical settings therefore pass.
     */
    public boolean sameConfigAs(Address that) {
        return dns.equals(that.dns)
                && authenticator.equals(that.authenticator)
                && protocols.equals(that.protocols)
                && connectionSpecs.equals(that.connectionSpecs)
                && proxySelector.equals(that.proxySelector)
                && Objects.equals(proxy, that.proxy)
                && Objects.equals(sslSocketFactory, that.sslSocketFactory)
                && Objects.equals(hostnameVerifier, that.hostnameVerifier)
                && Objects.equals(certificatePinner, that.certificatePinner)
                && this.getUrl().port() == that.getUrl().port();
    }

    @Nullable public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Requires equal URLs on top of sameConfigAs, so unlike sameConfigAs it also tells hosts and
     * schemes apart.
     */
    @Override public boolean equals(@Nullable Object obj) {
        return obj instanceof Address
                && url.equals(((Address) obj).url)
                && sameConfigAs(((Address) obj));
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    @Nullable public Proxy getProxy() {
        return proxy;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    /**
     * Starts at 17 and folds in each field that equals compares with a multiplier of 31. With a
     * URL hash of 5, the first step gives 31*17+5 = 532, and int overflow simply wraps.
     */
    @Override public int hashCode() {
        int result = 17;
        result = 31 * result + url.hashCode();
        result = 31 * result + dns.hashCode();
        result = 31 * result + authenticator.hashCode();
        result = 31 * result + protocols.hashCode();
        result = 31 * result + connectionSpecs.hashCode();
        result = 31 * result + proxySelector.hashCode();
        result = 31 * result + Objects.hashCode(proxy);
        result = 31 * result + Objects.hashCode(sslSocketFactory);
        result = 31 * result + Objects.hashCode(hostnameVerifier);
        result = 31 * result + Objects.hashCode(certificatePinner);
        return result;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Nullable public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HttpUrl getUrl() {
        return url;
    }

    /**
     * The text shows host and port, then the fixed proxy when one is set, otherwise the proxy
     * selector, between literal separators.
     */
    @Override public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append( H1e7ab8b2._se_v1("").intern());
        sb.append(url.host()).append( H1e7ab8b2._se_v1("").intern());
        sb.append(url.port());

        if (proxy != null) {
            sb.append( H1e7ab8b2._se_v1("").intern());
            sb.append(proxy);
        } else {
            sb.append( H1e7ab8b2._se_v1("").intern());
            sb.append(proxySelector);
        }
        sb.append( H1e7ab8b2._se_v1("").intern());
        return sb.toString();
    }
}
