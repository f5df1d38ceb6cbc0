/*
 * Writes a PemObject as text: a BEGIN line with the type, any headers as name-colon-value lines
 * followed by a blank line, then the content base64-encoded with the shared Base64Codec encoder
 * and split into lines, then an END line. Output goes through BufferedWriter, so it may stay
 * buffered until the caller flushes or closes.
 */
package app.pem;

import app.encoding.Base64Codec;
import org.bouncycastle.util.encoders.Base64Encoder;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;


public final class PemWriter extends BufferedWriter {
    public char[] buf = new char[64];

    public PemWriter(Writer writer) {
        super(writer);
    }

    public final void writeObject(PemObject pemObject) throws IOException {
        String type = pemObject.type;
        write("-----BEGIN " + type + "-----");
        newLine();
        List headers = pemObject.headers;
        // headers must not be null. With an empty list, no blank separator line is written.
        if (!headers.isEmpty()) {
            Iterator it = headers.iterator();
            while (it.hasNext()) {
                EmptyValue header = (EmptyValue) it.next();
                // A null entry throws NullPointerException here, before any part of that header is
                // written.
                header.getClass();
                String value = header.value;
                write(header.name);
                write(": ");
                write(value);
                newLine();
            }
            newLine();
        }
        byte[] content = pemObject.content;
        int length = content.length;
        Base64Encoder base64Encoder = Base64Codec.encoder;
        base64Encoder.getClass();
        // Presized to the padded base64 length: 5 bytes give (5 + 2) / 3 * 4 = 8 characters.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(((length + 2) / 3) * 4);
        try {
            base64Encoder.encode(content, 0, length, stream);
        } catch (Exception e) {
            // Any encoding failure is rethrown as IllegalStateException, with the original exception
            // kept as the cause.
            throw new IllegalStateException("exception encoding base64 string: " + e.getMessage(), e);
        }
        byte[] encoded = stream.toByteArray();
        // Write the encoded bytes in lines of buf.length characters.
        int offset = 0;
        // Empty content encodes to nothing, so the END line follows the headers directly.
        while (offset < encoded.length) {
            int count = 0;
            while (true) {
                char[] chars = this.buf;
                // Stops at a full 64-character buffer or at the end of the encoded bytes. For
                // example, 100 encoded characters give a 64-character line and then a 36-character
                // line.
                if (count == chars.length || offset + count >= encoded.length) {
                    break;
                }
                chars[count] = (char) encoded[offset + count];
                count++;
            }
            write(this.buf, 0, count);
            newLine();
            // Advancing by the full buffer length is correct, because only the last line can be
            // short and that line ends the loop.
            offset += this.buf.length;
        }
        write("-----END " + type + "-----");
        newLine();
    }
}
