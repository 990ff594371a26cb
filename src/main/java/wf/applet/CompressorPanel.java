package wf.applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.Util;
import wf.air.gui.Gui;

/**
 * Creates a panel for the compressor states
 * 
 */

public class CompressorPanel
    extends JPanel
{
	protected JPanel TopPanel;
	protected JPanel BottomPanel;
	protected int max = WebConfig.COMPCOUNT;
	protected AlarmServiceMask asm;
	protected Config cfg;
	protected Gui gui = null;

	// Icons

	protected ImageIcon nichtbereit = new ImageIcon(getClass().
		getClassLoader().getResource("nicht_bereit.GIF"));

	protected ImageIcon last = new ImageIcon(getClass().
		getClassLoader().getResource("last.GIF"));

	protected ImageIcon leer = new ImageIcon(getClass().
		getClassLoader().getResource("motorlauf.GIF"));

	protected ImageIcon stoer = new ImageIcon(getClass().
		getClassLoader().getResource("stoer.GIF"));

	protected ImageIcon nichtda = new ImageIcon(getClass().
		getClassLoader().getResource("nicht_da.GIF"));
	private JLabel LLabel1;
	private JLabel LLabel2;
	protected ImageIcon manuell = new ImageIcon(getClass().
		getClassLoader().getResource("manuel.GIF"));
	protected ImageIcon bereit = new ImageIcon(getClass().
		getClassLoader().getResource("bereit.GIF"));
	protected ImageIcon last_motorlauf = new ImageIcon(getClass().
		getClassLoader().getResource("last_motorlauf.GIF"));
	protected ImageIcon nichtbereit_motorlauf = new ImageIcon(getClass().
		getClassLoader().getResource("nicht_bereit_motorlauf.GIF"));
	protected ImageIcon ns = new ImageIcon(getClass().
		getClassLoader().getResource("nichtbereit_stoer.GIF"));
	protected ImageIcon sm = new ImageIcon(getClass().
		getClassLoader().getResource("motor_stoer.GIF"));
	protected ImageIcon smn = new ImageIcon(getClass().
		getClassLoader().getResource("nichtbereit_motor_stoer.GIF"));
	protected ImageIcon error = new ImageIcon(getClass().
		getClassLoader().getResource("error.GIF"));

	public void setGui(Gui g)
	{
		gui = g;
	}

	/**
	 * Maps from a compressor number to the gui element, which visualizes
	 * the compressor's state.
	 */

	protected Hashtable labels = new Hashtable();

	/**
	 * Builds one Display per module, numbered 1 to size. LLabel1 and LLabel2 show the power unit
	 * at both ends of the top row.
	 */
	public CompressorPanel(int size, AlarmServiceMask asm, Config c)
	{
		int i;

		this.asm = asm;
		cfg = c;
		max = size;
		// initGUI reads max, so max has to be assigned first.
		initGUI();
		LLabel1 = new JLabel();
		LLabel1.setFont(new java.awt.Font("Dialog", 1, 11));
		LLabel1.setText(c.getEinheitLeistung() + " ");
		LLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
		LLabel1.setPreferredSize(new java.awt.Dimension(74, 43));
		LLabel2 = new JLabel();
		LLabel2.setFont(new java.awt.Font("Dialog", 1, 11));
		LLabel2.setText(" " + c.getEinheitLeistung());
		LLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
		LLabel2.setPreferredSize(new java.awt.Dimension(74, 43));
		TopPanel.add(LLabel1);
		for (i = 1; i < max + 1; i++)
		{
			String num = "";

			if (i < 10)
			{
				num = "0" + i;
			}
			else
			{
				num = "" + i;
			}

			// A value of -1 keeps the plain two-digit numbering. Any other value renames the
			// module through Util.
			long dk = c.getDoppelkompressoren();
			if (dk != -1)
			{
				num = Util.getCompressorNumberFromDoubleComps(dk, i); // modulnumber = i

				if (num.indexOf("A") != -1 || num.indexOf("B") != -1)
				{
					// Pads a suffixed name to three characters, for example "3A" becomes "03A".
					if (num.length() < 3)
					{
						num = "0" + num;
					}
				}
				else
				{
					if (num.length() < 2)
					{
						num = "0" + num;
					}
				}
			}

			Display dis = new Display();
			dis.setIcon(nichtda);
			String leist = getLeistung(i);
			dis.setLeistung(leist);
			dis.setNumber(num);
			// Modules 1 to 8 go in the top row and 9 and up in the bottom row. BottomPanel exists
			// only when max > 8, which is exactly when i can reach 9.
			if (i < 9)
			{
				TopPanel.add(dis);
			}
			else
			{
				BottomPanel.add(dis);
			}

			// Keys are strings such as "1" or "12", and setState looks them up the same way.
			labels.put(i + "", dis);
		}

		TopPanel.add(LLabel2);
	} // end of CompressorPanel

	/**
	 * Ermittelt die Leistungsangabe für das Modul
	 */

	private String getLeistung(int i)
	{
		String result = "";
		// Nummer der AE, an der der Regler angeschlossen sein muss bevor mit den
		// Reglern abgefragt wird
		int ae1 = 4 + (i * 2 - 1);
		int typ = cfg.getSensorTypAE5ToAE132(ae1);
		// Sensor type 192 shows the module's min and max power as a range instead of a single
		// value.
		if (typ == 192)
		{
			result = cfg.getMinLeistungGK(i) + " - " + cfg.getMaxLeistungGK(i);
		}
		else
		{
			result = cfg.getLeistung(i) + "";
		}
		result = "" + result;
		return result;
	}
	// end of getLeistung

	/*
	 * create a panel with nodular disabled (white) blocks
	 */

	public CompressorPanel()
	{
		int i;

		// Always lays out 16 placeholder modules, ignoring WebConfig.COMPCOUNT.
		max = 16;
		initGUI();

		for (i = 1; i < max + 1; i++)
		{
			String num = "";
			if (i < 10)
			{
				num = "0" + i;
			}
			else
			{
				num = "" + i;
			}

			Display dis = new Display();
			dis.setIcon(nichtda);
			// the gui is only known after setGui()
			if (gui != null)
			{
				dis.setToolTip(gui.getTextByKey("modulnichtangeschlossen", gui.getLanguage()));
			}
			dis.setNumber(num);
			if (i < 9)
			{
				TopPanel.add(dis);
			}
			else
			{
				BottomPanel.add(dis);
			}

			labels.put(i + "", dis);
		}
		// end of for ()
	}
	// end of CompressorPanel

	/**
	 * Initializes de UI rules, i.e., size.
	 */

	public void initGUI()
	{
		BorderLayout thisLayout = new BorderLayout();
		setBackground(new java.awt.Color(255, 255, 255));
		setLayout(thisLayout);
		// More than 8 modules need a second row, so the panel is given twice the height.
		if (max > 8)
		{
			setPreferredSize(new java.awt.Dimension(702, 139));
		}
		else
		{
			setPreferredSize(new java.awt.Dimension(702, 70));
		}
		TopPanel = new JPanel();
		add(TopPanel, BorderLayout.NORTH);
		TopPanel.setPreferredSize(new java.awt.Dimension(702, 50));
		TopPanel.setBackground(new java.awt.Color(255, 255, 255));
		TopPanel.setFont(new java.awt.Font("Dialog", 0, 10));
		if (max > 8)
		{
			BottomPanel = new JPanel();
			add(BottomPanel, BorderLayout.CENTER);
			BottomPanel.setPreferredSize(new java.awt.Dimension(702, 50));
			BottomPanel.setBackground(new java.awt.Color(255, 255, 255));
		}

	} // end of initGUI()

	/**
	 * Later checks overwrite earlier ones, so their order sets the priority. The manual check runs
	 * last and wins over everything, even error == 1. Error beats every fault combination, and a
	 * bereit value other than 0 or 1 leaves state 4 unless a later rule matches.
	 */
	public void setState(int modul, int auto, int last, int motor, int bereit, int stoerung, int error, int manual)
	{
		int state = 4; // entspricht nicht angeschlossen

		// nicht bereit
		if (bereit == 0)
		{
			state = 0;
		}
		//bereit
		if (bereit == 1)
		{
			state = 6;
		}

		// comp is on but not ready
		if (bereit == 0 && motor == 1)
		{
			state = 8;
		}

		// last and automatic operation
		if (last == 1 && auto == 1)
		{
			state = 1;
		}

		// motor is on, last and automatic operation
		if (last == 1 && auto == 1 && motor == 1)
		{
			state = 7;
		}

		// Motorbetrieb und betriebsbereit
		if (last == 0 && motor == 1 && bereit == 1)
		{
			state = 2;
		}

		// Betriebsbereit und Fehler
		if ((stoerung == 1 || error == 1) && bereit == 1)
		{
			state = 3;
		}

		// Stoerung aber nicht bereit und kein Motorbetrieb
		if (stoerung == 1 && bereit == 0)
		{
			state = 10;
		}

		// Stoerung und Motor laeuft
		if (stoerung == 1 && motor == 1)
		{
			state = 11;
		}

		// Stoerung, Motor laeuft und nicht bereit
		if (stoerung == 1 && motor == 1 && bereit == 0)
		{
			state = 12;
		}

		// Modul gestoert
		if (error == 1)
		{
			state = 13;
		}

		// manual operating
		if (manual == 0 && auto == 1)
		{
			state = 5;
		}

		setState(modul, state);

	} // end of setState(int, int, int, int, int, int, int, int)

	/**
	 * gui must be set through setGui before this is called, since every known state reads its
	 * tooltip from gui. State 9 or any unlisted value leaves the icon null and the tooltip empty.
	 */
	public void setState(int compnumber, int state)
	{
		String tool = "";
		ImageIcon icon = null;

		boolean _last = false;

		switch (state)
		{
			case 0 : // nicht bereit
			{
				icon = nichtbereit;
				tool = gui.getTextByKey("modulnichtbereit", gui.getLanguage());
				_last = false;
				break;
			}
			case 1 : // last
			{
				icon = last;
				tool = gui.getTextByKey("lastlauf", gui.getLanguage());
				_last = true;
				break;
			}
			case 2 : // Motorbetrieb
			{
				icon = leer;
				tool = gui.getTextByKey("motorlauf", gui.getLanguage());
				_last = false;
				break;
			}
			case 3 : // Stoerung
			{
				icon = stoer;
				tool = gui.getTextByKey("stoerung", gui.getLanguage());
				_last = false;
				break;
			}
			case 4 : // nicht da
			{
				icon = nichtda;
				tool = gui.getTextByKey("modulnichtangeschlossen", gui.getLanguage());
				_last = false;
				break;
			}
			case 5 : // manual
			{
				icon = manuell;
				tool = gui.getTextByKey("manuellerbetrieb", gui.getLanguage());
				_last = false;
				break;
			}
			case 6 : // bereit
			{
				icon = bereit;
				tool = gui.getTextByKey("modulbereit", gui.getLanguage());
				_last = false;
				break;
			}
			case 7 : // last and motor
			{
				icon = last_motorlauf;
				tool = gui.getTextByKey("lastundmotorlauf", gui.getLanguage());
				_last = true;
				break;
			}
			case 8 : // motor/nicht bereit
			{
				icon = nichtbereit_motorlauf;
				tool = gui.getTextByKey("modulnichtbereit_motorlaeuft", gui.getLanguage());
				_last = false;
				break;
			}
			case 10 : // Stoerung und nicht bereit
			{
				icon = ns;
				tool = gui.getTextByKey("modulnichtbereit_stoerung", gui.getLanguage());
				_last = false;
				break;
			}
			case 11 : // Motor laeuft und Stoerung
			{
				icon = sm;
				tool = gui.getTextByKey("stoerung_motorlaeuft", gui.getLanguage());
				_last = false;
				break;
			}
			case 12 : // Motorlauf, Stoerung und nicht bereit
			{
				icon = smn;
				tool = gui.getTextByKey("stoerung_motorlaeuft_modulnichtbereit", gui.getLanguage());
				_last = false;
				break;
			}
			case 13 : // Modul gestoert
			{
				icon = error;
				tool = gui.getTextByKey("keinekommunikation", gui.getLanguage());
				_last = false;
				break;
			}
		} // end of switch()

		// The key is the module number as a string, matching the keys stored by the constructors.
		// An unknown number changes nothing.
		Display dis = ((Display) labels.get(compnumber + ""));
		if (dis != null)
		{
			dis.setIcon(icon);
			dis.setToolTip(tool);
			dis.last = _last;
			dis.nr = compnumber;
		}

	} // end of setState

}
// end of class CompressorPanel



// end of CompressorPanel.java
