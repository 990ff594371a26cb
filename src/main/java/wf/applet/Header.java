/*
 * Builds and updates a white header strip showing a title, a station name, the date and time,
 * consumption, network pressure, a specific-power value and up to three configurable analog inputs
 * AE2 to AE4. Only the constructor taking an AppletControler builds the labels, and every text
 * lookup, unit and sensor setting is read through control.gui and control.conf. Setup runs initGUI
 * first, then setTitles and setSteuerungsName, which overwrite placeholder texts. Callers then
 * push fresh readings through the public setters. In setVals, each input's configured sensor type
 * code picks its caption, its unit and which Util scaling helper converts the raw reading.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;

public class Header extends javax.swing.JPanel{
	
	/**
	 * Gives access to text lookup, language, configuration, station name, usensor and asm; it is
	 * set only by the second constructor.
	 */
	protected  AppletControler control;
    protected  JPanel DisplayPanel1;
    private JLabel VerbrauchTitel;
    private JLabel Netzdruck;
    private JLabel pSpez;
	private JLabel SpezLabel;
    private JLabel Steuerung;
    private JLabel Datum;
    private JLabel Zeit;
    private JLabel AE4Wert;
    private JLabel AE4Titel;
    private JLabel AE3Wert;
    private JLabel AE3Titel;
    private JLabel AE2Wert;
    private JLabel AE2Titel;
    private JLabel NetzdruckTitel;
    private JLabel Verbrauch;
    private JLabel Titel;

	/**
	 * Creates no labels, so the setters need an instance built with the AppletControler
	 * constructor.
	 */
	public Header() {
		super();
	}

	public Header(AppletControler con) {
		super();
		control=con;
		// initGUI must run first, because setTitles and setSteuerungsName write into labels it
		// creates.
		initGUI(); 
		setTitles();
		setSteuerungsName(control.station);
	}
	
	public void setMainTitel(String val){
		Titel.setText(val);
		
	}
	
	/**
	 * Parses the incoming text as day.month.year and, on success, prefixes the weekday name from
	 * Util in control.language, giving "weekday, dd.MM.yyyy".
	 */
	public void setDatum(String d){
		SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy");
		try{
			Date datum = sf.parse(d);
			String temp = Util.getWeekDayFormDate(datum, control.gui, control.language);
			d = temp +", "+d;
		}catch(Exception e){}
		
		// The label is right-aligned, so the trailing spaces keep the text away from the right
		// edge.
		Datum.setText(d+"    ");
	}
	
	/**
	 * Replaces the "AE2: " to "AE4: " placeholders from initGUI with the caption for each input's
	 * configured sensor type. Type 0 blanks the caption, and a code getTyp does not list also
	 * yields an empty caption.
	 */
	private void setTitles(){
		int typ = control.conf.getSensorTypMaster(2);
		if(typ==0){
			AE2Titel.setText("");
		}else{
			AE2Titel.setText(getTyp(typ));
		}
		
		 typ = control.conf.getSensorTypMaster(3);
		if(typ==0){
			AE3Titel.setText("");
		}else{
			AE3Titel.setText(getTyp(typ));		}
		
		 typ = control.conf.getSensorTypMaster(4);
		if(typ==0){
			AE4Titel.setText("");
		}else{
			AE4Titel.setText(getTyp(typ));		}		
	}
	
	/**
	 * Maps a sensor type code to a localised caption from control.gui, followed by ": ". Codes not
	 * listed return an empty string.
	 */
	private String getTyp(int t){
		String result = "";
		switch(t){
			case 130: result= control.gui.getTextByKey("durchfluss" , control.gui.getLanguage())+": ";  break;
			case 131: result= control.gui.getTextByKey("extradruck" , control.gui.getLanguage())+": ";  break;
			case 128: result= control.gui.getTextByKey("taupunkt" , control.gui.getLanguage())+": ";  break;
			case 129: result= control.gui.getTextByKey("temperatur" , control.gui.getLanguage())+": ";  break;
			case 132: result= control.gui.getTextByKey("strommessung" , control.gui.getLanguage())+": ";  break;
			case 133: result= control.gui.getTextByKey("energiemessung" , control.gui.getLanguage())+": ";  break;
			case 142: result= control.gui.getTextByKey("universalsensor" , control.gui.getLanguage())+": ";  break;
			case 141: result= control.gui.getTextByKey("lagerueberwachungkurz" , control.gui.getLanguage())+": ";  break;
			case 143: result= control.gui.getTextByKey("netzdruck" , control.gui.getLanguage())+": ";  break;

		}
		return result;
	}

	/**
	 * Returns the configured unit string for a sensor type code. Code 142 and unlisted codes
	 * return an empty string, which is why setVals takes the unit for 142 from control.usensor.
	 */
	private String getEinheit(int t){
		String result = "";
		switch(t){
			case 130: result= control.conf.getEinheitLeistung();  break;
			case 131: result= control.conf.getEinheitDruck();  break;
			case 128: result= control.conf.getEinheitTemperatur();  break;
			case 129: result= control.conf.getEinheitTemperatur();  break;
					case 141: result= control.conf.getEinheitLager();  break;
			case 132: result= control.conf.getEinheitStrom();  break;
			case 133: result= control.conf.getEinheitEnergie();  break;
			case 143: result= control.conf.getEinheitDruck();  break;
		
		}
		return result;
	}	
	
	private void initGUI() {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(1009, 59));
			this.setBackground(new java.awt.Color(255,255,255));
				DisplayPanel1 = new JPanel();
				GridBagLayout DisplayPanel1Layout = new GridBagLayout();
				// There are three rows: captions in row 0 and values in row 1. Only the third row
				// and the ninth column carry weight, so they absorb any extra space when the panel
				// grows.
				DisplayPanel1Layout.rowWeights = new double[] {0.0, 0.0, 0.1};
				DisplayPanel1Layout.rowHeights = new int[] {13, 10, 7};
				DisplayPanel1Layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
				// Nine columns hold, in order, a narrow margin, title and station, consumption,
				// pressure, AE2, AE3, AE4, specific power, and then date and time.
				DisplayPanel1Layout.columnWidths = new int[] {7, 196, 97, 98, 97, 98, 109, 119, 20};
				DisplayPanel1.setLayout(DisplayPanel1Layout);
				this.add(DisplayPanel1, BorderLayout.CENTER);
				DisplayPanel1.setBackground(new java.awt.Color(255,255,255));
				DisplayPanel1.setPreferredSize(new java.awt.Dimension(1009, 51));
					VerbrauchTitel = new JLabel();
					DisplayPanel1.add(VerbrauchTitel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
					VerbrauchTitel.setText(control.gui.getTextByKey("verbrauch"  , control.gui.getLanguage())+": ");
					VerbrauchTitel.setHorizontalAlignment(SwingConstants.RIGHT);
				Verbrauch = new JLabel();
				DisplayPanel1.add(Verbrauch, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				Verbrauch.setForeground(new java.awt.Color(0,0,255));
					NetzdruckTitel = new JLabel();
					DisplayPanel1.add(NetzdruckTitel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
					NetzdruckTitel.setText(control.gui.getTextByKey("netzdruck"  , control.gui.getLanguage())+": ");
				Netzdruck = new JLabel();
				DisplayPanel1.add(Netzdruck, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				Netzdruck.setForeground(new java.awt.Color(255,0,0));
					AE2Titel = new JLabel();
					DisplayPanel1.add(AE2Titel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
					AE2Titel.setText("AE2: ");
				AE2Wert = new JLabel();
				DisplayPanel1.add(AE2Wert, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				AE3Titel = new JLabel();
				DisplayPanel1.add(AE3Titel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				AE3Titel.setText("AE3: ");
				AE3Wert = new JLabel();
				DisplayPanel1.add(AE3Wert, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				AE4Titel = new JLabel();
				DisplayPanel1.add(AE4Titel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				AE4Titel.setText("AE4: ");
				AE4Wert = new JLabel();
				DisplayPanel1.add(AE4Wert, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
				Zeit = new JLabel();
				DisplayPanel1.add(Zeit, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				Zeit.setText("");
				Zeit.setHorizontalAlignment(SwingConstants.TRAILING);
					Titel = new JLabel();
					DisplayPanel1.add(Titel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					Titel.setText("Hier kommt der Titel");
					Titel.setPreferredSize(new java.awt.Dimension(381, 34));
					Titel.setFont(new java.awt.Font("Arial",1,16));
					Titel.setHorizontalTextPosition(SwingConstants.CENTER);
				Datum = new JLabel();
				DisplayPanel1.add(Datum, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				Datum.setText("Date");
				Datum.setPreferredSize(new java.awt.Dimension(182, 34));
				Datum.setHorizontalAlignment(SwingConstants.TRAILING);
				Datum.setFont(new java.awt.Font("Arial",1,14));
				Steuerung = new JLabel();
				// The station name sits below the title and spans rows 1 and 2.
				DisplayPanel1.add(Steuerung, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NORTH, new Insets(0, 0, 0, 0), 0, 0));
				Steuerung.setText("        Halle 7");
				Steuerung.setFont(new java.awt.Font("Arial",1,12));
				Steuerung.setHorizontalTextPosition(SwingConstants.CENTER);
				
				SpezLabel = new JLabel();
				DisplayPanel1.add(SpezLabel, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				SpezLabel.setText(control.gui.getTextByKey("spezifischeleistung"  , control.gui.getLanguage())+":");
				 
				pSpez = new JLabel();
				DisplayPanel1.add(pSpez, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				// The unit suffix follows the configured flow unit. Any unit other than m3/min or
				// cfm leaves this label empty, and setPSpez also writes nothing in that case.
				if(control.conf.getEinheitLeistung().equals("m3/min")){
					pSpez.setText("kWh/m3");
				}else if(control.conf.getEinheitLeistung().equals("cfm")){
					pSpez.setText("kWh/cf");
				}
	}
	
	/**
	 * Formats in the default locale with exactly two decimals and no grouping, then appends the
	 * pressure unit. For example, 6.5 becomes 6.50 and 1234.567 becomes 1234.57, with the decimal
	 * separator following the locale.
	 */
	public void setDruck(double val){
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumIntegerDigits(1);
		nf.setGroupingUsed(false);
		String w = nf.format(val);
		Netzdruck.setText(w +" "+control.conf.getEinheitDruck()) ;
	}

	/**
	 * Uses the same two-decimal formatting as setDruck, followed by the flow unit from
	 * control.conf.
	 */
	public void setVerbrauch(double val){
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumIntegerDigits(1);
		nf.setGroupingUsed(false);
		String w = nf.format(val);
		Verbrauch.setText(w+" "+ control.conf.getEinheitLeistung()) ;
	}	
	

	/**
	 * Uses exactly four decimals, so 0.1 becomes 0.1000. It writes only when the flow unit is
	 * m3/min or cfm; otherwise the label keeps its previous text.
	 */
	public void setPSpez(double val){
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(4);
		nf.setMaximumFractionDigits(4);
		nf.setGroupingUsed(false);
		String w = nf.format(val);
		if(control.conf.getEinheitLeistung().equals("m3/min")){
			pSpez.setText(w+" kWh/m3");
		}else if(control.conf.getEinheitLeistung().equals("cfm")){
			pSpez.setText(w+" kWh/cf");
		}
	}	
	
	/**
	 * A null time is ignored and the previous text stays. Trailing spaces pad the right-aligned
	 * label.
	 */
	public void setTime(Time t){
		if(t!=null) {
			String val =t.getTimeString();
			Zeit.setText(val+"      ");
		}
	}
	
	/**
	 * Leading spaces indent the station name, matching the placeholder set in initGUI.
	 */
	public void setSteuerungsName(String n){
		Steuerung.setText("        "+n);
	}
	
	/**
	 * Converts the raw AE2, AE3 and AE4 readings of one entry into display values, using one
	 * shared two-decimal formatter. Each input is handled by an identical block keyed by its
	 * index.
	 */
	public void setVals(BinEntry entry){
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumIntegerDigits(1);
		nf.setGroupingUsed(false);
		// A null entry changes nothing.
		if(entry!=null){
			// AE2
			int typ = control.conf.getSensorTypMaster(2);
			int realae = entry.getAE2();
			// Type 0 leaves both the caption and the value of this input untouched.
			if(typ!=0){
				// current and energy measurement are scaled via the alarm limits
				if( (typ==132 )||(typ==133) ){ 
					String einheit = Header.this.getEinheit(typ);
					float min = control.conf.getSensorWerte4mAMaster(2);
					float max = control.conf.getSensorWerte20mAMaster(2);
					float min2 = control.conf.getSensorAEAlarmMinMaster(2);
					float max2 = control.conf.getSensorAEAlarmMaxMaster(2);				
					// The raw reading is scaled using the alarm limits min2/max2 together with the
					// 4 mA and 20 mA values min/max.
					float d = Util.getRealGKVerbrauchsValue(min2, max2, realae, min, max);
				
					// After clamping, the shown value is never below the alarm minimum. A NaN
					// result fails both comparisons, so the label keeps its old text.
					if(d<min2)
						d=min2;
					
					if(d>=min2){
						String w = nf.format(d);
						AE2Wert.setText(w+" "+einheit);
					}								
				}else{
					String einheit = Header.this.getEinheit(typ);
					// getEinheit has no unit for type 142, so the unit comes from control.usensor
					// for input 2.
					if(typ==142){
						einheit = control.usensor.getEinheit(2);
					}
					// A non-empty title from control.asm replaces the caption set by setTitles.
					if((typ==142) && !(control.asm.getAETitle("2").equals("") ))
						Header.this.AE2Titel.setText(control.asm.getAETitle("2"));
					
					float min = control.conf.getSensorWerte4mAMaster(2);
					float max = control.conf.getSensorWerte20mAMaster(2);
					
					// For all other types, the reading is converted by Util.getRealValue from the
					// 4 mA and 20 mA values.
					float d = Util.getRealValue(min, max, realae);
					String w = nf.format(d);
					AE2Wert.setText(w+" "+einheit);
				}
			}
		
			// AE3 repeats the AE2 steps with index 3. A change to one of the three blocks has to
			// be mirrored in the other two.
			typ = control.conf.getSensorTypMaster(3);
			realae = entry.getAE3();
			if(typ!=0){
				if( (typ==132 )||(typ==133) ){ 
					String einheit = Header.this.getEinheit(typ);
					float min = control.conf.getSensorWerte4mAMaster(3);
					float max = control.conf.getSensorWerte20mAMaster(3);
					float min2 = control.conf.getSensorAEAlarmMinMaster(3);
					float max2 = control.conf.getSensorAEAlarmMaxMaster(3);				
					float d = Util.getRealGKVerbrauchsValue(min2, max2, realae, min, max);
					if(d<min2)
						d=min2;
					
					if(d>=min2){
						String w = nf.format(d);
						AE3Wert.setText(w+" "+einheit);
					}									
				}else{
					String einheit = Header.this.getEinheit(typ);
					if(typ==142){
						einheit = control.usensor.getEinheit(3);
					}
					if((typ==142) && !(control.asm.getAETitle("3").equals("") ))
						Header.this.AE3Titel.setText(control.asm.getAETitle("3"));
					float min = control.conf.getSensorWerte4mAMaster(3);
					float max = control.conf.getSensorWerte20mAMaster(3);
					float d = Util.getRealValue(min, max, realae);
					String w = nf.format(d);
					AE3Wert.setText(w+" "+einheit);
				}
			}

			// AE4 follows the same steps with index 4.
			typ = control.conf.getSensorTypMaster(4);
			realae = entry.getAE4();
			if(typ!=0){
				if( (typ==132 )||(typ==133) ){ 
					String einheit = Header.this.getEinheit(typ);
					float min = control.conf.getSensorWerte4mAMaster(4);
					float max = control.conf.getSensorWerte20mAMaster(4);
					float min2 = control.conf.getSensorAEAlarmMinMaster(4);
					float max2 = control.conf.getSensorAEAlarmMaxMaster(4);				
					float d = Util.getRealGKVerbrauchsValue(min2, max2, realae, min, max);
					if(d<min2)
						d=min2;
					
					if(d>=min2){
						String w = nf.format(d);
						AE4Wert.setText(w+" "+einheit);
					}									
				}else{
					String einheit= Header.this.getEinheit(typ);
					if(typ==142){
						einheit = control.usensor.getEinheit(4);
					}
					if((typ==142) && !(control.asm.getAETitle("4").equals("") ))
						Header.this.AE4Titel.setText(control.asm.getAETitle("4"));
					
					float min = control.conf.getSensorWerte4mAMaster(4);
					float max = control.conf.getSensorWerte20mAMaster(4);
					float d = Util.getRealValue(min, max, realae);
					String w = nf.format(d);
					AE4Wert.setText(w+" "+einheit);
				}
			}

		}
	}
	
}
