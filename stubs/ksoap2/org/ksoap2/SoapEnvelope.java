// Small stand-in for the ksoap2 library, written for this project (the real library is not served).
// Holds only what the app uses: the SOAP 1.1 version constant.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
