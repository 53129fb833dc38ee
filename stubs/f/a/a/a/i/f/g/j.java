// Stand-in for a class of an image-metadata library fork that no registry serves: reads and writes a JPEG's Photoshop APP13 segment, whose IPTC datasets keep their record
// numbers; the other segments and resource blocks are copied as they were.
package f.a.a.a.i.f.g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import f.a.a.a.d_2;
import f.a.a.a.e_2;
import f.a.a.a.h.m.a_2;

public class j {
    private static final byte[] PHOTOSHOP = "Photoshop 3.0\0".getBytes(StandardCharsets.ISO_8859_1);
    private static final int APP13 = 0xED;
    private static final int IPTC_BLOCK = 0x0404;

    /** The APP13 data of the JPEG, or null when it has no Photoshop segment. */
    public static k read(byte[] jpeg) throws d_2 {
        List<h> records = new ArrayList<>();
        List<c_2> blocks = new ArrayList<>();
        boolean found = false;
        try {
            for (int[] s : segments(jpeg)) {
                if (!isPhotoshop(jpeg, s))
                    continue;
                found = true;
                int p = s[1] + PHOTOSHOP.length;
                while (p + 12 <= s[2] && jpeg[p] == '8' && jpeg[p + 1] == 'B' && jpeg[p + 2] == 'I' && jpeg[p + 3] == 'M') {
                    int id = u16(jpeg, p + 4);
                    int nameLength = jpeg[p + 6] & 0xff;
                    byte[] name = Arrays.copyOfRange(jpeg, p + 7, p + 7 + nameLength);
                    p += 6 + ((nameLength + 2) & ~1);
                    int size = (u16(jpeg, p) << 16) | u16(jpeg, p + 2);
                    byte[] data = Arrays.copyOfRange(jpeg, p + 4, p + 4 + size);
                    p += 4 + ((size + 1) & ~1);
                    if (id == IPTC_BLOCK)
                        readRecords(data, records);
                    else
                        blocks.add(new c_2(id, name, data));
                }
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            throw new d_2("Malformed JPEG.", e);
        }
        return found ? new k(records, blocks) : null;
    }

    /** Writes the JPEG with its Photoshop segment replaced by one made of the given data. */
    public void a(a_2 source, OutputStream output, k data) throws d_2, e_2, IOException {
        byte[] jpeg = source.a();
        List<int[]> segments;
        try {
            segments = segments(jpeg);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new d_2("Malformed JPEG.", e);
        }
        byte[] app13 = app13(data);
        if (app13.length > 65533)
            throw new e_2("The IPTC data does not fit in one segment.", null);
        output.write(jpeg, 0, 2);
        boolean written = false;
        int end = 2;
        for (int[] s : segments) {
            boolean leadingApp = s[0] >= 0xE0 && s[0] < APP13;
            if (!written && !leadingApp) {
                writeSegment(output, app13);
                written = true;
            }
            if (!isPhotoshop(jpeg, s))
                output.write(jpeg, s[1] - 4, s[2] - s[1] + 4);
            end = s[2];
        }
        if (!written)
            writeSegment(output, app13);
        output.write(jpeg, end, jpeg.length - end);
    }

    /** Each segment before the image data as {marker, data start, data end}. */
    private static List<int[]> segments(byte[] jpeg) throws d_2 {
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8)
            throw new d_2("Not a JPEG image.", null);
        List<int[]> segments = new ArrayList<>();
        int p = 2;
        while (p + 4 <= jpeg.length && (jpeg[p] & 0xff) == 0xFF) {
            int marker = jpeg[p + 1] & 0xff;
            if (marker == 0xDA || marker == 0xD9)
                break;
            int length = u16(jpeg, p + 2);
            segments.add(new int[] {marker, p + 4, p + 2 + length});
            p += 2 + length;
        }
        return segments;
    }

    private static boolean isPhotoshop(byte[] jpeg, int[] s) {
        return s[0] == APP13 && s[2] - s[1] >= PHOTOSHOP.length
                && Arrays.equals(Arrays.copyOfRange(jpeg, s[1], s[1] + PHOTOSHOP.length), PHOTOSHOP);
    }

    private static void readRecords(byte[] data, List<h> records) {
        int p = 0;
        while (p + 5 <= data.length && data[p] == 0x1C) {
            int record = data[p + 1] & 0xff;
            int dataset = data[p + 2] & 0xff;
            int length = u16(data, p + 3);
            p += 5;
            if ((length & 0x8000) != 0) {
                int count = length & 0x7fff;
                length = 0;
                for (int n = 0; n < count; n++)
                    length = (length << 8) | (data[p++] & 0xff);
            }
            records.add(new h(record, h.type(record, dataset), Arrays.copyOfRange(data, p, p + length)));
            p += length;
        }
    }

    private static byte[] app13(k data) throws IOException {
        ByteArrayOutputStream iptc = new ByteArrayOutputStream();
        List<h> records = new ArrayList<>(data.a());
        records.sort((x, y) -> Integer.compare(x.record, y.record));
        for (h r : records) {
            iptc.write(0x1C);
            iptc.write(r.record);
            iptc.write(r.b().a());
            int length = r.a().length;
            if (length < 0x8000) {
                iptc.write(length >> 8);
                iptc.write(length);
            } else {
                iptc.write(new byte[] {(byte) 0x80, 4, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
            }
            iptc.write(r.a());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PHOTOSHOP);
        for (c_2 block : data.b())
            writeBlock(out, block.id, block.name, block.data);
        writeBlock(out, IPTC_BLOCK, new byte[0], iptc.toByteArray());
        return out.toByteArray();
    }

    private static void writeBlock(ByteArrayOutputStream out, int id, byte[] name, byte[] data) throws IOException {
        out.write("8BIM".getBytes(StandardCharsets.ISO_8859_1));
        out.write(id >> 8);
        out.write(id);
        out.write(name.length);
        out.write(name);
        if ((name.length & 1) == 0)
            out.write(0);
        out.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(data);
        if ((data.length & 1) == 1)
            out.write(0);
    }

    private static void writeSegment(OutputStream output, byte[] data) throws IOException {
        output.write(new byte[] {(byte) 0xFF, (byte) APP13, (byte) ((data.length + 2) >> 8), (byte) (data.length + 2)});
        output.write(data);
    }

    private static int u16(byte[] b, int p) {
        return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
    }
}
