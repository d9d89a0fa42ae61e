/*
 * Keeps the app's shared state in static fields and wraps one SQLite database with three tables.
 * The login table holds the salted password hash, the language and a state number. Settings holds
 * schedule rows keyed by a name and a number from 1 to 30, and NameKeys holds four English and
 * Farsi display names. onCreate must run first, since it opens the database every other method
 * uses, creates the tables and seeds them. Screens set static fields such as settingsName,
 * settingNumber or rowIndex, then call a load or save method that reads those fields rather than
 * parameters; results land back in static fields.
 */
package ir.zalleria.riego_inteligente;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Android creates this Application subclass once per process, before any activity, so its onCreate
 * is where the shared database gets prepared.
 */
public class G extends Application {
	public static Context appContext;
	public static Activity currentActivity;
	public static LayoutInflater layoutInflater;
	
	/**
	 * Time window of the one schedule row being edited; loadSettings fills these from the row
	 * picked by settingsName and settingNumber, and saveSettingsTime writes them back.
	 */
	public static int  stopHour=0 , stopMinute=0;
	public static int  startHour=0 ,startMinute=0;
	public static boolean ready=false;
	/**
	 * Held as a byte, so loadSettings casts the column value; a stored value above 127 wraps to a
	 * negative number.
	 */
	public static byte weekDay=0;
	public static int daily=0;
	/**
	 * Set by saveLogin, and by loadLogin when a login row exists; setLoginState and setLanguage do
	 * nothing while it is false.
	 */
	public static boolean loggedIn=false;
	public static String   language; 
	public static int      loginState;
	/**
	 * settingsName selects Settings rows through a LIKE match on Name, settingNumber the Number
	 * column (1 to 30 as seeded), and rowIndex picks the NameKeys row by its rows column.
	 */
	public static String      settingsName;
	public static int         settingNumber,rowIndex;
	/**
	 * Filled by loadNameKeys from the first four NameKeys rows in the order the query returns
	 * them.
	 */
	public static String      nameKeyEnglish1,nameKeyFarsi1;
	public static String      nameKeyEnglish2,nameKeyFarsi2;
	public static String      nameKeyEnglish3,nameKeyFarsi3;
	public static String      nameKeyEnglish4,nameKeyFarsi4;
	/**
	 * New name text that saveFarsiName and saveEnglishName write into the row chosen by rowIndex.
	 */
	public static String     farsiEdit; 
	public static String     englishEdit;
	
			  
	public final static String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Ends with a slash; onCreate creates this directory before opening the database file inside
	 * it.
	 */
	public static final String databaseDirectory   = externalStoragePath+"/mydatabase/";
	public static SQLiteDatabase database;
	public static String  pendingMessage="";
	/**
	 * 300*4 = 1200 bytes at ten per Settings row, so it holds exactly the 120 rows onCreate seeds
	 * (4 names × 30 numbers); loadAllSettings fills it.
	 */
	public static byte[]  settingsBytes=new byte[300*4];
	
	/**
	 * Maps each Settings column name to a 30-element array, one slot per row of the current
	 * settingsName; loadSettingsValues replaces all ten arrays on every call.
	 */
	public static HashMap <String, int[]> settingsValues = new HashMap <String, int[]>();
	/**
	 * One flag per schedule slot, written by refreshSchedules from isScheduleActive.
	 */
	public static boolean activeSchedules[]=new boolean[30];
	public static boolean signedIn=false;
	
	public static String serverAddress="192.168.1.4";
	public static int    serverPort=8888;
	public static String pendingCommand="";
	public static String pendingResponse="";
	public static int    pendingIndex;
	
