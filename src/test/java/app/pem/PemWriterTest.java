/*
 * Writes a PEM object with two headers and 100 random bytes, then parses the text back by hand. It
 * checks the BEGIN and END lines, the header lines, the line wrapping and the decoded content.
 */
package app.pem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class PemWriterTest {

    @Test
    public void writtenObjectReadsBackAsTheSameBytesAndHeaders() throws IOException {
        PemObject object = new PemObject();
        object.type = "TEST DATA";
        object.headers = Arrays.asList(new EmptyValue("Proc-Type", "4,ENCRYPTED"), new EmptyValue("DEK-Info", "AES-128-CBC,00FF"));
        object.content = new byte[100];
        new Random(1).nextBytes(object.content);
        StringWriter out = new StringWriter();
        PemWriter writer = new PemWriter(out);
        writer.writeObject(object);
        writer.flush();

        // Splitting on an optional CR before LF accepts either line ending.
        List<String> lines = Arrays.asList(out.toString().split("\r?\n"));
        assertEquals("-----BEGIN TEST DATA-----", lines.get(0));
        List<EmptyValue> headers = new ArrayList<>();
        int i = 1;
        // Header lines run until the first empty line, which separates them from the Base64 body;
        // each line splits at its first colon-space only.
        for (; !lines.get(i).isEmpty(); i++) {
            String[] parts = lines.get(i).split(": ", 2);
            headers.add(new EmptyValue(parts[0], parts[1]));
        }
        assertEquals(object.headers, headers);
        // 100 bytes are 136 Base64 characters: lines of 64, 64 and 8.
        List<String> body = lines.subList(i + 1, lines.size() - 1);
        // The body lies between the blank line and the END line, so the last line of 8 characters
        // ends short of a full 64.
        assertEquals(Arrays.asList(64, 64, 8), Arrays.asList(body.get(0).length(), body.get(1).length(), body.get(2).length()));
        assertArrayEquals(object.content, Base64.getDecoder().decode(String.join("", body)));
        assertEquals("-----END TEST DATA-----", lines.get(lines.size() - 1));
    }
}
