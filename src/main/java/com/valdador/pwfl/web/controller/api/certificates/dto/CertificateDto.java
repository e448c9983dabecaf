/*
 * Builds a read-only style view of an X.509 certificate for display. The constructor rejects other
 * certificate types, makes the subject and issuer names more readable, copies the validity dates,
 * and hashes the encoded certificate with SHA-1. formatSignature and toHex turn that hash into
 * colon-separated hex. A shared formatter prints the two dates as yyyy-MM-dd.
 */
package com.valdador.pwfl.web.controller.api.certificates.dto;

import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import lombok.SneakyThrows;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.util.Assert;

public class CertificateDto {

    /**
     * FastDateFormat is thread-safe, so one static instance can serve every object and thread.
     */
    private static final FastDateFormat FORMATTER = FastDateFormat.getInstance("yyyy-MM-dd");
    private String alias;
    private String subjectDN;
    private String issuerDN;
    private Date fromDate;
    private Date toDate;
    private String signature;

    /**
     * SneakyThrows lets the checked exceptions from MessageDigest.getInstance and getEncoded
     * escape without a throws clause.
     */
    @SneakyThrows
    public CertificateDto(String alias, Certificate cert) {
        // Throws IllegalArgumentException for a non-X.509 certificate, so the cast below cannot
        // fail.
        Assert.isInstanceOf(X509Certificate.class, cert, "Obiekt certyfikatu nie jest typu X.509");

        final X509Certificate xCert = (X509Certificate) cert;
        this.alias = alias;
        // Spaces out the name's separators, e.g. "CN=a,O=b" becomes "CN: a, O: b".
        this.subjectDN = xCert.getSubjectX500Principal().getName().replace("=", ": ").replace(",", ", ");
        this.issuerDN = xCert.getIssuerX500Principal().getName().replace("=", ": ").replace(",", ", ");
        this.fromDate = xCert.getNotBefore();
        this.toDate = xCert.getNotAfter();
        final MessageDigest hash = MessageDigest.getInstance("SHA1");
        // The hash covers the whole encoded certificate, so the stored value is its SHA-1
        // fingerprint rather than its signature bytes.
        this.signature = formatSignature(hash.digest(xCert.getEncoded()));
    }

    // Formats bytes as colon-separated uppercase hex pairs
    private static String formatSignature(byte[] signature) {
        // Needed because the buffer capacity below would be -1 for an empty array, and
        // StringBuilder throws on a negative capacity.
        if (signature.length == 0) {
            return "";
        }
        // Each byte takes two hex characters plus a colon, except the last byte, which has no
        // colon, so 20 bytes give 59 characters.
        StringBuilder builder = new StringBuilder(signature.length * 3 - 1);
        int len = signature.length - 1;
        for (int i = 0; i < len; i++) {
            // Unsigned conversion makes a byte of -1 become 255 and print as "FF"; a sign-extended
            // shift would give the wrong high nibble.
            int val = Byte.toUnsignedInt(signature[i]);
            builder.append(toHex(val >> 4));
            builder.append(toHex(val & 0xF));
            builder.append(':');
        }
        int val = Byte.toUnsignedInt(signature[len]);
        builder.append(toHex(val >> 4));
        builder.append(toHex(val & 0xF));
        return builder.toString();
    }

    private static char toHex(int bytePart) {
        if (bytePart <= 9) {
            // Maps 0–9 to '0'–'9' and 10–15 to 'A'–'F' (0x37 + 11 = 'B').
            return (char) (bytePart + 0x30);
        }
        return (char) (bytePart + 0x37);
    }

    public String formatFromDateField() {
        return FORMATTER.format(getFromDate());
    }

    public String formatToDateField() {
        return FORMATTER.format(getToDate());
    }

    public String getAlias() {
        return alias;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public String getSignature() {
        return signature;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
