import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the server the program talks to, which is not part of this project. It accepts
 * connections on this machine and prints each line it receives with the number of the connection
 * it came on. Start: java stubs/LineServer.java [port] (5050 by default).
 */
public final class LineServer {

    public static void main(String[] args) throws IOException
    {

        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalSocketAddress());
        for (int n = 1; ; n++)
        {
            Socket socket = server.accept();
            int connection = n;
            System.out.println("[" + connection + "] connected");
            new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")))
                {
                    for (String line; (line = in.readLine()) != null; )
                    {
                        System.out.println("[" + connection + "] " + line);
                    }
                }
                catch (IOException e)
                {
                    System.out.println("[" + connection + "] " + e);
                }
                System.out.println("[" + connection + "] closed");
            }).start();
        }

    }
}
