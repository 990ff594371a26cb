/*
 * Keeps the web interface settings in static fields, so the whole process shares one copy and
 * creating an instance adds nothing. loadConfig reads a Properties file into these fields through
 * their setters, using fixed defaults for missing keys, and then marks the configuration as
 * loaded. writeConfig stores the fields back under the same keys. Unless forSimulator is set, it
 * then restarts the shared TodayThread, or creates it if there is none. The model value sets the
 * maximum compressor and analog channel counts, and getAppDir creates a default data directory
 * when none is set.
 */
package util;

import de.zentemex.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Properties;

import wf.air.CommunicatorServlet;
import wf.air.TodayThread;

/**
 * Speichert und lädt die Konfiguration für das Webinterface
 */


public class WebConfig implements Serializable {


  /**
   * "MM" selects the smaller limits of 16 compressors and 8 analog channels; any other model gives
   * 32 and 32.
   */
  public static String MODEL = "MM";
  public static String MODE = "";
  private static String appDir = "";
  private static String airleaderIP = "localhost";
  private static String airleaderport = "10050";
  private static String mailHost = "";
  private static String mailUser = "";
  private static String mailPassword = "";
  private static String mailSender = "";
  private static String threadStart = "";

  /**
   * loadConfig sets this to true only after every key has been read without an exception.
   */
  private static boolean isConfigured = false;
  private static String station = "";
  /**
   * Stored and written as decimal text; a non-numeric value in the file makes Integer.parseInt
   * throw, which stops loadConfig at that key.
   */
  private static int isSimulation = 0;
  private static int isMesse = 0;
  private static String smsport = "";
  private static String smsbaud = "";
  private static String smsmanufactur = "";
  private static String faxport = "";
  private static String support = "http://www.vendor.example/kunden/servlet/Receiver";
  private static int isdn = 0;
  private static int download = 1;
  public static String ASM = "false";

  public static int KOMPRESSOR_MENGE = 0; //Anzahl der Kompressoren maximal
  public static int ANALOG_MENGE = 0; //Anzahl der Analogkanäle maximal
  public static String ALARMSERVER = "";
  protected static String durchschnitt = "0";
  protected static String reportDelay = "30";
  protected static String startStunde = "02:00";
  protected static String ModemInitString = "ATV1Q0";
  public static int COMPCOUNT = 16;
  public static int Measurement = 0;
  private static int customizedPanel = 0;
  public static int TIMEOFFSET = 0;
  protected static String systemMailAdress = "";
  /**
   * While this is 0, writeConfig restarts or creates the TodayThread; any other value skips that
   * step.
   */
  protected static int forSimulator = 0;
  protected static int autoExport = 0;

  // Maximalwerte abhängig vom Modell vorbelegen
  static {
    if (MODEL.equals("MM")) {
      KOMPRESSOR_MENGE = 16;
      ANALOG_MENGE = 8;
    } else {
      KOMPRESSOR_MENGE = 32;
      ANALOG_MENGE = 32;
    }
  }

  public WebConfig() {
  }

  public static int getAutoExport() {
    return autoExport;
  }

  public static void setAutoExport(int val) {
    autoExport = val;
  }

  public static int getForSimulator() {
    return forSimulator;
  }

  public static void setForSimulator(int forSimulator) {
    WebConfig.forSimulator = forSimulator;
  }


  /**
   * Must match the static initializer: setModel("MM") gives 16 and 8, and any other text, for
   * example "XL", gives 32 and 32. A null argument throws a NullPointerException at equals.
   */
  public static void setModel(String m) {

    MODEL = m;
    if (MODEL.equals("MM")) {
      KOMPRESSOR_MENGE = 16;
      ANALOG_MENGE = 8;
    } else {
      KOMPRESSOR_MENGE = 32;
      ANALOG_MENGE = 32;
    }

  }

  public static String getModel() {
    return MODEL;
  }


  public static String getSystemMailAdress() {
    return systemMailAdress;
  }

