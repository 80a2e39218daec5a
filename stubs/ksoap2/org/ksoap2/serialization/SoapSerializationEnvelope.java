// Small stand-in for the ksoap2 library, written for this project (the real library is not served).
// Writes the request as a .NET (ASMX) style SOAP 1.1 body and reads the result element of the reply:
// the first child element of the response element inside soap:Body.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject request;
    private Object result;

    /**
     * The version argument is ignored, so this stub always writes SOAP 1.1, unlike ksoap2.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    public Object getResponse() {
        return result;
    }

    // the request document, used by the transport
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"").append(ENV).append("\">");
        sb.append("<soap:Body><").append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.names.size(); i++) {
            Object v = request.values.get(i);
            String n = request.names.get(i);
            sb.append('<').append(n).append('>').append(v == null ? "" : escape(v.toString())).append("</").append(n).append('>');
        }
        sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    // reads a reply document; a soap:Fault becomes an exception
    public void parseResponse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element body = (Element) f.newDocumentBuilder().parse(in)
                .getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) throw new Exception("no SOAP Body in reply");
        Element response = firstChild(body);
        if (response == null) throw new Exception("empty SOAP Body");
        if ("Fault".equals(response.getLocalName())) {
            Node text = response.getElementsByTagName("faultstring").item(0);
            throw new Exception("SOAP Fault: " + (text == null ? response : text).getTextContent().trim());
        }
        Element res = firstChild(response);
        // Gives the reply text as a String, where ksoap2 gives a SoapPrimitive.
        result = res == null ? null : res.getTextContent();
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
