/*
 * The first parser in list order that gives an answer other than -1 or UNKNOWN wins, and later
 * parsers are never consulted. A null stream or buffer, an empty list, or no parser that
 * recognises the image gives -1 or UNKNOWN. A stream that cannot be marked is wrapped in a
 * RecyclableBufferedInputStream backed by the ArrayPool, so reset can work on it.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs a list of header parsers over an image until one of them knows its orientation or type. The
 * stream or buffer is rewound after each parser, so the caller can still read the image.
 */
public final class ImageHeaderReader {
    public static int getOrientation(ArrayPool arrayPool, InputStream ins, List<ImageHeaderParser> list) throws IOException {
        if (ins == null) {
            return -1;
        }
        // mark and reset need mark support; wrapping is what lets every parser start reading from
        // the same first byte.
        InputStream rinps = !ins.markSupported() ? new RecyclableBufferedInputStream(ins, arrayPool) : ins;
        // The read limit is 5 MiB (5 × 1024 × 1024 bytes); a parser that reads beyond it could
        // make reset fail.
        rinps.mark(5242880);
        int orientation = -1;
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser parser = list.get(i);
            try {
                orientation = parser.getOrientation(rinps, arrayPool);
                // The finally block still runs on this break, so the stream is rewound before the
                // orientation is returned.
                if (orientation != -1) {
                    break;
                }
                // The increment sits inside the try, so a parser that throws ends the loop: the
                // stream is reset and the exception propagates.
                i++;
            } finally {
                rinps.reset();
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType getType(ArrayPool arrayPool, InputStream ins, List<ImageHeaderParser> parserList) throws IOException {
        if (ins == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream rinps = !ins.markSupported() ? new RecyclableBufferedInputStream(ins, arrayPool) : ins;
        rinps.mark(5242880);
        int size = parserList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parserList.get(i);
            try {
                ImageHeaderParser.ImageType imageType = parser.getType(rinps);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                rinps.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Buffer form of getType: each parser reads from the same ByteBuffer, which is rewound after
     * each attempt, including the one that gives the answer.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parserList, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parserList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parserList.get(i);
            try {
                ImageHeaderParser.ImageType imageType = parser.getType(buffer);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                ByteBufferUtil.rewind(buffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