  public static void setSystemMailAdress(String m) {
    systemMailAdress = m;
  }

  public static String getFaxport() {
    return faxport;
  }

  public static void setFaxport(String faxport) {
    WebConfig.faxport = faxport;
  }

  public static String getSmsbaud() {
    return smsbaud;
  }

  public static void setSmsbaud(String smsbaud) {
    WebConfig.smsbaud = smsbaud;
  }

  public static String getSmsmanufactur() {
    return smsmanufactur;
  }

  public static void setSmsmanufactur(String smsmanufactur) {
    WebConfig.smsmanufactur = smsmanufactur;
  }

  public static String getSmsport() {
    return smsport;
  }

  public static void setSmsport(String smsport) {
    WebConfig.smsport = smsport;
  }

  public static int getIsMesse() {
    return isMesse;
  }

  public static void setIsMesse(int isMesse) {
    WebConfig.isMesse = isMesse;
  }

  public static int getIsSimulation() {
    return isSimulation;
  }

  public static void setIsSimulation(int isSimulation) {
    WebConfig.isSimulation = isSimulation;
  }

  public static boolean isConfigured() {
    return isConfigured;
  }

  public static void setConfigured(boolean isConfigured) {
    WebConfig.isConfigured = isConfigured;
  }


  /**
   * gib die ip des aktuellen airleaders zurück
   */
  public static String getAirleaderIP() {
    return airleaderIP;
  }

  public static void setAirleaderIP(String airleaderIP) {
    WebConfig.airleaderIP = airleaderIP;
  }

  public static String getAirleaderport() {
    return airleaderport;
  }

  public static void setAirleaderport(String airleaderport) {
    WebConfig.airleaderport = airleaderport;
  }

  /**
   * When no directory is set, the path is built from the user.dir property plus "/daten" and
   * cached in appDir, so later calls return the same path. mkdir creates only the last level, and
   * a failed mkdir is ignored.
   */
  public static String getAppDir() {
    if (appDir == null || appDir.equals("")) {
      appDir = System.getProperty("user.dir") + "/daten";
      File f = new File(appDir);
      if (!f.exists()) {
        f.mkdir();
      }
    }
    return appDir;
  }

  /**
   * Creates the full path with mkdirs. A null or empty value is stored unchanged, so the next
   * getAppDir falls back to the default directory.
   */
  public static void setAppDir(String appDir) {
    if (appDir != null && !appDir.equals("")) {
      File dir = new File(appDir);
      if (!dir.exists()) {
        dir.mkdirs();
      }
    }

    WebConfig.appDir = appDir;
  }

  public static String getMailHost() {
    return mailHost;
  }

  public static void setMailHost(String mailHost) {
    WebConfig.mailHost = mailHost;
  }

  public static String getMailPassword() {
    return mailPassword;
  }

  public static void setMailPassword(String mailPassword) {
    WebConfig.mailPassword = mailPassword;
  }

  public static String getMailSender() {
    return mailSender;
  }

  public static void setMailSender(String mailSender) {
    WebConfig.mailSender = mailSender;
  }

  public static String getMailUser() {
    return mailUser;
  }

  public static void setMailUser(String mailUser) {
    WebConfig.mailUser = mailUser;
  }

  public static void setStation(String s) {
    station = s;
  }

  public static String getStation() {
    return station;
  }

