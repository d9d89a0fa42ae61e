package ir.zalleria.riego_inteligente;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.Abroonkesht.riego_inteligente.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

// recibir estado de las llaves, mostrar las llaves en la interfaz y controlar las llaves
public class KeyActivity extends ConnectionActivity {

    private static ImageView stateImage, keyB1Image, keyB2Image, keyE1Image, keyE2Image;

    public static boolean e2On = true;
    public static boolean e1On = true;
    public static TextView messagesView;
    public boolean b1On = true, b2On = true;
    private String command;
    private InetAddress address2;
    private byte[] packet;
    /**
     * This holds five bytes: the type byte plus one state byte for each of the four keys.
     */
    private byte[] receivedData = new byte[5];
    private static DataOutputStream output;
    private static Socket socket2;
    private static InputStream input;
    private boolean connected = true;
    private boolean writing = false;
    private String pendingText = "";
    private Handler handler2 = new Handler();
    private Handler uiHandler = new Handler();
    private Thread worker = new Thread();
    /**
     * Replies are read into this buffer, and applyStates reads a copy of its bytes 0 to 4.
     */
    byte[] readBuffer = new byte[1024];
    int readCount;

    private boolean stopped = false;

    // definir el botón para cambiar entre el Modo Manual y el Modo Automático del riego
    private void bindStateButton() {
        stateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // G.loginState 1 is automatic mode and 0 is manual mode.
                if (G.loginState == 1) {
                    // cambiar al modo manual
                    keyB1Image = findViewById(R.id.imgB1);
                    keyB2Image = findViewById(R.id.imgB2);
                    keyE1Image = findViewById(R.id.imgE1);
                    keyE2Image = findViewById(R.id.imgE2);
                    keyB1Image.setEnabled(true);
                    keyB2Image.setEnabled(true);
                    keyE1Image.setEnabled(true);
                    keyE2Image.setEnabled(true);
                    G.loginState = 0;
                    if (G.language.equals("Fa"))
                        stateImage.setImageResource(R.drawable.fmanual);
                    else
                        stateImage.setImageResource(R.drawable.emanual);
                    // This is sent as the first command in manual mode to end automatic mode on
                    // the server.
                    command = "XXXX";
                    if (connected)
                        sendCurrentState(); // enviar comando al sevidor para terminar el estado automático y paso a manual
                } else {
                    // cambiar al modo automático
                    G.loginState = 1;
                    command = "AAAA";
                    if (G.language.equals("Fa"))
                        stateImage.setImageResource(R.drawable.fautomatic);
                    else
                        stateImage.setImageResource(R.drawable.eautomatic);
                    // Only polling starts here. It reuses the socket opened by connectAndSend in
                    // onCreate and does not open a new one.
                    if (connected)
                        startPolling(); //solicitar los estados del Server en el modo automático cada dos segundos

                }
                // The mode is saved so onCreate restores the same mode next time.
                G.setLoginState(G.loginState);  // guardar el estado
            }
        });
    }


    // definir el botón para cambiar los nombres de las llaves
    private void bindLabelEditors() {
        TextView b1Label = findViewById(R.id.txtShB1);
        TextView b2Label = findViewById(R.id.txtShB2);
        TextView e1Label = findViewById(R.id.txtExit1);
        TextView e2Label = findViewById(R.id.txtExit2);
        EditText b1Edit = findViewById(R.id.editShB1);
        EditText b2Edit = findViewById(R.id.editShB2);
        EditText e1Edit = findViewById(R.id.editExit1);
        EditText e2Edit = findViewById(R.id.editExit2);

        G.loadNameKeys();
        if (G.language.equals("Fa")) {
            b1Label.setText(G.nameKeyFarsi1);
            b1Label.setTextSize(18f);
            b2Label.setText(G.nameKeyFarsi2);
            b2Label.setTextSize(18f);
            e1Label.setText(G.nameKeyFarsi3);
            e2Label.setText(G.nameKeyFarsi4);
            // The Farsi font is applied only to the labels. In Farsi, the size is left unchanged
            // for E1 and E2.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/bzar.ttf");
            b1Label.setTypeface(tf);
            b2Label.setTypeface(tf);
            e1Label.setTypeface(tf);
            e2Label.setTypeface(tf);
        } else {
            b1Label.setText(G.nameKeyEnglish1);
            b1Label.setTextSize(18f);
            b2Label.setText(G.nameKeyEnglish2);
            b2Label.setTextSize(18f);
            e1Label.setText(G.nameKeyEnglish3);
            e1Label.setTextSize(18f);
            e2Label.setText(G.nameKeyEnglish4);
            e2Label.setTextSize(18f);
        }
// hacer que el TextView sea un EditText
        b1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                b1Label.setVisibility(View.GONE);
                b1Edit.setVisibility(View.VISIBLE);
                // The box starts empty, with the current name as its hint. If it is left empty,
                // finishEditing keeps the old label and saves nothing.
                b1Edit.setText("");
                b1Edit.setHint(b1Label.getText().toString());
                // This records which label is open so finishEditing knows which one to close. 1 to
                // 4 map to B1, B2, E1, E2.
                G.rowIndex = 1;
            }
        });
        b2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                b2Label.setVisibility(View.GONE);
                b2Edit.setVisibility(View.VISIBLE);
                b2Edit.setText("");
                b2Edit.setHint(b2Label.getText().toString());
                G.rowIndex = 2;
            }
        });
        e1Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                e1Label.setVisibility(View.GONE);
                e1Edit.setVisibility(View.VISIBLE);
                e1Edit.setText("");
                e1Edit.setHint(e1Label.getText().toString());
                G.rowIndex = 3;
            }
        });

        e2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                e2Label.setVisibility(View.GONE);
                e2Edit.setVisibility(View.VISIBLE);
                e2Edit.setText("");
                e2Edit.setHint(e2Label.getText().toString());
                G.rowIndex = 4;
            }
        });

    }

    // definir el botón para el cambio de estados de las llaves (On->Off / Off->On)
    private void bindKeyImages() {
        keyB1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                // para cambiar las imágenes en el modo manual
                if (G.loginState == 0) {
                    if (b1On) {
                        keyB1Image.setImageResource(getOffImage());
                        // Commands are four characters, one per key in the order B1, B2, E1, E2.
                        // Only this key's position carries '0' or '1', and the others carry 'X'.
                        command = "0XXX";
                    } else {
                        keyB1Image.setImageResource(getOnImage());
                        command = "1XXX";
                    }
                    // This flips after the image and command are chosen, so both reflect the new
                    // state.
                    b1On = !b1On;
                    if (connected)
                        sendCurrentState(); // enviar comando al servidor
                }
            }
        });
        keyB2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                // para cambiar las imágenes en el modo manual
                if (G.loginState == 0) {
                    if (b2On) {
                        keyB2Image.setImageResource(getOffImage());
                        command = "X0XX";
                    } else {
                        keyB2Image.setImageResource(getOnImage());
                        command = "X1XX";
                    }
                    b2On = !b2On;
                    if (connected)
                        sendCurrentState(); // enviar comando al servidor
                }
            }
        });

        keyE1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                // para cambiar las imágenes en el modo manual
                if (G.loginState == 0) {
                    if (e1On) {
                        keyE1Image.setImageResource(getOffImage());
                        command = "XX0X";
                    } else {
                        keyE1Image.setImageResource(getOnImage());
                        command = "XX1X";
                    }
                    e1On = !e1On;
                    if (connected)
                        sendCurrentState(); // enviar comando al servidor
                }
            }
        });

        keyE2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing(); // terminar la edición anterior
                // para cambiar las imágenes en el modo manual
                if (G.loginState == 0) {
                    if (e2On) {
                        keyE2Image.setImageResource(getOffImage());
                        command = "XXX0";
                    } else {
                        keyE2Image.setImageResource(getOnImage());
                        command = "XXX1";
                    }
                    e2On = !e2On;
                    if (connected)
                        sendCurrentState(); // enviar comando al servidor
                }
            }
        });

    }

    // Obtener la imagen de las llaves OFF
    private int getOffImage() {
        if (G.language.equals("Fa"))
            return R.drawable.fkey_off;
        return R.drawable.key_off;

    }

    // Obtener la imagen de las llaves ON
    private int getOnImage() {
        if (G.language.equals("Fa"))
            return R.drawable.fkey_on;
        return R.drawable.key_on;
    }

    // Cerrar el socket
    private void closeSocket() {
        try {
            // null while no connection of this process has opened one
            if (socket2 != null)
                socket2.close();
        } catch (IOException ignored) {
        }
    }

    // Aqui ponemos que cuando presiona el boton 1
    public void BtnB1_click(View v) {
        finishEditing();    // terminar la edición
        // The settings page opens only in automatic mode. In manual mode, clicking a button just
        // closes any open edit.
        if (G.loginState == 1) {
            TextView b1Label = findViewById(R.id.txtShB1);   // definir el nombre de la primera llave
            Intent intent = new Intent(G.currentActivity, SettingActivity.class); // ir a la página restablecer
            intent.putExtra("TXT", b1Label.getText().toString()); // enviar el nombre de la primera llave a la página de restablecer
            // The identifier tells the settings page which input or output it is for.
            intent.putExtra("name", "Input_1"); // enviar el identificación de la transferencia de datos a la pantalla de restablecer
            startActivity(intent);  // abrir la página de restablecer
            if (G.ready) {
                // stopped is set before the socket is closed, so the reader thread's failing read
                // ends its loop instead of reading again, and the poller stops as well.
                stopped = true;
                // closeSocket runs only when G.ready says a connection was set up in onCreate.
                closeSocket();
            }
            // This activity is finished after the new one starts, so it is rebuilt, and
            // reconnects, on return.
            finish();
        }
    }
