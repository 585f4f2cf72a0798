import java.io.IOException;
import java.io.InputStream;

/**
 * Reads up to limit bytes of its source on its own thread (run) while another thread reads them
 * here, waiting for bytes not yet read. ownsInput closes the source on close.
 */
final class ResourceLoader extends InputStream implements Runnable {

    boolean ownsInput = true;
    int limit;
    private InputStream source;
    private byte[] data = new byte[0];
    private int count, position;
    private boolean finished;

    ResourceLoader(InputStream source)
    {

        this.source = source;

    }

    public void run()
    {

        byte[] buffer = new byte[limit];
        synchronized (this)
        {
            data = buffer;
        }
        int filled = 0;
        try
        {
            int n;
            while (filled < limit && (n = source.read(buffer, filled, limit - filled)) >= 0)
            {
                filled += n;
                synchronized (this)
                {
                    count = filled;
                    notifyAll();
                }
            }
        }
        catch (IOException e)
        {
        }
        synchronized (this)
        {
            finished = true;
            notifyAll();
        }

    }

    /**
     * The next byte, or -1 once the source is read up to the limit or has ended.
     */
    public synchronized int read()
    {

        while (position >= count && !finished)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                return -1;
            }
        }
        return position < count ? data[position++] & 0xff : -1;

    }

    public synchronized void reset()
    {

        count = 0;
        position = 0;
        finished = false;

    }

    void readFully(byte[] b)
    {

        for (int i = 0; i < b.length; i++)
        {
            b[i] = (byte)read();
        }

    }

    public void close()
    {

        synchronized (this)
        {
            finished = true;
            notifyAll();
        }
        if (ownsInput)
        {
            try
            {
                source.close();
            }
            catch (IOException e)
            {
            }
        }

    }
}
