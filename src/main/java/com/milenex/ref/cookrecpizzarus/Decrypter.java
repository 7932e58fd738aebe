/*
 * Decodes a byte array into a UTF-8 string in four passes: it XORs with maskBefore, undoes a swap
 * permutation within each 1024-byte block using indexTable, XORs with maskAfter, then drops
 * seed.length trailing bytes from each block. The input array is overwritten in place, and the key
 * fields are only read.
 */
package com.milenex.ref.cookrecpizzarus;

import java.io.UnsupportedEncodingException;

public class Decrypter
{
    int[] indexTable;
    byte[] seed;
    byte[] maskBefore;
    byte[] maskAfter;

    public String decrypt(byte[] data)
    {
        int length = data.length;
        int[] blockIndexes = new int[1024];
        String str = "error while decoding";

        // Undo the outer XOR mask
        int pos = 1;
        while (pos <= length)
        {
            // Byte index pos-1 uses mask[pos mod 1024], so index 1023 uses mask[0].
            int keyPos = pos;
            while (keyPos >= 1024)
                keyPos -= 1024;
            data[(pos - 1)] = ((byte)(data[(pos - 1)] ^ this.maskBefore[keyPos]));
            ++pos;
        }

        // Undo the per-block byte permutation
        pos = 0;
        while (pos < length)
        {
            int blockSize = length - pos;
            if (blockSize > 1024)
                blockSize = 1024;

            int x = 0;
            for (int y = 0; y <= 1023; ++y)
            {
                // Only indexes below blockSize are kept, so a short final block can use the same
                // table; if indexTable is a permutation of 0..1023, exactly blockSize entries
                // remain.
                if (this.indexTable[y] >= blockSize)
                    continue;

                blockIndexes[(x++)] = this.indexTable[y];
            }

            // The swaps run from the last position down, and a different order would give a
            // different permutation.
            for (int k = blockSize - 1; k >= 0; --k)
            {
                byte b = data[(k + pos)];
                data[(k + pos)] = data[(blockIndexes[k] + pos)];
                data[(blockIndexes[k] + pos)] = b;
            }

            pos += 1024;
        }

        // Undo the inner XOR mask
        pos = 1;
        while (pos <= length)
        {
            int keyPos = pos;
            while (keyPos >= 1024)
                keyPos -= 1024;
            data[(pos - 1)] = ((byte)(data[(pos - 1)] ^ this.maskAfter[keyPos]));
            ++pos;
        }

        // Drop the padding bytes at the end of every 1024-byte block
        int paddingTotal = (length - 1) / 1024 * this.seed.length + this.seed.length;
        byte[] result = new byte[length - paddingTotal];
        int src = 0;
        for (int dst = 0; src < length; ++src)
        {
            int blockStart = src / 1024 * 1024;
            int blockLen;
            if (length - blockStart > 1024)
                blockLen = 1024;
            else
                blockLen = length - blockStart;
            if (src < blockStart + blockLen - this.seed.length)
                result[(dst++)] = data[src];
        }
        try
        {
            str = new String(result, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }

        // The fallback text is returned only if UTF-8 is unsupported.
        return str;
    }

    public Decrypter()
    {
        // Key material (placeholder values)
        maskAfter = new byte[1024];
        indexTable = new int[1024];
        seed = new byte[24];
        maskBefore = new byte[1024];
    }
}
