package com.bumptech.glide.load;

import i1.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import o1.t_2;

public final class a_2 {
    public static int a(b_2 arrayPool, InputStream ins, List<ImageHeaderParser> list) throws IOException {
        if (ins == null) {
            return -1;
        }
        InputStream rinps = !ins.markSupported() ? new t_2(ins, arrayPool) : ins;
        rinps.mark(5242880);
        int orientation = -1;
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser parser = list.get(i);
            try {
                orientation = parser.c(rinps, arrayPool);
                if (orientation != -1) {
                    break;
                }
                i++;
            } finally {
                rinps.reset();
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType b(b_2 arrayPool, InputStream ins, List<ImageHeaderParser> parserList) throws IOException {
        if (ins == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream rinps = !ins.markSupported() ? new t_2(ins, arrayPool) : ins;
        rinps.mark(5242880);
        int size = parserList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parserList.get(i);
            try {
                ImageHeaderParser.ImageType imageType = parser.b(rinps);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                rinps.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parserList, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parserList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parserList.get(i);
            try {
                ImageHeaderParser.ImageType imageType = parser.a(buffer);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                A1.a_2.c(buffer);
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
