/*
 * Checks THJava.sendRaw against the Phone loopback server: lines for different slots travel on
 * separate connections, and a send that could not connect is followed by a fresh connection on the
 * next send.
 */
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ServerTest {

    @Test
    public void eachSlotSendsOnItsOwnConnection() throws Exception
    {

        Phone.start();
        Phone.listen();
        THJava.sendRaw(0, "<a>\r\n");
        THJava.sendRaw(1, "<b>\r\n");
        THJava.sendRaw(0, "<c>\r\n");
        // Compared as sets because lines from separate connections can reach the queue in either
        // order.
        assertEquals(new HashSet<String>(Arrays.asList("1 <a>", "2 <b>", "1 <c>")),
                new HashSet<String>(Arrays.asList(Phone.line(), Phone.line(), Phone.line())));

    }

    @Test
    public void aFailedConnectionIsOpenedAgainOnTheNextSend() throws Exception
    {

        Phone.start();
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("server.address", "socket://localhost:" + closed.getLocalPort());
        // This send cannot connect, since the port was closed; the following send must still get
        // through.
        THJava.sendRaw(2, "<lost>\r\n");
        Phone.listen();
        THJava.sendRaw(2, "<d>\r\n");
        // substring(2) drops the connection number and its space.
        assertEquals("<d>", Phone.line().substring(2));

    }
}
