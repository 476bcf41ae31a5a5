/*
 * Reads bits most-significant first from data between position and limit, with bitOffset counting
 * the bits already used in the current byte. Every step onto a new byte asks isEmulationPrevention
 * whether that byte is a 3 after two zero bytes and, if so, steps over it, so readers never see
 * it. Exp-Golomb values are read as a run of zero bits, a one, and as many suffix bits as there
 * were zeros. checkValid runs after every move and on reset.
 */
package unnamed;

public final class ExpGolombBitReader {
    public byte[] data;
    public int limit;
    public int position;
    public int bitOffset;

    public ExpGolombBitReader(byte[] data, int position, int limit) {
        reset(data, position, limit);
    }

    public final void checkValid() {
        // Position may equal limit only when no bit of that byte has been used, meaning the reader
        // sits exactly at the end.
        boolean result = position >= 0 &&
                (position < limit || (position == limit && bitOffset == 0));
        Assertions2.checkState(result);
    }

    public void byteAlign() {
        // Example: bitOffset 3 skips 5 bits to reach the next byte start; at bitOffset 0 nothing
        // moves.
        if (bitOffset > 0) {
            skipBits(8 - bitOffset);
        }
    }

    public boolean canSkipBits(int numBits) {
        // Mirrors skipBits on local copies; e.g. bitOffset 6 and numBits 12 give one byte and bit
        // 10, normalized below to two bytes and bit 2.
        int numBytes = numBits / 8;
        int newByteOffset = position + numBytes;
        int newBitOffset = bitOffset + (numBits - (numBytes * 8));
        if (newBitOffset > 7) {
            newByteOffset++;
            newBitOffset -= 8;
        }
        // Each emulation byte in range pushes the target one byte further; scanning stops once the
        // target reaches limit.
        for (int pos = position + 1; pos <= newByteOffset && newByteOffset < limit; pos++) {
            if (isEmulationPrevention(pos)) {
                // Skip the next byte to account for emulation prevention.
                newByteOffset++;
                pos += 2;
            }
        }

        return newByteOffset < limit || (newByteOffset == limit && newBitOffset == 0);
    }

    public boolean canReadExpGolombCodedNum() {
        int initialByteOffset = position;
        int initialBitOffset = bitOffset;
        int leadingZeros = 0;
        // Reading consumes bits, so position and bitOffset are saved first and restored below.
        while (position < limit && !readBit()) {
            leadingZeros++;
        }
        boolean hitLimit = position == limit;
        position = initialByteOffset;
        bitOffset = initialBitOffset;
        // A code with n leading zeros spans n zeros, the one bit and n suffix bits, so 2n + 1 bits
        // from the saved start; e.g. 00101 gives n = 2 and 5 bits.
        return !hitLimit && canSkipBits(leadingZeros * 2 + 1);
    }

    public boolean readBit() {
        // read bit
        boolean bit = (data[position] & (0x80 >> bitOffset)) != 0;
        advanceBit();
        return bit;
    }

    public int readBits(int numBits) {
        int returnValue = 0;

        // read whole bytes from data into |returnValue| while more than a byte of bits remains.
        bitOffset += numBits;
        while (bitOffset > 8) {
            bitOffset -= 8;
            int currentByteAsInt = data[position] & 0xFF;
            // Each full byte is shifted left by the number of bits still to come after it.
            returnValue |= currentByteAsInt << bitOffset;
            // account for skipped byte if emulation prevention is needed
            int bytesToSkip = isEmulationPrevention(position + 1) ? 2 : 1;
            position += bytesToSkip;
        }

        int currentByteAsInt = data[position] & 0xFF;

        returnValue |= currentByteAsInt >> (8 - bitOffset);

        // Example: bitOffset 4 and numBits 12 give an end of 16; the first byte enters shifted by
        // 8, the second shifted right by 0, and the 12-bit mask drops the first byte's
        // already-read high nibble.
        returnValue &= -1 >>> (32 - numBits);

        // Ending exactly on a byte boundary moves to the next byte, stepping over an emulation
        // byte too.
        if (bitOffset == 8) {
            bitOffset = 0;
            // account for skipped byte if emulation prevention is needed
            int bytesToSkip = isEmulationPrevention(position + 1) ? 2 : 1;
            position += bytesToSkip;
        }

        checkValid();

        return returnValue;
    }

    public final int readExpGolombCodeNum() {
        int numZeros = 0;
        while (!readBit()) {
            numZeros++;
        }

        // The value is 2^n - 1 plus the n suffix bits; e.g. 00111 gives n = 2 and suffix 3, so 6.
        return (1 << numZeros) - 1 + (numZeros > 0 ? readBits(numZeros) : 0);
    }

    public int readSignedExpGolombCodeNum() {
        int codeNum = readExpGolombCodeNum();
        // Odd codes map to positive and even codes to negative: 0→0, 1→1, 2→-1, 3→2, 4→-2.
        return ((codeNum % 2 == 0 ? -1 : 1) * ((codeNum + 1) / 2));
    }

    public int readUnsignedExpGolombCodeNum() {
        return readExpGolombCodeNum();
    }

    public void reset(byte[] data, int start, int limit) {
        this.data = data;
        this.position = start;
        this.limit = limit;
        this.bitOffset = 0;
        checkValid();
    }

    public final boolean isEmulationPrevention(int offset) {
        // Offsets below 2 lack two preceding bytes, and offsets at or past limit are outside the
        // readable range.
        return offset >= 2 && offset < limit
                && data[offset] == 3
                && data[offset - 2] == 0
                && data[offset - 1] == 0;
    }

    public void advanceBit() {
        bitOffset++;
        if (bitOffset == 8) {
            bitOffset = 0;
            // account for possible skipped byte for emulation prevention
            position += isEmulationPrevention(position + 1) ? 2 : 1;
        }
        checkValid();
    }

    public void skipBits(int bits) {
        int oldPosition = position;
        int numBytes = bits / 8;
        position += numBytes;
        bitOffset += bits - (numBytes * 8);
        if (bitOffset > 7) {
            position++;
            bitOffset -= 8;
        }
        // Checks each byte stepped onto; every emulation byte found pushes position one byte
        // further.
        for (int pos = oldPosition + 1; pos <= position; pos++) {
            if (isEmulationPrevention(pos)) {
                // Skip the next byte to account for emulation prevention.
                position++;
                pos += 2;
            }
        }
        checkValid();
    }
}