//Aqui ponemos que cuando presiona el boton 2
    public void BtnB2_click(View v) {
        finishEditing(); // terminar la edición
        if (G.loginState == 1) {
            TextView b2Label = findViewById(R.id.txtShB2);   // definir el nombre de la segunda llave
            Intent intent = new Intent(G.currentActivity, SettingActivity.class); // ir a la página restablecer
            intent.putExtra("TXT", b2Label.getText().toString()); // enviar el nombre de la segunda llave a la página de restablecer
            intent.putExtra("name", "Input_2"); // enviar el identificación de la transferencia de datos a la pantalla de restablecer
            startActivity(intent);  // abrir la página de restablecer
            if (G.ready) {
                stopped = true;
                closeSocket();
            }
            finish();
        }
    }
//Aqui ponemos que cuando presiona el boton 3
    public void BtnE1_click(View v) {
        finishEditing(); // terminar la edición
        if (G.loginState == 1) {
            TextView e1Label = findViewById(R.id.txtExit1);   // definir el nombre de la tercera llave
            Intent intent = new Intent(G.currentActivity, SettingActivity.class); // ir a la página restablecer
            intent.putExtra("TXT", e1Label.getText().toString()); // enviar el nombre de la tercera llave a la página de restablecer
            intent.putExtra("name", "Output_1"); // enviar el identificación de la transferencia de datos a la pantalla de restablecer
            startActivity(intent);  // abrir la página de restablecer
            if (G.ready) {
                stopped = true;
                closeSocket();
            }
            finish();
        }
    }
