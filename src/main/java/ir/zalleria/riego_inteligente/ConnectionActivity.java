/*
 * Sends a framed request to a TCP server on a worker thread and reports each stage through
 * showStatus, which posts to the UI thread, stores the text in MainActivity.lastStatus and updates
 * the dialog. When the read finishes, showStatus passes the reply buffer to MainActivity's or
 * SettingActivity's message handler, chosen by G.currentActivity, which onResume sets. Subclasses
 * also use setupClock to fill a clock and a date label in the chosen language.
 */
package ir.zalleria.riego_inteligente;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextClock;
import android.widget.TextView;

import ir.Abroonkesht.riego_inteligente.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Sends one request per call to G.serverAddress and serverPort on a background thread,
 * with progress shown in a ProgressDialog. The fields hold only the latest request, so a second
 * call before the first finishes overwrites them.
 */
public class ConnectionActivity extends AppCompatActivity {

	private ProgressDialog progressDialog;
	private InetAddress address;
	private InputStream inputStream;
	private DataOutputStream outputStream;
	private Socket socket;
	private byte[] requestData;
	private Thread thread;
	/**
	 * Created with no Looper argument, so it runs posted work on the thread that constructs the
	 * activity, which lets worker-thread calls to showStatus reach the views.
	 */
	private Handler  handler = new Handler();
	/**
	 * Written by the worker thread and read in showStatus; InputStream.read gives -1 at end of
	 * stream, which the length check below rejects.
	 */
	int bytesRead;
	byte[] receiveBuffer = new byte[1024];

	/**
	 * Safe to call from any thread, because all work happens in the posted Runnable.
	 */
	public void showStatus(final String title,final String message){
		handler.post(new Runnable() {


			@Override
			public void run() {
				// KeyActivity's kept connection reports here without a dialog
				if (progressDialog != null) {
					progressDialog.setTitle(title);
					progressDialog.setMessage(message);
				}
				MainActivity.lastStatus=message;
				// Dispatch depends on these exact received-data texts, which must match the
				// strings passed in sendRequest and sendRequestSilently.
				if(message.equals("Recived Data !") || message.equals("داده ها دریافت شد.")) {
					
						// A reply is accepted only when more than 4 bytes arrived and the first is
						// 3. Example: bytesRead 5 with receiveBuffer[0] == 3 is forwarded, while
						// bytesRead -1 or 4 leads to the incomplete message. That recursive call
						// cannot repeat, since its message is not a received-data text.
						if(bytesRead > 4 && receiveBuffer[0] == 3){
							// Any current activity except MainActivity sends the reply to
							// SettingActivity's handler.
							if(G.currentActivity.getClass().getSimpleName().equals("MainActivity")){
								// arg1 carries the byte count and obj the whole 1024-byte buffer,
								// so the receiver must read only arg1 bytes.
								MainActivity.messageHandler.obtainMessage(0, bytesRead, -1, receiveBuffer ).sendToTarget();
							}else{
								SettingActivity.messageHandler.obtainMessage(0, bytesRead, -1, receiveBuffer ).sendToTarget();
							}
						}
						else {
							if(G.language.equals("Fa")){
								showStatus("اتصال برقرار است !", "داده ها کامل دریافت نشد.");
							}else {
								showStatus("Connected !", "not  Complete Reciveddata !");
							}
						}
				}

			}

		});
	}


