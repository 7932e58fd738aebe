/*
 * Reads the whole file named by the first argument and prints the text that Decrypter recovers
 * from its bytes.
 */
import com.milenex.ref.cookrecpizzarus.Decrypter;

import java.nio.file.Files;
import java.nio.file.Paths;

public class DecryptFile
{
    public static void main(String[] args) throws Exception
    {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any file is read.
        byte[] data = Files.readAllBytes(Paths.get(args[0]));
        System.out.println(new Decrypter().decrypt(data));
    }
}
