/*
 * Stand-in for the irrigation controller device (not its firmware): a plain TCP server on
 * loopback that lets the app's own code run and be tested here.
 *
 *   java stubs/IrrigationController.java PORT      (PORT 0 takes a free one)
 *
 * It keeps four key states ('0' off, '1' on) in the order B1, B2, E1, E2. Every frame starts with
 * its type byte:
 *   3 and four characters, one per key: '0' or '1' sets that key, 'X' or 'A' leaves it;
 *   2 and the 1200 schedule bytes (120 rows of 10 values), which are stored.
 * Each frame is answered with 3 and the four states. A connection stays open for further frames.
 * It prints a line for each frame it takes, and a line of four '0'/'1' on standard input becomes
 * its own new states, as its schedule would switch them.
 */

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class IrrigationController {
    static final int KEYS_FRAME = 3;
    static final int SCHEDULE_FRAME = 2;
    static final byte[] states = "0000".getBytes();
    static final byte[] schedules = new byte[1200];

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalPort() + ", keys " + keys());
        Thread console = new Thread(IrrigationController::readConsole);
        console.setDaemon(true);
        console.start();
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void readConsole() {
        try {
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = console.readLine()) != null; ) {
                if (line.trim().matches("[01]{4}")) {
                    synchronized (states) {
                        System.arraycopy(line.trim().getBytes(), 0, states, 0, 4);
                    }
                    System.out.println("keys set from the console: " + keys());
                } else {
                    System.out.println("expected four 0/1 characters, as 1010");
                }
            }
        } catch (IOException e) {
            System.out.println("console closed: " + e);
        }
    }

    static void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            for (int type; (type = in.read()) >= 0; ) {
                if (type == KEYS_FRAME) {
                    byte[] command = new byte[4];
                    in.readFully(command);
                    synchronized (states) {
                        for (int i = 0; i < 4; i++)
                            if (command[i] == '0' || command[i] == '1')
                                states[i] = command[i];
                    }
                    System.out.println("frame 3 " + new String(command) + ": keys " + keys());
                } else if (type == SCHEDULE_FRAME) {
                    in.readFully(schedules);
                    StringBuilder values = new StringBuilder();
                    for (byte value : schedules)
                        values.append(' ').append(value);
                    System.out.println("frame 2 schedules stored:" + values);
                } else {
                    System.out.println("frame " + type + " unknown: connection closed");
                    return;
                }
                byte[] reply = new byte[5];
                reply[0] = KEYS_FRAME;
                synchronized (states) {
                    System.arraycopy(states, 0, reply, 1, 4);
                }
                out.write(reply);
                out.flush();
            }
            System.out.println("connection closed by the app");
        } catch (IOException e) {
            System.out.println("connection ended: " + e);
        }
    }

    static String keys() {
        synchronized (states) {
            return new String(states);
        }
    }
}
