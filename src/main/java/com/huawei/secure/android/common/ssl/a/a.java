/*
 * Host name check over the peer's TLS certificate: it passes the host and the leaf certificate to
 * c.a and accepts unless an SSLException is thrown.
 */
package com.huawei.secure.android.common.ssl.a;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class a implements HostnameVerifier {
  /**
   * 校验
   */
  @Override
  public final boolean verify(final String host, final SSLSession session) {
    try {
      // Index 0 is the peer's own certificate; an unverified peer raises
      // SSLPeerUnverifiedException, an SSLException that is caught below.
      X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
      com.huawei.secure.android.common.ssl.b.c.a("", "verify: certificate is : " + cert.getSubjectDN().getName());
      c.a(host, cert, true);
      return true;
    } catch (SSLException e) {
      com.huawei.secure.android.common.ssl.b.c.c("", "SSLException : " + e.getMessage());
      return false;
    }
  }
}
