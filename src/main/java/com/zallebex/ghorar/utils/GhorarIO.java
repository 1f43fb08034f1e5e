package com.zallebex.ghorar.utils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the data files: big-endian int32 values, and strings stored as an int32 count followed by
 * that many int16 glyph codes.
 */
public class GhorarIO {

    public static int readInt32(DataInputStream dis) throws IOException {
        return dis.readInt();
    }

    public static StringBuffer readString(DataInputStream dis) throws IOException {
        // A negative count throws NegativeArraySizeException; running out of data throws
        // EOFException, which callers use to stop reading.
        short[] codes = new short[dis.readInt()];
        for (int i = 0; i < codes.length; i++)
            codes[i] = dis.readShort();
        return AndroidStringDecoder.decodeString(codes);
    }
}
