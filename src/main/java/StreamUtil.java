import java.io.IOException;
import java.io.InputStream;

/**
 * Reads numbers as DataOutputStream writes them.
 */
final class StreamUtil {

    /**
     * A big-endian int; an end of the stream or an error reads as -1 bytes.
     */
    static int readInt(InputStream in)
    {

        int value = 0;
        for (int i = 0; i < 4; i++)
        {
            int b;
            try
            {
                b = in.read();
            }
            catch (IOException e)
            {
                b = -1;
            }
            value = (value << 8) | (b & 0xff);
        }
        return value;

    }
}