	/**
	 * The frame is the type byte followed by the first length bytes of payload, which
	 * must hold at least length bytes. Example: type 7, {1, 2} and length 2 send {7, 1, 2}.
	 * The cast keeps only the low 8 bits, so 260 becomes 4.
	 */
	public void sendRequest(byte[] payload, int length, int type) {
		// A length of 0 sends only the type byte, and a negative length throws
		// NegativeArraySizeException here.
		requestData = new byte[length +1];
		requestData[0] = (byte) type;
		for (int i = 0; i < length; i++) {
			requestData[i+1] = payload[i];
		}

		// Uses the activity that onResume last stored. The dialog is created and shown directly,
		// so this method must be called on the UI thread.
		progressDialog = new ProgressDialog(G.currentActivity);
		if(G.language.equals("Fa")){
			progressDialog.setTitle("صبر کنید...");
			progressDialog.setMessage("در حال برقراری ارتباط...");
		}else{
			progressDialog.setTitle("Please Wait...");
			progressDialog.setMessage("Connecting...");
		}
		progressDialog.show();
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// Name lookup and connecting happen on the worker thread, because Android
					// throws NetworkOnMainThreadException for network calls on the main thread.
					address = InetAddress.getByName(G.serverAddress);
					socket = new Socket(address, G.serverPort);
					if(G.language.equals("Fa")){
						showStatus("اتصال برقرار است !", "در حال فرستادن داده ها...");
					}else{
						showStatus("Connected !", "Sending...");
					}
					outputStream = new DataOutputStream(
							socket.getOutputStream());
					inputStream = socket.getInputStream();
					outputStream.write(requestData);
					if(G.language.equals("Fa")){
						showStatus("اتصال برقرار است !", "در حال دریافت داده ها...");
					}else{
						showStatus("Connected !", "Reciving Data... !");
					}

					// After the fixed wait, a single read takes whatever has arrived, up to 1024
					// bytes.
					try { Thread.sleep(1500); } catch (Exception e){}

					bytesRead = inputStream.read(receiveBuffer);
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار است !", "داده ها دریافت شد.");
					}else {
						showStatus("Connected !", "Recived Data !");
					}
					socket.close();
				}
				 catch (UnknownHostException e) {
					e.printStackTrace();
					 if(G.language.equals("Fa")) {
						 showStatus("اتصال برقرار نیست !", "آی پی دستگاه اشتباه است.");
					 }else{
						 showStatus("Disconnected !", "Error: IP");
					 }
				} catch (IOException e) {
					e.printStackTrace();
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار نیست !", "کانال ارتباط وصل نیست");
					}else{
						showStatus("Disconnected !", "Error: Port");
					}
				} catch (SecurityException e){
					e.printStackTrace();
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار نیست !", "خطا در امنیت");
					}else{
						showStatus("Disconnected !", "Error: Security");
					}
				} finally {
					// closed when the write or the read fails too
					try { if (socket != null) socket.close(); } catch (IOException e) {}
				}
			}
		});
		thread.start();
	}


	// Same as sendRequest, but the progress dialog is not shown.
	public void sendRequestSilently(byte[] payload, int length, int type) {
		// The dialog below is built but never shown. showStatus still updates its text, and
		// dismissDialog still works on it.
		requestData = new byte[length +1];
		requestData[0] = (byte) type;
		for (int i = 0; i < length; i++) {
			requestData[i+1] = payload[i];
		}

		progressDialog = new ProgressDialog(G.currentActivity);
		if(G.language.equals("Fa")){
			progressDialog.setTitle("صبر کنید...");
			progressDialog.setMessage("در حال برقراری ارتباط...");
		}else{
			progressDialog.setTitle("Please Wait...");
			progressDialog.setMessage("Connecting...");
		}
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					address = InetAddress.getByName(G.serverAddress);
					socket = new Socket(address, G.serverPort);
					if(G.language.equals("Fa")){
						showStatus("اتصال برقرار است !", "در حال فرستادن داده ها...");
					}else{
						showStatus("Connected !", "Sending...");
					}
					outputStream = new DataOutputStream(
							socket.getOutputStream());
					inputStream = socket.getInputStream();
					outputStream.write(requestData);
					if(G.language.equals("Fa")){
						showStatus("اتصال برقرار است !", "در حال دریافت داده ها...");
					}else{
						showStatus("Connected !", "Reciving Data... !");
					}

					try { Thread.sleep(1500); } catch (Exception e){}

					bytesRead = inputStream.read(receiveBuffer);
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار است !", "داده ها دریافت شد.");
					}else {
						showStatus("Connected !", "Recived Data !");
					}
					socket.close();
				}
				catch (UnknownHostException e) {
					e.printStackTrace();
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار نیست !", "آی پی دستگاه اشتباه است.");
					}else{
						showStatus("Disconnected !", "Error: IP");
					}
				} catch (IOException e) {
					e.printStackTrace();
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار نیست !", "کانال ارتباط وصل نیست");
					}else{
						showStatus("Disconnected !", "Error: Port");
					}
				} catch (SecurityException e){
					e.printStackTrace();
					if(G.language.equals("Fa")) {
						showStatus("اتصال برقرار نیست !", "خطا در امنیت");
					}else{
						showStatus("Disconnected !", "Error: Security");
					}
				} finally {
					// closed when the write or the read fails too
					try { if (socket != null) socket.close(); } catch (IOException e) {}
				}
			}
		});
		thread.start();
	}


	/**
	 * Closing the socket while the worker is blocked in read makes that read throw, so a
	 * "Disconnected" port status is posted afterwards.
	 */
	public void disconnect() {
		try {
			if (socket != null)
				socket.close();
			dismissDialog();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A request must have been sent first, since sendRequest or sendRequestSilently creates the
	 * dialog.
	 */
	public void dismissDialog() {
		progressDialog.dismiss();
	}

	// the text of the current language, G.language "Fa" or "En"
	protected static String byLanguage(String farsi, String english){
		// Any value other than "Fa", including null-safe English defaults like "En", returns the
		// English text.
		return G.language.equals("Fa") ? farsi : english;
	}

	/**
	 * Call this after setContentView so the two views exist. The date is computed once per call,
	 * so the label does not change at midnight unless the method is called again.
	 */
	public void setupClock(){
		TextClock timeTextView = findViewById(R.id.timerr);
		timeTextView.setFormat12Hour(null);
		timeTextView.setFormat24Hour("h:mm:ss");
		TextView dateView= findViewById(R.id.txtDate);
		String dateText = "";
		if(G.language.equals("Fa")) {
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/bzar.ttf");
			dateView.setTypeface(tf);
			dateText = DateText.getPersianDateText();
		}else{
			dateView.setTypeface(null);
			dateText = DateText.getGregorianDateText();
		}
		dateView.setText(dateText);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Makes this activity the one used for new dialogs and for reply dispatch in showStatus.
		G.currentActivity = this;
	}
}