	//=============================================
	protected static void setLoginState(int State){
		// The update has no WHERE clause, so every login row gets the new state.
		if (loggedIn){
				String inputQuery = "Update login " +
                " Set State="+State; 
               database.execSQL(inputQuery);
	   }	
		
	}
	//=============================================
	protected static  void saveLogin(String pass,String language,int state) {
	  // The password is hashed with a fresh random salt before insert; language goes through
	  // String.valueOf, so a null language is stored as the text "null". If execSQL throws,
	  // loggedIn is left as it was.
	  String inputQuery = "Insert INTO  login "+
                         " Values(?,?,"+state+")"; 
	   database.execSQL(inputQuery, new Object[]{hashPassword(pass), String.valueOf(language)});
	   loggedIn=true;
		
	}
	//=============================================
	protected static boolean loadLogin(){
	  
	  // Only the first row is read; its State and language go into loginState and language.
	  Cursor dsPass = database.rawQuery("Select * from login ",null);
	  if (dsPass.getCount() > 0){ // entry exists?
		  dsPass.moveToFirst();
		  loginState=dsPass.getInt(dsPass.getColumnIndex("State"));
		  language=dsPass.getString(dsPass.getColumnIndex("language"));
		  // The colon test can tell the two forms apart because Base64 never uses that character,
		  // so a salt:hash value always contains exactly one colon.
		  String password=dsPass.getString(dsPass.getColumnIndex("password"));
		  dsPass.close();
		  if (password.indexOf(':') < 0) // kept in plain text by an earlier version
			  setPassword(password);
		  loggedIn=true;
		  return true;
	  }
	  else{
		  // With no login row the language falls back to "En" and loggedIn keeps its current
		  // value.
		  language="En";
		  dsPass.close();
		  return false;
	  }
		
	}
	//=============================================
	protected static boolean checkPassword(String pass){
		  // pass is hashed with the stored password's salt; one that an earlier version kept in
		  // plain text, before loadLogin hashes it, is compared as it is
		  Cursor dsSalt = database.rawQuery("Select password from login ",null);
		  // Only the first row's password is read; with no row, stored is empty, so pass is
		  // compared unhashed and the next query finds nothing, giving false.
		  String stored = dsSalt.moveToFirst() ? dsSalt.getString(0) : "";
		  dsSalt.close();
		  // For a salt:hash value the text before the colon is the salt; hashing pass with that
		  // same salt reproduces the stored string only for the same password, so a plain equality
		  // query does the check. Example: stored "S:H", pass hashed with S gives "S:H2", which
		  // matches only when H2 equals H.
		  Cursor dsPass = database.rawQuery("Select * from login where  password = ? ", new String[]{
				  stored.indexOf(':') < 0 ? pass : hashPassword(pass, stored.substring(0, stored.indexOf(':')))});
		  
		  if (dsPass.getCount() > 0){
			  dsPass.close();
			  return true;
		  }
		  else{
			  
			  dsPass.close();
			  return false;
		  }
			
	}
	//=============================================
	protected static void saveSettingsTime(){
		
		 // Writes the six static time fields into the row chosen by settingsName and
		 // settingNumber; Sec_Start, Sec_Stop and the spare columns are left as they are. LIKE
		 // treats '_' as any single character, so the name works as a pattern rather than an exact
		 // key.
		 String inputQuery = "Update Settings "+
                             " Set Hour_Start="+startHour+
                             ",Min_Start="+startMinute+
                             ",Hour_Stop="+stopHour+
                             ",Min_Stop="+stopMinute+
                             ",Week_Day="+weekDay+
                             ",Daily="+daily+
			                 "  where  Name like ? and "+
                             "Number="+ settingNumber; 
               database.execSQL(inputQuery, new Object[]{String.valueOf(settingsName)});
	   	
		
	}
	
	protected static void setLanguage(String lang){
		// Like setLoginState, it changes every login row, and only once loggedIn is true.
		if (loggedIn){
			String inputQuery = "Update login " +
                    " Set language= ?"; 
			database.execSQL(inputQuery, new Object[]{String.valueOf(lang)});
	   }			
		
	}
		
