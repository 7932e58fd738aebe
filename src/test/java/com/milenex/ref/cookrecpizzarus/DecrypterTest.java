package com.milenex.ref.cookrecpizzarus;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class DecrypterTest
{
    // Made-up key: zero masks, a table where each position keeps its byte, seedLength padding bytes.
    private static Decrypter madeUpKey(int seedLength)
    {
        Decrypter decrypter = new Decrypter();
        for (int y = 0; y < 1024; ++y)
            decrypter.indexTable[y] = y;
        decrypter.seed = new byte[seedLength];
        return decrypter;
    }

    private static byte[] letters(int length)
    {
        byte[] data = new byte[length];
        for (int i = 0; i < length; ++i)
            data[i] = (byte)('a' + i % 26);
        return data;
    }

    @Test
    public void placeholderKeyDecryptsHandLaidInput()
    {
        // With the placeholder key each block turns left by one and its last 24 bytes are dropped.
        byte[] text = "Grüße, €uro ✓".getBytes(StandardCharsets.UTF_8);
        // One leading byte and 23 trailing zeros: after the left turn the text comes first, then
        // the 24 bytes that get dropped.
        byte[] data = new byte[1 + text.length + 23];
        System.arraycopy(text, 0, data, 1, text.length);

        assertEquals("Grüße, €uro ✓", new Decrypter().decrypt(data));
    }

    @Test
    public void bothMasksIndexTheKeyByPositionCountedFromOne()
    {
        Decrypter decrypter = madeUpKey(0);
        decrypter.maskBefore[1] = 0x01;
        decrypter.maskBefore[0] = 0x02;
        decrypter.maskAfter[1] = 0x04;
        decrypter.maskAfter[0] = 0x08;
        byte[] data = new byte[1024];
        Arrays.fill(data, (byte)'a');
        String expected = new String(data, StandardCharsets.US_ASCII);
        data[0] = (byte)('a' ^ 0x01 ^ 0x04);
        // The last byte, position 1024, takes its masks from entry 0.
        data[1023] = (byte)('a' ^ 0x02 ^ 0x08);

        assertEquals(expected, decrypter.decrypt(data));
    }

    @Test
    public void permutationOfFullAndShortLastBlock()
    {
        // Shuffled table 1, 2, ..., 1023, 0: in a short block the entries not below its size are
        // skipped, leaving 1, ..., n - 1, 0. Either way the swaps turn bytes 1..n-1 right by one.
        Decrypter decrypter = madeUpKey(0);
        for (int y = 0; y < 1024; ++y)
            decrypter.indexTable[y] = (y + 1) % 1024;
        byte[] plain = letters(1024 + 10);
        byte[] data = plain.clone();
        for (int start = 0; start < plain.length; start += 1024)
        {
            int n = Math.min(1024, plain.length - start);
            // Turns bytes 1..n-1 of each block left by one; the 10-byte last block covers the
            // short case.
            for (int j = 1; j < n; ++j)
                data[start + j] = plain[start + 1 + j % (n - 1)];
        }

        assertEquals(new String(plain, StandardCharsets.US_ASCII), decrypter.decrypt(data));
    }

    @Test
    public void paddingIsDroppedAtTheEndOfEveryBlock()
    {
        byte[] data = letters(1024 + 5);
        String all = new String(data, StandardCharsets.US_ASCII);

        // Each block loses two bytes: 1022 of the first 1024 are kept, then 3 of the last 5.
        assertEquals(all.substring(0, 1022) + all.substring(1024, 1027), madeUpKey(2).decrypt(data));
    }
}