//Aqui ponemos que cuando presiona el boton 4
    public void BtnE2_click(View v) {
        finishEditing(); // terminar la edición
        if (G.loginState == 1) {
            TextView e2Label = findViewById(R.id.txtExit2);   // definir el nombre de la cuarta llave
            Intent intent = new Intent(G.currentActivity, SettingActivity.class); // ir a la página restablecer
            intent.putExtra("TXT", e2Label.getText().toString()); // enviar el nombre de la cuarta llave a la página de restablecer
            intent.putExtra("name", "Output_2"); // enviar el identificación de la transferencia de datos a la pantalla de restablecer
            startActivity(intent);  // abrir la página de restablecer
            if (G.ready) {
                stopped = true;
                closeSocket();
            }
            finish();
        }
    }

    // analizar los bytes recibidos y mostrar los estados de las llaves en la interfaz
    public final void applyStates(byte[] data) {
        // analizar el byte de la primera llave
        if (data[1] == '0') {
            // Byte 0 is the transfer type and is skipped. Any value other than the character '0'
            // counts as on. data must hold at least five bytes.
            keyB1Image = findViewById(R.id.imgB1);
            keyB1Image.setImageResource(getOffImage());
            b1On = false;
        } else {
            ((ImageView) findViewById(R.id.imgB1)).setImageResource(getOnImage());
            b1On = true;
        }

        // analizar el byte de la segunda llave
        if (data[2] == '0') {
            ((ImageView) findViewById(R.id.imgB2)).setImageResource(getOffImage());
            b2On = false;
        } else {
            ((ImageView) findViewById(R.id.imgB2)).setImageResource(getOnImage());
            b2On = true;
        }
        // analizar el byte de la tercera llave
        if (data[3] == '0') {
            ((ImageView) findViewById(R.id.imgE1)).setImageResource(getOffImage());
            e1On = false;
        } else {
            ((ImageView) findViewById(R.id.imgE1)).setImageResource(getOnImage());
            e1On = true;
        }
        // analizar el byte de la cuarta llave
        if (data[4] == '0') {
            ((ImageView) findViewById(R.id.imgE2)).setImageResource(getOffImage());
            e2On = false;
        } else {
            ((ImageView) findViewById(R.id.imgE2)).setImageResource(getOnImage());
            e2On = true;
        }

    }

    // enviar comando al server
    public synchronized void sendCommand(final byte[] array, final int size, final int type) {
        // synchronized holds the calling thread while another send is in progress, so only one
        // packet is written at a time. Callers are background threads, never the UI thread.
        while (writing) {
        }
        writing = true;
        // its own packet, so that connectAndSend's first one, not yet written, stays as it is
        byte[] packet = new byte[size + 1];  //Creating a empty array
        packet[0] = (byte) type; //  asignar el identificador de la transferencia al primer byte
        int index = 0;
        while (index < size) {
            // Java evaluates the left index (++index) before the right side, so array[index - 1]
            // still uses the old index. This copies array[0..size-1] into packet[1..size]. For
            // example, type 3 with "AAAA" gives {3,'A','A','A','A'}, 5 bytes. array must hold at
            // least size bytes.
            packet[++index] = array[index - 1];
        }
        try {
            // output stays null until connectAndSend's thread has opened the socket. The packet is
            // dropped, and writing is cleared first so later senders are not held.
            if (output == null) {
                writing = false;
                return;
            }
            output.write(packet); //Writing the packet to the DataOutputStream
        } catch (IOException ignored) {
        }
        writing = false;

    }

    // terminar la edición anterior y restablecer el TextView de la modificación previa
    public void finishEditing() {
        TextView b1Label = findViewById(R.id.txtShB1);
        TextView b2Label = findViewById(R.id.txtShB2);
        TextView e1Label = findViewById(R.id.txtExit1);
        TextView e2Label = findViewById(R.id.txtExit2);

        EditText b1Edit = findViewById(R.id.editShB1);
        EditText b2Edit = findViewById(R.id.editShB2);
        EditText e1Edit = findViewById(R.id.editExit1);
        EditText e2Edit = findViewById(R.id.editExit2);
        // Only rows 1 to 4 are handled. Any other value closes nothing, and pendingText stays
        // empty, so nothing is saved.
        switch (G.rowIndex) {
            case 1:
                b1Label.setVisibility(View.VISIBLE);
                b1Edit.setVisibility(View.GONE);
                if (b1Edit.getText().length() > 0) {
                    pendingText = b1Edit.getText().toString();
                    b1Label.setText(pendingText);
                }
                break;
            case 2:
                b2Label.setVisibility(View.VISIBLE);
                b2Edit.setVisibility(View.GONE);
                if (b2Edit.getText().length() > 0) {
                    pendingText = b2Edit.getText().toString();
                    b2Label.setText(pendingText);
                }
                break;
            case 3:
                e1Label.setVisibility(View.VISIBLE);
                e1Edit.setVisibility(View.GONE);
                if (e1Edit.getText().length() > 0) {
                    pendingText = e1Edit.getText().toString();
                    e1Label.setText(pendingText);
                }
                break;
            case 4:
                e2Label.setVisibility(View.VISIBLE);
                e2Edit.setVisibility(View.GONE);
                if (e2Edit.getText().length() > 0) {
                    pendingText = e2Edit.getText().toString();
                    e2Label.setText(pendingText);
                }
                break;
        }
        // An empty edit never reaches storage. pendingText is cleared afterwards so the next call
        // starts fresh.
        if (pendingText.length() > 0) {
            // The name is stored under the current language only, so the name in the other
            // language is unchanged.
            if (G.language.equals("Fa")) {
                G.farsiEdit = pendingText;
                G.saveFarsiName();
            } else {
                G.englishEdit = pendingText;
                G.saveEnglishName();
            }
            pendingText = "";

        }
    }