	//=============================================
	protected static boolean isScheduleActive(int index){
      // A slot is active only when its start is strictly before its stop within one day, comparing
      // hours first and minutes only when the hours are equal (seconds are ignored), and Daily or
      // Week_Day is above zero. Example: 08:15 to 08:45 with Daily=1 gives true; the seeded
      // default 12:30 to 13:30 with Daily=0 and Week_Day=0 gives false; 22:00 to 02:00 gives false
      // whatever the flags. settingsValues must already be filled by loadSettingsValues, or the
      // lookups return null.
      if ((settingsValues.get("Hour_Start")[index]<settingsValues.get("Hour_Stop")[index])||
		((settingsValues.get("Hour_Start")[index]==settingsValues.get("Hour_Stop")[index])&
		(settingsValues.get("Min_Start")[index]<settingsValues.get("Min_Stop")[index])))
      {
      if (settingsValues.get("Daily")[index]>0)
           {
               return true;
           }
      else if ((settingsValues.get("Week_Day")[index]>0))
          {
              return true;
          }          
      }
 
      return false;
}
	//===============================================
	protected static void loadSettingsValues(){
		  
		  // Fresh zeroed arrays go in before reading, so values loaded earlier for another name
		  // are dropped.
		  Cursor dsSettings = database.rawQuery("Select * from Settings where  Name like ?", new String[]{String.valueOf(settingsName)});
		            settingsValues.put("Hour_Start",new int[30]);
		            settingsValues.put("Min_Start",new int[30]);
		            settingsValues.put("Sec_Start",new int[30]);
		            settingsValues.put("Hour_Stop",new int[30]);
		            settingsValues.put("Min_Stop",new int[30]);
		            settingsValues.put("Sec_Stop",new int[30]);
		            settingsValues.put("Week_Day",new int[30]);
		            settingsValues.put("Daily",new int[30]);
		            settingsValues.put("FSpare",new int[30]);
		            settingsValues.put("ESpar",new int[30]);
		        
		  
		  if(dsSettings.moveToFirst()){
			  // Slot i takes the i-th matching row in the order the query returns them; onCreate
			  // seeds 30 rows for each name.
			  for (int i=0;i<30;i++){
				  settingsValues.get("Hour_Start")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Hour_Start"));
				  settingsValues.get("Min_Start")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Min_Start"));
			      settingsValues.get("Sec_Start")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Sec_Start"));
				  settingsValues.get("Hour_Stop")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Hour_Stop"));
				  settingsValues.get("Min_Stop")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Min_Stop"));
				  settingsValues.get("Sec_Stop")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Sec_Stop"));
				  settingsValues.get("Week_Day")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Week_Day"));
				  settingsValues.get("Daily")[i]=dsSettings.getInt(dsSettings.getColumnIndex("Daily"));
				  settingsValues.get("FSpare")[i]=dsSettings.getInt(dsSettings.getColumnIndex("FSpare"));
				  settingsValues.get("ESpar")[i]=dsSettings.getInt(dsSettings.getColumnIndex("ESpar"));
			      dsSettings.moveToNext();	
			  }
		  }
		  dsSettings.close();
	}
				
