/*
 * Reads the fields of downloaded map data in order: UTF-8 text whose fields are split by ';',
 * white space around a field left out. A missing field, or a number that is not one, throws.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Reader {
    private final String data;
    private int pos;

    public Reader(byte[] bytes) throws UnsupportedEncodingException {
        this.data = new String(bytes, "UTF-8");
    }

    public String readString() {
        if (this.pos >= this.data.length()) {
            throw new RuntimeException("missing field");
        }
        int end = this.data.indexOf(';', this.pos);
        if (end < 0) {
            end = this.data.length();
        }
        String field = this.data.substring(this.pos, end).trim();
        this.pos = end + 1;
        return field;
    }

    public int readValue() {
        return Integer.parseInt(this.readString());
    }

    public int readId() {
        return this.readValue();
    }
}
