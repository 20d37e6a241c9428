// Stand-in for the host name check of Huawei's secure network library
// (com.huawei.secure.android.common.ssl.a, not served; the code calls it c): the host must match a
// DNS name of the certificate (its subject alternative names, else its common name).
package com.huawei.secure.android.common.ssl.a;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

class c {

    private static final int SAN_DNS_NAME = 2;
    private static final Pattern COMMON_NAME = Pattern.compile("(?:^|,)\\s*CN=([^,]+)");

    /**
     * Throws when the host matches none of the names. A wildcard name (*.example.com) covers
     * one more label when strict, any number of labels otherwise.
     */
    static void a(String host, X509Certificate cert, boolean strict) throws SSLException {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> alternatives = cert.getSubjectAlternativeNames();
            if (alternatives != null) {
                for (List<?> alternative : alternatives) {
                    if (((Integer) alternative.get(0)) == SAN_DNS_NAME) {
                        names.add((String) alternative.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException(e);
        }
        if (names.isEmpty()) {
            Matcher cn = COMMON_NAME.matcher(cert.getSubjectX500Principal().getName());
            if (cn.find()) {
                names.add(cn.group(1));
            }
        }
        String target = host.toLowerCase(Locale.US);
        for (String name : names) {
            String pattern = name.toLowerCase(Locale.US);
            if (pattern.startsWith("*.")) {
                String suffix = pattern.substring(1);
                String label = target.endsWith(suffix) ? target.substring(0, target.length() - suffix.length()) : "";
                if (!label.isEmpty() && (!strict || !label.contains("."))) {
                    return;
                }
            } else if (pattern.equals(target)) {
                return;
            }
        }
        throw new SSLException("hostname " + host + " not verified by " + names);
    }
}