	//=============================================
	public static void setPassword(String newPassword){
		// No WHERE clause, so every login row gets the new hash; each call draws a new salt, so
		// the stored string changes even when the password is the same.
		String inputQuery = "Update login Set password= ?"; 
		database.execSQL(inputQuery, new Object[]{hashPassword(newPassword)});
	}
	//==============================================
	// A password is stored as "salt:hash", both in Base64: PBKDF2 of the password with a random salt
	protected static String hashPassword(String pass){
		// 16 random bytes become a 24-character Base64 salt; NO_WRAP keeps line breaks out of the
		// stored string.
		byte[] salt=new byte[16];
		new SecureRandom().nextBytes(salt);
		return hashPassword(pass, Base64.encodeToString(salt, Base64.NO_WRAP));
	}
	/**
	 * Both overloads return the same "salt:hash" form; this one takes the salt as the Base64 text,
	 * which checkPassword passes back to reproduce a stored value.
	 */
	protected static String hashPassword(String pass, String salt){
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key gives 32 bytes, which is
			// 44 Base64 characters; with the 24-character salt and the colon, a stored value is 69
			// characters long.
			byte[] hash=SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(pass.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256)).getEncoded();
			return salt+":"+Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// The checked exception becomes an unchecked one, so the calling method stops before
			// its SQL statement runs.
			throw new IllegalStateException(e);
		}
	}
	//==============================================
	protected static void refreshSchedules(){
		// Reloads the slots for the current settingsName first, so activeSchedules reflects the
		// database rows at the time of the call.
		loadSettingsValues();
		for (int index=0;index<30;index++){
			activeSchedules[index]=isScheduleActive(index);
		}
	}
	//==============================================
	public static byte[] toUtf8Bytes(String s){ 
		
		// A null s throws a NullPointerException here. Example: "é" encodes to two bytes, so the
		// result has length 2.
		char[] chars = s.toCharArray();
		ByteBuffer bb = Charset.forName("UTF-8").encode(CharBuffer.wrap(chars));  

		// only the encoded bytes, not the whole backing array
		return  Arrays.copyOf(bb.array(), bb.limit());
	}
		
	//==============================================
	protected static void loadSettings(){
	  
	  // Matches by name pattern and by settingNumber; with no matching row the static time fields
	  // keep their previous values.
	  Cursor dsSettings = database.rawQuery("Select * from Settings where  Name like ? "+
	                                 	    "and Number="+settingNumber, new String[]{String.valueOf(settingsName)});
	  
	  if (dsSettings.getCount() > 0){ // entry exists?
        dsSettings.moveToFirst();
        startHour=dsSettings.getInt(dsSettings.getColumnIndex("Hour_Start"));
        startMinute=dsSettings.getInt(dsSettings.getColumnIndex("Min_Start"));
        stopHour=dsSettings.getInt(dsSettings.getColumnIndex("Hour_Stop"));
        stopMinute=dsSettings.getInt(dsSettings.getColumnIndex("Min_Stop"));
        weekDay=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Week_Day"));
        daily=dsSettings.getInt(dsSettings.getColumnIndex("Daily"));

        }
	  dsSettings.close();
     }
																		        									
	//==============================================
	protected static void loadAllSettings(){
		  
		  Cursor dsSettings = database.rawQuery("Select * from Settings ",null);
		  
		  if(dsSettings.moveToFirst()){
			  // Packs 120 consecutive rows, in the order the query returns them, ten columns each
			  // from Hour_Start to ESpar, so byte i*10+k is column k of row i. Each int is cast to
			  // byte, so values above 127 turn negative, e.g. 200 becomes -56. The loop reads 120
			  // rows, the count onCreate seeds.
			  for (int i=0;i<settingsBytes.length;i+=10){
				  settingsBytes[i+0]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Hour_Start"));
				  settingsBytes[i+1]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Min_Start"));
				  settingsBytes[i+2]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Sec_Start"));
				  settingsBytes[i+3]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Hour_Stop"));
			      settingsBytes[i+4]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Min_Stop"));
				  settingsBytes[i+5]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Sec_Stop"));
				  settingsBytes[i+6]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Week_Day"));
				  settingsBytes[i+7]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("Daily"));
				  settingsBytes[i+8]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("FSpare"));
				  settingsBytes[i+9]=(byte)dsSettings.getInt(dsSettings.getColumnIndex("ESpar"));
                  dsSettings.moveToNext();
			  }
			  
		  }
		  dsSettings.close();
    }
																				        									
	//=============================================
	protected static  void loadNameKeys() {
		  
		  // Reads the first four rows in query order into the four English and Farsi pairs,
		  // matching the four rows onCreate seeds.
		  Cursor dsKeys = database.rawQuery("Select * from NameKeys ",null);
		  
		  if(dsKeys.moveToFirst()){
              nameKeyEnglish1=dsKeys.getString(dsKeys.getColumnIndex("English"));
              nameKeyFarsi1=dsKeys.getString(dsKeys.getColumnIndex("Farsi"));
	          dsKeys.moveToNext();
	          nameKeyEnglish2=dsKeys.getString(dsKeys.getColumnIndex("English"));
	          nameKeyFarsi2=dsKeys.getString(dsKeys.getColumnIndex("Farsi"));
	          dsKeys.moveToNext();
	          nameKeyEnglish3=dsKeys.getString(dsKeys.getColumnIndex("English"));
	          nameKeyFarsi3=dsKeys.getString(dsKeys.getColumnIndex("Farsi"));
	          dsKeys.moveToNext();
	          nameKeyEnglish4=dsKeys.getString(dsKeys.getColumnIndex("English"));
	          nameKeyFarsi4=dsKeys.getString(dsKeys.getColumnIndex("Farsi"));
		  }
		  dsKeys.close();
	}
			
	//=============================================
	protected static  void saveFarsiName() {
		
		 // English and Farsi are both UNIQUE, so giving a row a name another row already has makes
		 // execSQL throw an SQLException and leaves the table unchanged.
		 String inputQuery = "Update NameKeys "+
                             " Set Farsi=?"+
                             "  where  rows="+rowIndex;
				 		 
         database.execSQL(inputQuery, new Object[]{String.valueOf(farsiEdit)});
	}
	//=============================================
	protected static  void saveEnglishName() {
			        	
       // Same rule as saveFarsiName: a duplicate English name makes execSQL throw.
       String inputQuery="Update NameKeys "+
                          " Set  English=?"+
                          "  where  rows="+rowIndex;
                          database.execSQL(inputQuery, new Object[]{String.valueOf(englishEdit)});	
	}								
	//============================================
	public void enableWifi() {
		
		// Wi-Fi is switched on only when it is off; the boolean that setWifiEnabled returns is not
		// checked.
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
		if (wifiMgr.isWifiEnabled()==false)  {  
			wifiMgr.setWifiEnabled(true);  
		}
		
	}
     @Override
  public void onCreate() {
      // Has to finish before any static database method is used, since G.database is assigned only
      // here.
      super.onCreate();
      
      // Taken from the application context, so it lives as long as the process does.
      G.appContext=getApplicationContext();
      G.layoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      //=====Connect SQLite Database

	  try{
		   enableWifi();
           File dbDir = new File(G.databaseDirectory);
           // mkdirs returns false when the directory already exists; the result is not checked,
           // and a directory that could not be made shows up as a failure of openOrCreateDatabase.
           dbDir.mkdirs();
      
		   G.database= 
		            SQLiteDatabase.openOrCreateDatabase(G.databaseDirectory+"/Abroon.sqlite"
  	                ,null);
	  
		   // CREATE TABLE IF NOT EXISTS makes these steps do nothing on later starts, so existing
		   // data is kept.
		   G.database.execSQL("CREATE TABLE IF NOT EXISTS login ("+
		   "password varchar(5) NOT NULL UNIQUE ,"+
		   "language TEXT NOT NULL DEFAULT 'Fa', "+
		   "State int NOT NULL DEFAULT 0 )");

		   G.database.execSQL("CREATE TABLE IF NOT EXISTS Settings ("+
                                       "Name varchar(10) NOT NULL  ,"+
                                       "Number int NOT NULL DEFAULT 1 ,"+
			                           "Hour_Start int NOT NULL DEFAULT 12,"+
                                       "Min_Start int NOT NULL DEFAULT 30,"+
                                       "Sec_Start int NOT NULL DEFAULT 0,"+
                                       "Hour_Stop int NOT NULL DEFAULT 13,"+
                                       "Min_Stop  int NOT NULL DEFAULT 30,"+
			                           "Sec_Stop  int NOT NULL DEFAULT 0,"+
			                           "Week_Day  int NOT NULL DEFAULT 0,"+
	                                   "Daily     int NOT NULL DEFAULT 0,"+
                                       "FSpare    int NOT NULL DEFAULT 0,"+
                                       "ESpar     int NOT NULL DEFAULT 0)");
		
			
			G.database.execSQL("CREATE TABLE IF NOT EXISTS NameKeys ("+
									   "rows int NOT NULL ,"+
					                   " English varchar(30) NOT NULL UNIQUE,"+
					                   " Farsi varchar(30) NOT NULL UNIQUE )");
					
		// The four default names go in only when NameKeys is empty, with rows 1 to 4 matching what
		// loadNameKeys reads and what rowIndex selects.
		Cursor dsKeys = database.rawQuery("Select * from NameKeys ",null);
	
		if (dsKeys.getCount()==0){ // no names stored yet?
		 G.database.execSQL("Insert INTO  NameKeys "+" Values( 1,'Output1','خروجی 1')");                 
		 G.database.execSQL("Insert INTO   NameKeys "+" Values( 2,'Output2','خروجی 2')");
		 G.database.execSQL("Insert INTO   NameKeys "+" Values( 3,'Output3','خروجی 3')");
		 G.database.execSQL("Insert INTO   NameKeys "+" Values( 4,'Output4','خروجی 4')");
		
					 
			
		}
		dsKeys.close();
	    Cursor dsPass = database.rawQuery("Select * from login ",null);
		
		if (dsPass.getCount()==0){ // first run: no login stored yet, seed the schedule rows
				
		  // Thirty rows for each of the four names, 120 in all, take every column except Name and
		  // Number from the table defaults; this count is what loadAllSettings and settingsBytes
		  // expect. The trigger is an empty login table, not an empty Settings table.
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',1)");	 
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',2)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',3)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',4)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',5)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',6)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',7)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',8)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',9)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',10)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',11)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',12)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',13)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',14)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',15)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',16)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',17)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',18)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',19)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',20)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',21)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',22)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',23)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',24)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',25)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',26)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',27)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',28)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',29)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_1',30)");
	
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',1)");	 
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',2)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',3)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',4)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',5)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',6)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',7)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',8)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',9)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',10)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',11)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',12)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',13)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',14)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',15)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',16)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',17)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',18)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',19)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',20)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',21)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',22)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',23)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',24)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',25)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',26)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',27)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',28)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',29)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Input_2',30)");	

		  
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',1)");	 
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',2)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',3)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',4)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',5)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',6)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',7)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',8)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',9)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',10)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',11)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',12)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',13)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',14)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',15)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',16)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',17)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',18)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',19)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',20)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',21)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',22)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',23)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',24)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',25)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',26)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',27)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',28)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',29)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_1',30)");
	
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',1)");	 
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',2)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',3)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',4)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',5)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',6)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',7)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',8)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',9)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',10)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',11)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',12)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',13)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',14)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',15)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',16)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',17)");
	      G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',18)");
	      G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',19)");
	      G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',20)");
	      G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',21)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',22)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',23)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',24)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',25)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',26)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',27)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',28)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',29)");
		  G.database.execSQL("Insert INTO  Settings(Name,Number) Values( 'Output_2',30)");	
		  
		  

       }
		dsPass.close();	

	  
   } catch(Exception e) {
		   // without its database the app can't run: the start fails here, with the cause
		   throw new RuntimeException(e);
	   }  
  
	  
}
		

	    
}
