// Backend replacement for tests and the start: a stand-in for the app's server, the juhe.cn checks and the upload host. This file: multipart bodies and placeholder PNGs of the upload host.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * 上传主机替身的字节处理：取出 multipart/form-data 中的文件部分；生成占位 PNG。
 */
class Multipart {
    /** 第一个带 filename 的部分的内容；没有则取最大的部分 */
    static byte[] firstFile(byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] best = null;
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head > 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                int end = next - 2 >= head + 4 ? next - 2 : next;
                byte[] part = java.util.Arrays.copyOfRange(body, head + 4, end);
                if (headers.contains("filename=")) return part;
                if (best == null || part.length > best.length) best = part;
            }
            at = next;
        }
        return best;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}

/** 单色占位 PNG（种子数据里的示例图、协议图等） */
class Png {
    static byte[] solid(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[(w * 3 + 1) * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int o = y * (w * 3 + 1) + 1 + x * 3;
                    raw[o] = (byte) (rgb >> 16);
                    raw[o + 1] = (byte) (rgb >> 8);
                    raw[o + 2] = (byte) rgb;
                }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream s = new DataOutputStream(out);
            s.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(s, "IHDR", ihdr.toByteArray());
            chunk(s, "IDAT", z.toByteArray());
            chunk(s, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream s, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        s.writeInt(data.length);
        s.write(t);
        s.write(data);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        s.writeInt((int) c.getValue());
    }
}