// solicitar los estados del Server en el modo automático cada dos segundos
    public void startPolling() {
        keyB1Image = findViewById(R.id.imgB1);
        keyB2Image = findViewById(R.id.imgB2);
        keyE1Image = findViewById(R.id.imgE1);
        keyE2Image = findViewById(R.id.imgE2);
        keyB1Image.setEnabled(false);
        keyB2Image.setEnabled(false);
        keyE1Image.setEnabled(false);
        keyE2Image.setEnabled(false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    // This pause comes before the first request. In onCreate the connecting thread
                    // starts just before polling, and a request sent before output exists is
                    // dropped by sendCommand.
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }
                while (true) {
                    // The loop exits once command is no longer "AAAA" (switching to manual sets
                    // "XXXX") or the connection is stopped. Polling therefore ends at most one
                    // 2-second wait after leaving automatic mode.
                    if (command.equals("AAAA") && !stopped) {

                        sendCommand(G.toUtf8Bytes(command), 4, 3); // enviar comando de solicitación del estado de las entradas
                        try {
                            Thread.sleep(2000); // esperar dos segundos para la respuesta de cada solicitación
                        } catch (Exception ignored) {
                        }
                    } else {
                        break;
                    }
                }
            }
        })).start();
    }

    // al pulsar el botón Atrás regresar al menu principal
    @Override
    public void onBackPressed() {
        finishEditing();
        if (G.ready) {
            stopped = true;
            closeSocket();
        }
        // The user got here signed in, so the main menu opens without asking for the password
        // again, whatever the state of the connection here.
        G.signedIn = true;
        Intent in = new Intent(G.currentActivity, MainActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key);
        stateImage = findViewById(R.id.imgState);
        keyB1Image = findViewById(R.id.imgB1);
        keyB2Image = findViewById(R.id.imgB2);
        keyE1Image = findViewById(R.id.imgE1);
        keyE2Image = findViewById(R.id.imgE2);
        messagesView = findViewById(R.id.txtMessagesReceived);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras are present, "Connect" must be present too. Without a connection every
            // key is drawn as on, and no command is ever sent.
            if (extras.getString("Connect").equals("false")) {  // sin conexión: mostrar todas las llaves con la imagen de encendido
                connected = false;
                keyB1Image.setImageResource(getOnImage());
                keyB2Image.setImageResource(getOnImage());
                keyE1Image.setImageResource(getOnImage());
                keyE2Image.setImageResource(getOnImage());
            } else {
                // The server reply passed in by the previous screen has the same layout as a
                // socket reply: the type byte, then four key states.
                receivedData = G.toUtf8Bytes(extras.getString("DataReceive")); // recibir el dato por cada llave y mostrarles en la interfaz
                connected = true;
                applyStates(receivedData);
            }
            // This is set only when extras are present; otherwise G.ready keeps its earlier value.
            G.ready = connected;
        }
        setupClock();
        bindLabelEditors();
        // The socket is opened once here, with the first command of the saved mode. Later commands
        // reuse it through output.
        if (G.loginState == 0) {
            command = "XXXX";
            if (G.language.equals("Fa"))
                stateImage.setImageResource(R.drawable.fmanual);
            else
                stateImage.setImageResource(R.drawable.emanual);
            if (connected)
                connectAndSend(G.toUtf8Bytes(command), 4, 3);
        } else if (G.loginState == 1) {
            if (G.language.equals("Fa"))
                stateImage.setImageResource(R.drawable.fautomatic);
            else
                stateImage.setImageResource(R.drawable.eautomatic);
            command = "AAAA";
            if (connected) {
                connectAndSend(G.toUtf8Bytes(command), 4, 3);
                // Polling starts right after connecting, and its initial one-second pause covers
                // the connection setup.
                startPolling();
            }
        }
        // The click handlers are bound only after command and the mode image are set, so the first
        // click sees the restored mode.
        bindStateButton();
        bindKeyImages();
        bindFrameClick();
        bindBackButton();
    }

    public void sendCurrentState() {

        // The socket write runs on a new thread because Android rejects network I/O on the main
        // thread. command is read when the thread runs, not when it is started.
        new Thread(new Runnable() {
            public void run() {
                sendCommand(G.toUtf8Bytes(command), 4, 3);
            }
        }).start(); // enviar el comando actual al servidor
    }

    // cuando click fuera del TextView terminar el modo de edición
    private void bindFrameClick() {
        LinearLayout linear = findViewById(R.id.FLinear);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing();
            }
        });
    }

    public void bindBackButton() {
        ImageView back = findViewById(R.id.imgback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void connectAndSend(final byte[] array, final int size, final int type) {
        // The packet is built on the calling thread, and the new thread sends it as soon as the
        // socket is open.
        packet = new byte[size + 1];
        packet[0] = (byte) type; //  asignar el identificador de la transferencia al primer byte
        int index = 0;
        while (index < size) {
            packet[++index] = array[index - 1];
        }
        this.worker = new Thread(new Runnable() {
            public void run() {
                try {
                    // An unknown host ends in UnknownHostException, while connect or write
                    // failures end in IOException. Both end the thread without a reader loop.
                    address2 = InetAddress.getByName(G.serverAddress);
                    socket2 = new Socket(address2, G.serverPort);

                    output = new DataOutputStream(socket2.getOutputStream());
                    input = socket2.getInputStream();
                    output.write(packet);
                    while (!stopped) {
                        try {
                            // This blocks until data arrives. closeSocket from another thread ends
                            // the wait with an IOException.
                            readCount = input.read(readBuffer);
                            // A negative count means the server ended the stream. Setting stopped
                            // also ends the polling loop, which checks the same flag.
                            if (readCount < 0)
                                stopped = true; // el servidor cerró la conexión

                        } catch (IOException e1) {
                            e1.printStackTrace();
                            // Any read failure ends the loop. stopped is shared, so polling stops
                            // too.
                            stopped = true;
                        }

                        // A state reply needs at least five bytes: type 3 in byte 0, then one byte
                        // for each key in bytes 1 to 4, which applyStates reads. Shorter reads and
                        // other types are ignored.
                        if (readCount > 4 && readBuffer[0] == 3) {
                            // a copy, as the next read fills readBuffer again
                            final byte[] states = Arrays.copyOf(readBuffer, 5);
                            // The mode is checked when each reply arrives, so replies received in
                            // manual mode never overwrite the keys the user is toggling.
                            if (G.loginState == 1)
                                uiHandler.post(new Runnable() {  // mostrar los mensajes recibidos en el modo automático
                                    @Override
                                    public void run() {
                                        applyStates(states);
                                    }
                                });
                        }
                    }
                    // The socket is closed only after the loop ends normally. An exception earlier
                    // skips this line.
                    socket2.close();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    if (G.language.equals("Fa")) {
                        showStatus("اتصال برقرار نیست !", "آی پی دستگاه اشتباه است.");
                    } else {
                        showStatus("Disconnected !", "Error: IP");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (G.language.equals("Fa")) {
                        showStatus("اتصال برقرار نیست !", "");
                    } else {
                        showStatus("Disconnected !", "Error: Port");
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    if (G.language.equals("Fa")) {
                        showStatus("اتصال برقرار نیست !", "");
                    } else {
                        showStatus("Disconnected !", "Error: Security");
                    }
                }
            }
        });
        this.worker.start();
    }
}
