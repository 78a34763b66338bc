/*
 * Checks two things. RuleValidator must accept or reject values and lists according to each kind's
 * range, and it must throw rather than return false on a value of the wrong type or on null.
 * Glide's ImageHeaderReader must find the orientation and type in hand-built JPEG and PNG headers,
 * from markable streams, unmarkable streams and byte buffers. The reader must also leave a
 * markable stream and a buffer where it found them, and null input must yield -1 or UNKNOWN.
 */
package com.example.myqiblafinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderReader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import validation.RuleValidator;

@RunWith(RobolectricTestRunner.class)
public class ValidationAndImageHeaderTest {
    // SOI, APP1 "Exif" with a big-endian TIFF IFD holding one tag: orientation (0x0112) = 6.
    private static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9);
    // PNG signature and an IHDR of 1x1, 8 bits, color type 2 (RGB, no alpha).
    private static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0);
    /**
     * The reader tries each parser in this one-element list and borrows its read buffers from the
     * pool.
     */
    private final List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
    private final LruArrayPool pool = new LruArrayPool();

    /**
     * Taking ints lets 0xFF and char literals be written without casts; the (byte) cast keeps the
     * low 8 bits, so 0xFF is stored as -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    /**
     * The value is passed as Object, so the kind alone decides what type it is cast to, which is
     * what the throw tests rely on.
     */
    private static boolean valid(int kind, Object value) {
        return new RuleValidator(kind).isValidValue(value);
    }

    @Test
    public void valuesAndListsFollowTheirKindsRanges() {
        // For kinds 1 and 13, doubles must lie in the closed range 0..1: both ends pass, 0.01
        // outside either end fails, and so does NaN.
        for (int kind : new int[]{1, 13}) {
            assertTrue(valid(kind, 0.0) && valid(kind, 1.0));
            assertFalse(valid(kind, -0.01) || valid(kind, 1.01) || valid(kind, Double.NaN));
        }
        // Each of these kinds, 99 included, accepts 0 and rejects -1, so negative longs are out.
        for (int kind : new int[]{0, 2, 5, 6, 28, 99}) {
            assertTrue(valid(kind, 0L));
            assertFalse(valid(kind, -1L));
        }
        // A lone space passes and only the empty string fails, so length counts here, not
        // blankness.
        for (int kind : new int[]{8, 23}) {
            assertTrue(valid(kind, " "));
            assertFalse(valid(kind, ""));
        }
        // Kind 24 accepts 0 through 99 inclusive.
        assertTrue(valid(24, 0L) && valid(24, 99L));
        assertFalse(valid(24, 100L) || valid(24, -1L));
        // For lists, each of these kinds requires at least one element, whatever kind its single
        // values have.
        for (int kind : new int[]{0, 10, 14, 20, 1}) {
            assertTrue(new RuleValidator(kind).isValid(List.of("x")));
            assertFalse(new RuleValidator(kind).isValid(List.of()));
        }
    }

    @Test
    public void wrongTypeOrNullThrows() {
        // Kind 1 casts to Double, kind 2 to Long and kind 8 to String, so a mismatched boxed type
        // throws on the cast.
        assertThrows(ClassCastException.class, () -> valid(1, 1L));
        assertThrows(ClassCastException.class, () -> valid(2, "1"));
        assertThrows(ClassCastException.class, () -> valid(8, 1L));
        assertThrows(NullPointerException.class, () -> valid(1, null));
        assertThrows(NullPointerException.class, () -> valid(24, null));
        assertThrows(NullPointerException.class, () -> valid(23, null));
        // A null list throws as well, instead of counting as empty.
        assertThrows(NullPointerException.class, () -> new RuleValidator(0).isValid(null));
    }

    @Test
    public void headerOrientationAndTypeFromStreamsAndBuffers() throws Exception {
        InputStream jpeg = new ByteArrayInputStream(JPEG);
        // ByteArrayInputStream supports mark, so the reader rewinds after reading. available()
        // still equals the full length, and that is what lets getType read the same stream from
        // the start.
        assertEquals(6, ImageHeaderReader.getOrientation(pool, jpeg, parsers));
        assertEquals(JPEG.length, jpeg.available());
        assertEquals(ImageType.JPEG, ImageHeaderReader.getType(pool, jpeg, parsers));
        assertEquals(JPEG.length, jpeg.available());
        // Reporting no mark support sends the reader down its path for unmarkable streams; only
        // the type is asserted there, not the position.
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(PNG)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(ImageType.PNG, ImageHeaderReader.getType(pool, noMark, parsers));
        ByteBuffer buffer = ByteBuffer.wrap(PNG);
        assertEquals(ImageType.PNG, ImageHeaderReader.getType(parsers, buffer));
        // The buffer's position is still 0, so reading the header did not advance it.
        assertEquals(0, buffer.position());
        // Null input yields -1 or UNKNOWN rather than an exception.
        assertEquals(-1, ImageHeaderReader.getOrientation(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, ImageHeaderReader.getType(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, ImageHeaderReader.getType(parsers, null));
    }
}
