/*
 * Checks whether a TLS peer's leaf certificate covers the hostname being connected to. verify
 * takes the first peer certificate from the session and passes it to verifyHost, which takes the
 * IP path or the DNS path depending on whether the host fully matches a precompiled pattern. The
 * IP path compares subject alternative names of type 7 (iPAddress). The DNS path runs the host
 * through matchDomain against names of type 2 (dNSName). Both paths read names only through
 * getSubjectAltNames, so the subject's common name is never consulted, and strictWildcards only
 * affects wildcard handling in matchDomain.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 严格的验证HostnameVerifier
 */
public final class StrictHostnameVerifier implements HostnameVerifier {

    /**
     * Compiled once and shared by every instance; isIpAddress decides with it which of the two
     * verification paths a host takes.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 38));

    /**
     * 通配符
     */
    private final boolean strictWildcards;

    /**
     * 构造
     *
     * @param strictWildcards 通配符
     */
    public StrictHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    /**
     * 是否为IP地址
     *
     * @param input 主机
     * @return 是否匹配
     */
    public static boolean isIpAddress(String input) {
        // matches() requires the whole input to fit the pattern, not just a substring of it.
        return ipAddressPattern.matcher(input).matches();
    }

    /**
     * 验证ip地址
     *
     * @param ip   IP地址
     * @param cert x509 证书
     * @return 是否验证通过
     */
    private boolean verifyIpAddress(String ip, X509Certificate cert) {
        // The comparison is plain text ignoring case, so an address only matches when its textual
        // form is written the same way as in the certificate.
        List<String> altNames = getSubjectAltNames(cert, 7);
        int size = altNames.size();

        for (int i = 0; i < size; i++) {
            if (ip.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 验证主机
     *
     * @param host 主机地址
     * @param cert x509 证书
     * @return 是否验证成功
     */
    public boolean verifyHost(String host, X509Certificate cert) {
        return isIpAddress(host) ? verifyIpAddress(host, cert) : verifyDnsName(host, cert);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            Certificate[] peerCerts = session.getPeerCertificates();
            // Index 0 is the peer's own certificate in the chain; only SSLException, which
            // includes the unverified-peer case, is turned into false here.
            X509Certificate x509 = (X509Certificate) peerCerts[0];

            return verifyHost(hostname, x509);
        } catch (SSLException ex) {
            return false;
        }
    }

    /**
     * 验证主机x509 证书
     *
     * @param host 主机
     * @param cert x509证书
     * @return 是否验证成功
     */
    private boolean verifyDnsName(String host, X509Certificate cert) {
        // A host with spaces, control characters or non-ASCII characters is rejected before any
        // certificate name is looked at.
        if (!isValidHostname(host)) {
            return false;
        }

        // Locale.US keeps case folding independent of the device locale, for example the Turkish
        // dotless i.
        host = host.toLowerCase(Locale.US);

        // The first matching name wins; a certificate with no type-2 names fails.
        for (String name : getSubjectAltNames(cert, 2)) {
            if (matchDomain(host, name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从某个证书获取 对应类型的SubjectAltNames
     *
     * @param cert 证书
     * @param type 类型
     * @return SubjectAltNames
     */
    private static List<String> getSubjectAltNames(X509Certificate cert,
                                                   int type) {
        List<String> subjectAltNames = new ArrayList<String>();
        try {
            // The library returns null when the certificate has no subject alternative name
            // extension.
            Collection<List<?>> c = cert.getSubjectAlternativeNames();
            if (c == null) {
                return Collections.emptyList();
            }

            for (List<?> list : c) {
                // Each entry is a list whose first element is the Integer name type and whose
                // second is the value; shorter entries are skipped.
                if (list == null || list.size() < 2) {
                    continue;
                }

                Integer altNameType = (Integer) list.get(0);
                if (altNameType == null || altNameType != type) {
                    continue;
                }

                String altName = (String) list.get(1);
                if (altName != null) {
                    subjectAltNames.add(altName);
                }
            }

            return subjectAltNames;
        } catch (CertificateParsingException cpe) {
            // A certificate whose extension cannot be parsed is treated as having no names, so
            // verification fails.
            return Collections.emptyList();
        }
    }

    /**
     * 匹配主机证书
     *
     * @param host    HOST 主机
     * @param pattern 证书中的名称
     * @return 是否匹配成功
     */
    private boolean matchDomain(String host, String pattern) {
        if (host == null || host.length() == 0 || host.startsWith(StringDecoder2.decodeString(new byte[]{93}, 115)) || host.endsWith(StringDecoder.decodeString(new byte[]{}, 246))) {
            return false;
        }

        if (pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder.decodeString(new byte[]{}, 43)) || pattern.endsWith(StringDecoder2.decodeString(new byte[]{18, 60}, 60))) {
            return false;
        }

        // Host and pattern are both given a trailing dot unless they already end with the tested
        // suffix, so a name written with or without the final root dot compares the same way.
        if (!host.endsWith(StringDecoder.decodeString(new byte[]{}, 198))) {
            host += ".";
        }

        if (!pattern.endsWith(StringDecoder.decodeString(new byte[]{}, 217))) {
            pattern += ".";
        }

        if (!isValidHostname(pattern)) {
            return false;
        }

        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains(StringDecoder.decodeString(new byte[]{}, 126))) {
            // A pattern without the wildcard marker must equal the host exactly, after
            // lowercasing.
            return host.equals(pattern);
        }

        // A '*' anywhere after index 0 rejects the pattern, so at most one wildcard is allowed,
        // and only as the first character.
        if (!pattern.startsWith(StringDecoder.decodeString(new byte[]{}, 158)) || pattern.indexOf('*', 1) != -1) {
            return false;
        }

        if (host.length() < pattern.length()) {
            return false;
        }

        if (StringDecoder2.decodeString(new byte[]{}, 71).equals(pattern)) {
            return false;
        }

        if (strictWildcards) {
            // This drops the first two characters and the trailing dot: "*.com." leaves "com",
            // which has no dot and is refused, while "*.example.com." leaves "example.com" and
            // continues.
            String domain = pattern.substring(2, pattern.length() - 1);
            if (domain.indexOf('.') < 0) {
                return false;
            }
        }

        String withoutWildcard = pattern.substring(1);
        if (!host.endsWith(withoutWildcard)) {
            // Hostname does not end with pattern
            return false;
        }

        int prefixLength = host.length() - withoutWildcard.length();
        if (prefixLength <= 0) {
            return true;
        }

        int dotIndex = host.lastIndexOf('.', prefixLength - 1);

        return dotIndex == -1;
    }

    /**
     * 是否为ascii可见字符
     *
     * @param input 字符串
     * @return 是否全部为可见字符
     */
    public static boolean isValidHostname(String input) {
        if (input == null) {
            return false;
        }

        for (char ch : input.toCharArray()) {
            // Values up to 32 cover space and control characters, and values from 127 up cover DEL
            // and all non-ASCII, so internationalized names pass only in ASCII-encoded form.
            if (ch <= 32 || ch >= 127) {
                return false;
            }
        }

        return true;
    }
}