  /**
   * Each int is turned into text by string concatenation. Any exception is only printed, so the
   * caller gets no sign of failure.
   */
  public static void writeConfig(String filename) {
    try {
      FileOutputStream f = new FileOutputStream(filename);
      Properties p = new Properties();
      // getAppDir may create the default directory here, so the stored appdir entry is never
      // empty.
      p.setProperty("appdir", getAppDir());
      p.setProperty("airleader-ip", getAirleaderIP());
      p.setProperty("airleader-port", "" + getAirleaderport());
      p.setProperty("mail-host", getMailHost());
      p.setProperty("mail-user", getMailUser());
      p.setProperty("mail-password", getMailPassword());
      p.setProperty("mail-sender", getMailSender());
      p.setProperty("station", getStation());
      p.setProperty("simulation", getIsSimulation() + "");
      p.setProperty("messe", isMesse + "");
      p.setProperty("smsport", getSmsport());
      p.setProperty("smsbaud", getSmsbaud());
      p.setProperty("smsmanufactur", getSmsmanufactur());
      p.setProperty("faxport", getFaxport());
      p.setProperty("support", getSupport());
      p.setProperty("isdn", getIsdn() + "");
      p.setProperty("download", getDownload() + "");
      p.setProperty("asm", ASM);
      p.setProperty("alarmserver", ALARMSERVER);
      p.setProperty("durchschnitt", getDurchschnitt());
      p.setProperty("reportdelay", getReportDelay());
      p.setProperty("startstunde", getStartStunde());
      p.setProperty("modeminitstring", getModemInitString());
      p.setProperty("measurement", Measurement + "");
      p.setProperty("customized", getCustomizedPanel() + "");
      p.setProperty("timeoffset", "" + TIMEOFFSET);
      p.setProperty("systemmailadress", getSystemMailAdress());
      p.setProperty("forSimulator", getForSimulator() + "");
      p.setProperty("autoexport", getAutoExport() + "");
      p.setProperty("model", getModel());

      p.store(f, "WEBCONFIG");
      f.close();


      // Makes sure the configured data directory exists before the TodayThread below is given that
      // path.
      if (getAppDir() != null && !getAppDir().equals("")) {
        File fi = new File(getAppDir());
        if (!fi.exists()) {
          fi.mkdirs();
        }
      }

      // Between stopMe and restartMe, TodayThread's static WALK flag is cleared and LAST_TIMESTAMP
      // is set to -1, so the restarted thread begins from that reset state.
      if (getForSimulator() == 0) {
        if (CommunicatorServlet.todayThread != null) {
          CommunicatorServlet.todayThread.stopMe();
          TodayThread.WALK = false;
          TodayThread.LAST_TIMESTAMP = -1;
          CommunicatorServlet.todayThread.restartMe();
        } else {
          // A non-numeric port makes Integer.parseInt throw here; the catch below only prints it,
          // and no thread is created.
          CommunicatorServlet.todayThread = new TodayThread(getAppDir(), getAirleaderIP(), Integer.parseInt(getAirleaderport()));
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void destroyTodayThread() {

  }


  /**
   * A missing file throws at the FileInputStream and changes nothing. A bad numeric value stops
   * the load at that key: keys applied before it keep their new values, later ones keep their old
   * values, and isConfigured is not set.
   */
  public static void loadConfig(String filename) {


    FileInputStream in = null;
    try {
      in = new FileInputStream(filename);
      Properties p = new Properties();
      p.load(in);
      setAirleaderIP(p.getProperty("airleader-ip", ""));
      setAirleaderport(p.getProperty("airleader-port", ""));
      // An empty appdir is stored as empty, so the next getAppDir call uses the default directory.
      setAppDir(p.getProperty("appdir", ""));

      setMailHost(p.getProperty("mail-host", ""));
      setMailPassword(p.getProperty("mail-password", ""));
      setMailSender(p.getProperty("mail-sender", ""));
      setMailUser(p.getProperty("mail-user", ""));

      setStation(p.getProperty("station", ""));

      setIsSimulation(Integer.parseInt(p.getProperty("simulation", "0")));
      setIsMesse(Integer.parseInt(p.getProperty("messe", "0")));

      setSmsport(p.getProperty("smsport", ""));
      setSmsbaud(p.getProperty("smsbaud", ""));
      setSmsmanufactur(p.getProperty("smsmanufactur", ""));
      setFaxport(p.getProperty("faxport", ""));

      setIsdn(Integer.parseInt(p.getProperty("isdn", "0")));

      // Used only when the file has no support key; getSupport rewrites the host part of this
      // value on every read.
      setSupport(p.getProperty("support", "http://203.0.113.59/kunden/servlet/Receiver"));

      String pp = p.getProperty("download", "1");

      setDownload(Integer.parseInt(pp));

      ASM = p.getProperty("asm", "false");
      ALARMSERVER = p.getProperty("alarmserver", "");


      setDurchschnitt(p.getProperty("durchschnitt", "0"));
      setReportDelay(p.getProperty("reportdelay", "30"));
      setStartStunde(p.getProperty("startstunde", "02:00"));
      setModemInitString(p.getProperty("modeminitstring", "ATV1Q0"));
      Measurement = Integer.parseInt(p.getProperty("measurement", "0"));
      customizedPanel = Integer.parseInt(p.getProperty("customized", "0"));
      TIMEOFFSET = Integer.parseInt(p.getProperty("timeoffset", "0"));
      setSystemMailAdress(p.getProperty("systemmailadress", ""));
      setForSimulator(Integer.parseInt(p.getProperty("forSimulator", "0")));
      setAutoExport(Integer.parseInt(p.getProperty("autoexport", "0")));
      // Runs after all other keys, so the limits are recalculated from the loaded model; a missing
      // key gives "MM", which means 16 and 8.
      setModel(p.getProperty("model", "MM"));


      setConfigured(true);
      // The finally block closes the stream again; closing an already closed FileInputStream has
      // no effect.
      in.close();

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Prints the device address before and after loading a fixed file, which shows whether
   * loadConfig replaced the default "localhost".
   */
  public static void main(String[] args) {
    try {
      System.out.println(getAirleaderIP());
      loadConfig("C:/austausch/airconf");
      System.out.println(getAirleaderIP());
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  public static String getThreadStart() {
    return threadStart;
  }

  public static void setThreadStart(String threadStart) {
    WebConfig.threadStart = threadStart;
  }

  /**
   * Deletes the entries of the png folder under appPath, one level only; a subfolder is removed
   * only if it is already empty. A failed delete is ignored.
   */
  public static void deleteImages(String appPath) {
    String pngs = appPath + "/png/";
    try {
      File dir = new File(pngs);
      if (dir.exists()) {
        String FILENAME = "";
        // dir.list returns null on an I/O error, and the check below skips the loop in that case.
        String[] files = dir.list();
        if (files != null) {
          for (int i = 0; i < files.length; i++) {
            FILENAME = pngs + files[i];
            File f = new File(FILENAME);
            if (f.exists()) {
              f.delete();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes the stored value through Parser.replace with two fixed host strings and writes the
   * result back into support, so later reads and writeConfig see the replaced form.
   */
  public static String getSupport() {
    support = Parser.replace(support, "203.0.113.59", "www.vendor.example");
    return support;
  }

  public static void setSupport(String support) {
    WebConfig.support = support;
  }

  public static int getIsdn() {
    return isdn;
  }

  public static void setIsdn(int isdn) {
    WebConfig.isdn = isdn;
  }

  public static int getDownload() {
    return download;
  }

  public static void setDownload(int download) {
    WebConfig.download = download;
  }

  public static String getDurchschnitt() {
    return durchschnitt;
  }

  public static void setDurchschnitt(String durchschnitt) {
    WebConfig.durchschnitt = durchschnitt;
  }

  public static String getReportDelay() {
    return reportDelay;
  }

  public static void setReportDelay(String reportDelay) {
    WebConfig.reportDelay = reportDelay;
  }

  public static String getStartStunde() {
    return startStunde;
  }

  public static void setStartStunde(String startStunde) {
    WebConfig.startStunde = startStunde;
  }

  public static String getModemInitString() {
    return ModemInitString;
  }

  public static void setModemInitString(String modemInitString) {
    ModemInitString = modemInitString;
  }


  public static int getCustomizedPanel() {
    return customizedPanel;
  }

  public static void setCustomizedPanel(int customizedPanel) {
    WebConfig.customizedPanel = customizedPanel;
  }
}
