/*
 * Builds the compressor state chart and the pressure and consumption series kept on an
 * AppletControler, from the entries of its reader. run() runs once: it resets the five
 * per-compressor colour maps, derives an hour window from the last entry's time, and calls
 * manage() to fill the series and configure the chart. After that, run() installs a
 * CompressorPanel and calls the controller's startThread(); without a reader it shows a message
 * and closes the frame. organizeDataLast() adds one live entry to the same series and refreshes
 * the panels. getMaxCompNumber and getMaxVerbrauchRange derive axis limits from the Config.
 */
package wf.applet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

import util.CompressorNumber;
import util.WebConfig;

import wf.air.Config;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;

/**
 * Der Chart-Thread legt die Chart-Serien an und ordnet
 * ihnen die Daten aus dem Reader zu
 */
public class ChartThread extends Thread {

	/**
	 * Controller whose maps, series, frame and config every instance method reads and writes; only
	 * the AppletControler constructor sets it, and run() and organizeDataLast dereference it.
	 */
	protected AppletControler control;
	/**
	 * Compressor numbers as strings, summed by the instance getMaxVerbrauchRange; the static
	 * manage() builds its own local Vector instead.
	 */
	protected Vector kompressoren = new Vector();

	public ChartThread() {

	}

	/**
	 * The one constructor that binds a controller, as run() needs.
	 */
	public ChartThread(AppletControler cont) {
		super();
		control = cont;
	}

	public ChartThread(Runnable target) {
		super(target);

	}

	public ChartThread(String name) {
		super(name);

	}

	public ChartThread(ThreadGroup group, Runnable target) {
		super(group, target);

	}

	public ChartThread(Runnable target, String name) {
		super(target, name);

	}

	public ChartThread(ThreadGroup group, String name) {
		super(group, name);

	}

	public ChartThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);

	}

	public ChartThread(ThreadGroup group, Runnable target, String name, long stackSize) {
		super(group, target, name, stackSize);

	}

	public void run() {
		try {
			// Keys are "1" to COMPCOUNT as strings, so every lookup elsewhere builds its key as ""
			// + number.
			for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
				control.blau.put("" + i, new TimeSeries("", Second.class));
				control.gelb.put("" + i, new TimeSeries("", Second.class));
				control.gruen.put("" + i, new TimeSeries("", Second.class));
				control.rot.put("" + i, new TimeSeries("", Second.class));
				control.violet.put("" + i, new TimeSeries("", Second.class));
			}

			int year = 1963;
			int month = 8;
			int day = 19;

			if (control.reader != null) {
				// Set from the config before manage(), which recomputes it the same way when it
				// finishes.
				control.highestCompNumber = getMaxCompNumber(control.conf);
				control.maxCompressorNumber = WebConfig.COMPCOUNT;
				BinEntry e = null;
				if (control.reader != null && control.reader.getEntries() != null
						&& control.reader.getEntries().length > 0) {
					// Only the newest entry decides the hour window passed to manage().
					e = control.reader.getEntries()[control.reader.getEntries().length - 1];
				}
				if (e != null) {
					Time t = new Time(e.getTime());
					int std = t.getHour();
					int startstd = std;
					int minute = t.getMinute();
					// Before half past, the window reaches back one hour. For example, an entry at
					// 14:20 gives 13 to 14, and one at 14:45 gives 14 to 14.
					if (minute < 30) {
						startstd = std - 1;
					}
					manage(control, startstd, std);

					System.out.println("ZEITLIMIT= " + startstd + " - " + std);
				} else {
					// With no entry the frame is closed, but the code still goes on to build the
					// panel below.
					control.frame.closeIt();
				}
				// Created after manage() so that highestCompNumber and the chart series already
				// exist when the panel is built.
				control.frame.compressorPanel = new CompressorPanel(control.highestCompNumber, control.asm,
						control.conf);
				control.frame.compressorPanel.setGui(control.gui);

				// Builds the lower chart area on demand, so the add below never meets a null
				// DownPanel.
				if (control.frame.DownPanel == null) {
					control.frame.initVChart();
				}
				control.frame.DownPanel.add(control.frame.compressorPanel, BorderLayout.CENTER);
				control.frame.compressorPanel.setPreferredSize(new Dimension(759, 111));
				control.frame.compressorPanel.setVisible(true);

				// Started only once the panel and chart exist, since both are reached through
				// control.
				control.startThread();
				if (control.compChart != null) {
					control.compChart.setNotify(true);
				}

			} else {
				// A missing reader ends the applet: two localized texts joined by a newline, then
				// the frame is closed.
				JOptionPane.showMessageDialog(
						control.frame,
						control.gui.getTextByKey("keineantwort", control.language)
								+ "\n"
								+ control.gui.getTextByKey("anwendungbeendet", control.language));
				control.frame.closeIt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums the configured maximum power of each listed compressor and adds a margin of 5. For
	 * sensor type 192 the value comes from getMaxLeistungGK, otherwise from getLeistung. A
	 * positive scale from cos.getSkale() replaces the whole sum. For example, compressors "1" and
	 * "3" with 30 and 22 give 57, but a scale of 80 gives 80. With an empty list the result is 5
	 * unless a scale is set.
	 */
	protected double getMaxVerbrauchRange() {
		double result = 0;

		for (int i = 0; i < kompressoren.size(); i++) {
			String val = (String) kompressoren.elementAt(i);

			if (val != null) {
				double temp = 0.0;
				int nummer = Integer.parseInt(val);
				// Input index per compressor number: number 1 gives 5, number 3 gives 9.
				int ae1 = 4 + (nummer * 2 - 1);
				int typ = control.conf.getSensorTypAE5ToAE132(ae1);
				if (typ == 192) {
					temp = control.conf.getMaxLeistungGK(nummer);
				} else {
					temp = control.conf.getLeistung(nummer);
				}

				result += temp;

			}

		}
		result = result + 5;

		float xx = control.cos.getSkale();
		if (xx > 0) {
			result = xx;
		}

		return result;

	}

	/**
	 * The same computation as the instance method, with controller and list passed in; manage()
	 * uses it for the consumption axis.
	 */
	protected static double getMaxVerbrauchRange(AppletControler control, Vector kompressoren) {
		double result = 0;

		for (int i = 0; i < kompressoren.size(); i++) {
			String val = (String) kompressoren.elementAt(i);

			if (val != null) {
				double temp = 0.0;
				int nummer = Integer.parseInt(val);
				int ae1 = 4 + (nummer * 2 - 1);
				int typ = control.conf.getSensorTypAE5ToAE132(ae1);
				if (typ == 192) {
					temp = control.conf.getMaxLeistungGK(nummer);
				} else {
					temp = control.conf.getLeistung(nummer);
				}

				result += temp;

			}

		}
		result = result + 5;

		float xx = control.cos.getSkale();
		if (xx > 0) {
			result = xx;
		}

		return result;
	}

	/**
	 * Diese Methode organisiert den letzten Datensatz
	 */
	public void organizeDataLast(BinEntry entry) {
		// count is local and reaches 1 on each call, so the branch at the end that calls
		// setTimeLine(true) runs every time.
		int count = 0;
		int year = 1963;
		int month = 8;
		int day = 19;

		// Replaces the static AppletControler.current with a one-element array holding only this
		// entry; being static, it is shared by all controllers.
		AppletControler.current = new BinEntry[1];

		AppletControler.current[0] = entry;

		if (AppletControler.current != null) {

			if (control.frame.compressorPanel != null) {
				// The panels are repainted before the new module states are set further down.
				control.frame.compressorPanel.TopPanel.repaint();
				// BottomPanel exists only for more than 8 compressors
				if (control.frame.compressorPanel.BottomPanel != null)
					control.frame.compressorPanel.BottomPanel.repaint();
				control.frame.compressorPanel.repaint();
			}
			count++;

			// Raw AE1 is scaled by the controller's dmin/dmax; negative pressure is drawn as 0.
			float d = (float) Util.getRealValue(control.dmin, control.dmax, AppletControler.current[0].getAE1());
			if (d < 0) {
				d = 0;
			}

			Time time = new Time(AppletControler.current[0].getTime());

			Second sec;
			Second sec2;
			// Every timestamp is placed on one fixed calendar day, so only the time of day is
			// compared with the series that manage() built.
			sec = new Second(time.getSecond(), time.getMinute(), time.getHour(), day, month, year);
			sec2 = new Second(time.getSecond() + 1, time.getMinute(), time.getHour(), day, (month), year);

			double verbrauch = AppletControler.current[0].getVerbrauchsZahl();
			// addOrUpdate replaces any value already stored for the same second instead of adding
			// a second item.
			control.verbrauchseries.addOrUpdate(sec, verbrauch);

			control.druckseries.addOrUpdate(sec, d);

			if (control.frame.header != null) {
				control.frame.header.setDruck(d);
				control.frame.header.setVerbrauch(verbrauch);
				control.frame.header.setTime(time);
				control.frame.header.setVals(AppletControler.current[0]);
				control.frame.header.DisplayPanel1.repaint();
				control.frame.header.repaint();

			}

			wf.air.binaer.BinModul[] modules = AppletControler.current[0].getModules();
			if (modules != null) {

				for (int x = 0; x < modules.length; x++) {

					int b = modules[x].getB();
					int l = modules[x].getL();
					int r2 = modules[x].getR2();
					int m = modules[x].getM();
					int e = modules[x].getError();
					int s = modules[x].getS();
					int r1 = modules[x].getR1();

					// When r1 is 0, the m and l flags are cleared before they reach the panel and
					// the colour tests below.
					if (r1 == 0) {
						m = 0;
						l = 0;
					}

					if (control.frame.compressorPanel != null) {
						control.frame.compressorPanel.setState(modules[x].getNummer(), r2, l, m, b, s, e, r1);
					}

					// Only modules with k == 1 feed the chart series; the others only update the
					// panel state.
					if (modules[x].getK() == 1) {
						int nummer = modules[x].getNummer();

						int ae1 = 4 + (nummer * 2 - 1);

						int typ = control.conf.getSensorTypAE5ToAE132(ae1);
						if (typ == 192) {
							float maxAmpere = control.conf.getMaxGK(nummer);
							float minAmpere = control.conf.getMinGK(nummer);

							int realae = modules[x].getAE1();
							if (modules[x].getL() == 0) {
								realae = 0;
							}
							// Consumption comes from the configured power range and current range
							// of the compressor; it is forced to 0 below when l is 0 (realae set
							// to 0) or r1 is 0.
							float dd = (float) Util.getRealGKVerbrauchsValue(
									control.conf.getMinLeistungGK(nummer),
									control.conf.getMaxLeistungGK(nummer),
									realae,
									minAmpere,
									maxAmpere);
							// A missing series is created here and stored after the update, so
							// later entries find it under the same key.
							TimeSeries ts = (TimeSeries) control.verbrauche.get("" + nummer);

							if (ts == null) {
								ts = new TimeSeries("Modul " + nummer, Second.class);
							}

							if (realae <= 0)
								dd = 0;

							if (r1 == 0) {
								dd = 0;
							}

							ts.addOrUpdate(sec, dd);
							control.verbrauche.put("" + nummer, ts);
						}

						// Each state point is followed by a null at the next second, so the line
						// renderer draws a single point and leaves a gap after it.
						if (b == 0) {
							TimeSeries tsb =
									(TimeSeries) control.blau.get("" + modules[x].getNummer());
							if (tsb == null) {

								tsb = new TimeSeries("", Second.class);
							}
							tsb.addOrUpdate(sec, modules[x].getNummer());
							tsb.addOrUpdate(sec2, null);
						}
						if (m == 1 && b == 1) {
							TimeSeries tsg =
									(TimeSeries) control.gelb.get("" + modules[x].getNummer());
							if (tsg == null) {
								tsg = new TimeSeries("", Second.class);
							}
							tsg.addOrUpdate(sec, modules[x].getNummer());
							tsg.addOrUpdate(sec2, null);
						}
						if (r2 == 1 && l == 1) {
							TimeSeries tsk =
									(TimeSeries) control.gruen.get("" + modules[x].getNummer());
							if (tsk == null) {
								tsk = new TimeSeries("", Second.class);
							}
							tsk.addOrUpdate(sec, modules[x].getNummer());
							tsk.addOrUpdate(sec2, null);
						}
						// In this method red covers both error and s; manage() splits these into
						// violet and red.
						if (e == 1 || s == 1) {
							TimeSeries tsr =
									(TimeSeries) control.rot.get("" + modules[x].getNummer());
							if (tsr == null) {
								tsr = new TimeSeries("", Second.class);
							}
							tsr.addOrUpdate(sec, modules[x].getNummer());
							tsr.addOrUpdate(sec2, null);
						}
						if (control.frame.compressorPanel != null) {
							control.frame.compressorPanel.setVisible(true);
						}
						;
					}
				}
			}

			// Turns the full time line on; the count > 2 check below cannot pass while count stays
			// at 1.
			if (count == 1) {
				control.setTimeLine(true);
				control.showCompleteLine = true;
			}
			if (!control.showCompleteLine && count > 2) {
				control.setTimeLine(false);
			}
		}
	}

	/**
	 * Die Modul-Daten aus dem Reader werden organisiert und
	 * in das Verbrauchs- und Druckdiagramm eingezeichnet,
	 * zusätzlich wird das Kurvendiagramm erzeugt
	 */
	public static void manage(AppletControler control, int start, int end) {
		// One flag per compressor number 0 to 16 for each colour; 1 means a state segment was
		// opened and not yet closed.
		int[] _blau = new int[17];
		int[] _gelb = new int[17];
		int[] _gruen = new int[17];
		int[] _rot = new int[17];
		int[] _violet = new int[17];
		int _anfang = 0;

		// Sampling stride over the entries, chosen from the window width. Width 3 keeps every 4th
		// entry and 24 or more keeps every 20th. Widths of 2 or less, and widths not listed such
		// as 4, keep each entry.
		int switcher = 1;
		int counter = 0;

		int diff = end - start;

		if (diff <= 2)
			switcher = 1;
		if (diff == 3)
			switcher = 4;
		if (diff == 6)
			switcher = 8;
		if (diff == 12)
			switcher = 12;
		if (diff >= 24)
			switcher = 20;

		int min = 0;
		if (start == end) {
			min = 59;
		} else {
			min = 29;
		}
		Vector kompressoren = new Vector();

		// A new dataset and fresh series replace those created in run(), so each call starts from
		// empty state series.
		control.compdataset = new TimeSeriesCollection();
		for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
			TimeSeries x1 = new TimeSeries("", Second.class);
			TimeSeries x2 = new TimeSeries("", Second.class);
			TimeSeries x3 = new TimeSeries("", Second.class);
			TimeSeries x4 = new TimeSeries("", Second.class);
			TimeSeries x5 = new TimeSeries("", Second.class);
			control.blau.put(new Integer(i).toString(), x1);
			control.gelb.put(new Integer(i).toString(), x2);
			control.gruen.put(new Integer(i).toString(), x3);
			control.rot.put(new Integer(i).toString(), x4);
			control.violet.put(new Integer(i).toString(), x5);
		}

		int year = 1963;
		int month = 8;
		int day = 19;
		Second p1;
		Second p2;
		// Two points a day apart bound the horizontal threshold lines drawn across the whole fixed
		// day.
		p1 = new Second(0, 0, 0, day, month, year);
		p2 = new Second(0, 0, 0, (day + 1), month, year);

		// balken gets the lower master alarm limit and balken2 the upper one, swapped when min is
		// not below max. With Psoll, balken3 lies the lower safety zone below the lower limit. For
		// example, limits 6.5 and 7.5 with a zone of 0.3 put balken3 at 6.2.
		if (control.conf.getSensorAEAlarmMinMaster(1) < control.conf.getSensorAEAlarmMaxMaster(1)) {
			control.balken.addOrUpdate(p1, control.conf.getSensorAEAlarmMinMaster(1));
			control.balken.addOrUpdate(p2, control.conf.getSensorAEAlarmMinMaster(1));
			control.balken2.addOrUpdate(p1, control.conf.getSensorAEAlarmMaxMaster(1));
			control.balken2.addOrUpdate(p2, control.conf.getSensorAEAlarmMaxMaster(1));

			if (Util.isPsoll(control.conf)) {
				control.balken3.addOrUpdate(p1, (double) control.conf.getSensorAEAlarmMinMaster(1)
						- control.conf.getDruckSicherheitszoneUnten());
				control.balken3.addOrUpdate(p2, (double) control.conf.getSensorAEAlarmMinMaster(1)
						- control.conf.getDruckSicherheitszoneUnten());
			}

		} else {
			if (Util.isPsoll(control.conf)) {
				control.balken3.addOrUpdate(p1, (double) control.conf.getSensorAEAlarmMaxMaster(1)
						- control.conf.getDruckSicherheitszoneUnten());
				control.balken3.addOrUpdate(p2, (double) control.conf.getSensorAEAlarmMaxMaster(1)
						- control.conf.getDruckSicherheitszoneUnten());
			}

			control.balken2.addOrUpdate(p1, control.conf.getSensorAEAlarmMinMaster(1));
			control.balken2.addOrUpdate(p2, control.conf.getSensorAEAlarmMinMaster(1));
			control.balken.addOrUpdate(p1, control.conf.getSensorAEAlarmMaxMaster(1));
			control.balken.addOrUpdate(p2, control.conf.getSensorAEAlarmMaxMaster(1));
		}

		if (control.reader != null) {
			wf.air.binaer.BinEntry[] entries = control.reader.getEntries();
			if (entries != null) {

				// laenge ends one past the index of the last entry whose hour lies in [start, end],
				// or entries.length if none does. The loop below stops after that last entry.
				int laenge = entries.length;

				for (int i = 0; i < entries.length; i++) {

					Time t = new Time(entries[i].getTime());
					if (t.getHour() >= start && _anfang == 0) {
						_anfang = i;
					}
					if (t.getHour() >= start && t.getHour() <= end) {
						laenge = i + 1;
					}
				}

				// The loop runs only up to laenge, so entries after the last one inside the window
				// are never read.
				for (int i = 0; i < laenge; i++) {
					counter++;
					boolean add = false;

					// The first entry is always taken, then every switcher-th one. With switcher 4
					// the indexes taken are 0, 4, 8, and so on, because counter is reset to 0 at
					// index 0.
					if (counter == switcher || i == 0) {
						add = true;
						counter = 0;
					}

					if (add) {
						float d = (float) Util.getRealValue(control.dmin, control.dmax, entries[i].getAE1());

						Time time = new Time(entries[i].getTime());
						
						// Sampled entries whose hour lies outside start to end add nothing.
						if( time.getHour() >= start && time.getHour() <= end )
						{

						Date so = new Date(year - 1900, month - 1, day, time.getHour(), time.getMinute(),
								time.getSecond());
						Second sec;
						Second sec2;
						sec = new Second(time.getSecond(), time.getMinute(), time.getHour(), day, month, year);

						so = new Date(year - 1900, month - 1, day, time.getHour(), time.getMinute(),
								time.getSecond() + 1);
						sec2 = new Second(time.getSecond() + 1, time.getMinute(), time.getHour(), day, (month), year);

						// Outside simulation, when the next entry is less than 15 getTime units
						// later, the segment end moves to that entry's time instead of one second
						// on.
						if (i < entries.length - 1 && WebConfig.getIsSimulation() == 0) {
							Time time2 = new Time(entries[i + 1].getTime());
							long dif = entries[i + 1].getTime() - entries[i].getTime();

							if (dif < 15) {
								sec2 = new Second(time2.getSecond(), time2.getMinute(), time2.getHour(), day, (month),
										year);
							}
						}

						double verbrauch = entries[i].getVerbrauchsZahl();

						// Negative consumption and pressure are drawn as 0.
						if (verbrauch < 0) {
							verbrauch = 0;
						}

						if (d < 0) {
							d = 0;
						}
						// A failing update of the total series is ignored so that the module
						// series are still processed.
						try {
							control.verbrauchseries.addOrUpdate(sec, verbrauch);

							control.druckseries.addOrUpdate(sec, d);
						} catch (Exception e) {
						}

						wf.air.binaer.BinModul[] modules = entries[i].getModules();
						if (modules != null) {
							int mancount = 0;
							int compcount = 0;
							for (int x = 0; x < modules.length; x++) {

								// Numbers of 17 or more are skipped, which keeps every index
								// inside the 17-element flag arrays.
								if (modules[x].getK() == 1 && modules[x].getNummer() < 17) {
									compcount++;
									int b = modules[x].getB();
									int l = modules[x].getL();
									int r2 = modules[x].getR2();
									int m = modules[x].getM();
									int e = modules[x].getError();
									int s = modules[x].getS();
									int r1 = modules[x].getR1();
									// r1 == 0 with r2 == 1 is counted in mancount; it also clears
									// m and l, so yellow and green are not drawn.
									if (r1 == 0 && r2 == 1) {
										mancount++;
										m = 0;
										l = 0;
									}
									int nummer = (int) modules[x].getNummer();

									int ae1 = 4 + (nummer * 2 - 1);

									int typ = control.conf.getSensorTypAE5ToAE132(ae1);

									// Collects each compressor number seen once, for the
									// consumption axis range at the end.
									if (!kompressoren.contains(nummer + "")) {
										kompressoren.add("" + nummer);
									}

									// The per-compressor consumption series is only kept for
									// sensor type 192 and is stored back into control.verbrauche
									// under the number as a string.
									if (typ == 192) {

										float maxAmpere = control.conf.getMaxGK(nummer);
										float minAmpere = control.conf.getMinGK(nummer);

										int realae = modules[x].getAE1();
										if (modules[x].getL() == 0) {
											realae = 0;
										}
										float dd = (float) Util.getRealGKVerbrauchsValue(
												control.conf.getMinLeistungGK(nummer),
												control.conf.getMaxLeistungGK(nummer), realae, minAmpere, maxAmpere);
										TimeSeries ts = (TimeSeries) control.verbrauche.get("" + nummer);

										if (ts == null) {
											ts = new TimeSeries("Modul " + nummer+"", Second.class);
										}

										if (r1 == 0)
											dd = 0;

										if (realae <= 0)
											dd = 0;

										ts.addOrUpdate(sec, dd);

										control.verbrauche.put("" + nummer, ts);
									}

									// Blue covers b == 0 without error. The first sample in this
									// state adds one point and opens the segment. While it is
									// open, only the final sampled index adds another point. When
									// the state ends, a point is added at sec and a null at sec2,
									// which closes the line. For example, blue at samples 0, 4 and
									// 8 but not at 12 gives points at 0 and 12 and a gap after 12.
									if (modules[x].getB() == 0 && modules[x].getError() == 0) {

										if (modules[x].getNummer() > control.maxCompressorNumber)
											control.maxCompressorNumber = (int) modules[x].getNummer();

										if (modules[x].getNummer() > control.highestCompNumber)
											control.highestCompNumber = (int) modules[x].getNummer();

										TimeSeries tsb =
												(TimeSeries) control.blau.get("" + modules[x].getNummer());

										if (tsb == null) {
											tsb = new TimeSeries("", FixedMillisecond.class);
										}

										try {
											// i == laenge - 1 adds the last point, so a segment
											// still open at the end reaches the end of the data.
											if (_blau[(int) modules[x].getNummer()] == 0 || i == (laenge - 1)) {
												tsb.addOrUpdate(sec,
														(double) ((double) modules[x].getNummer() + 0.05d));
												_blau[(int) modules[x].getNummer()] = 1;
												control.blau.put("" + modules[x].getNummer(), tsb);

											}
										} catch (Exception ex) {
										}

									} else if (_blau[(int) modules[x].getNummer()] == 1) {

										TimeSeries tsb =
												(TimeSeries) control.blau.get("" + modules[x].getNummer());

										// The closing branch takes the series from the map without
										// a null check; run() and this method fill keys 1 to
										// COMPCOUNT beforehand.
										tsb.addOrUpdate(sec, (double) ((double) modules[x].getNummer() + 0.05d));
										tsb.addOrUpdate(sec2, null);
										_blau[(int) modules[x].getNummer()] = 0;
										control.blau.put("" + modules[x].getNummer(), tsb);

									}
									if (m == 1 && b == 1) {

										if (modules[x].getNummer() > control.maxCompressorNumber)
											control.maxCompressorNumber = (int) modules[x].getNummer();

										if (modules[x].getNummer() > control.highestCompNumber)
											control.highestCompNumber = (int) modules[x].getNummer();

										TimeSeries tsg =
												(TimeSeries) control.gelb.get("" + modules[x].getNummer());
										if (tsg == null) {
											tsg = new TimeSeries("", FixedMillisecond.class);
										}

										try {
											if (_gelb[(int) modules[x].getNummer()] == 0 || i == (laenge - 1)) {
												// Yellow points use the plain number without the
												// 0.05 offset, so they sit slightly below the other
												// colours on the same row.
												tsg.addOrUpdate(sec, (double) modules[x].getNummer());
												_gelb[(int) modules[x].getNummer()] = 1;
												control.gelb.put("" + modules[x].getNummer(), tsg);

											}
										} catch (Exception ex) {
										}

									} else if (_gelb[(int) modules[x].getNummer()] == 1) {

										TimeSeries tsb =
												(TimeSeries) control.gelb.get("" + modules[x].getNummer());

										tsb.addOrUpdate(sec, (double) modules[x].getNummer());
										tsb.addOrUpdate(sec2, null);
										_gelb[(int) modules[x].getNummer()] = 0;
										control.gelb.put("" + modules[x].getNummer(), tsb);

									}

									if (r2 == 1 && l == 1) {

										if (modules[x].getNummer() > control.maxCompressorNumber)
											control.maxCompressorNumber = (int) modules[x].getNummer();

										if (modules[x].getNummer() > control.highestCompNumber)
											control.highestCompNumber = (int) modules[x].getNummer();

										TimeSeries tsk =
												(TimeSeries) control.gruen.get("" + modules[x].getNummer());
										if (tsk == null) {
											tsk = new TimeSeries("", FixedMillisecond.class);
										}
										try {
											if (_gruen[(int) modules[x].getNummer()] == 0 || i == (laenge - 1)) {
												tsk.addOrUpdate(sec,
														(double) ((double) modules[x].getNummer() + 0.05d));
												control.gruen.put("" + modules[x].getNummer(), tsk);
												_gruen[(int) modules[x].getNummer()] = 1;
											}
										} catch (Exception ex) {
										}

									} else if (_gruen[(int) modules[x].getNummer()] == 1) {

										TimeSeries tsb =
												(TimeSeries) control.gruen.get("" + modules[x].getNummer());

										tsb.addOrUpdate(sec, (double) ((double) modules[x].getNummer() + 0.05d));
										tsb.addOrUpdate(sec2, null);
										_gruen[(int) modules[x].getNummer()] = 0;
										control.gruen.put("" + modules[x].getNummer(), tsb);

									}

									// Red here follows only the s flag; errors go to the violet
									// series below.
									if (modules[x].getS() == 1) {

										if (modules[x].getNummer() > control.maxCompressorNumber)
											control.maxCompressorNumber = (int) modules[x].getNummer();

										if (modules[x].getNummer() > control.highestCompNumber)
											control.highestCompNumber = (int) modules[x].getNummer();

										TimeSeries tsr =
												(TimeSeries) control.rot.get("" + modules[x].getNummer());
										if (tsr == null) {
											tsr = new TimeSeries("", FixedMillisecond.class);
										}
										try {
											if (_rot[(int) modules[x].getNummer()] == 0 || i == (laenge - 1)) {
												tsr.addOrUpdate(sec,
														(double) ((double) modules[x].getNummer() + 0.05d));
												control.rot.put("" + modules[x].getNummer(), tsr);
												_rot[(int) modules[x].getNummer()] = 1;
											}
										} catch (Exception ex) {
										}

									} else if (_rot[(int) modules[x].getNummer()] == 1) {

										TimeSeries tsb =
												(TimeSeries) control.rot.get("" + modules[x].getNummer());

										tsb.addOrUpdate(sec, (double) ((double) modules[x].getNummer() + 0.05d));
										tsb.addOrUpdate(sec2, null);
										_rot[(int) modules[x].getNummer()] = 0;
										control.rot.put("" + modules[x].getNummer(), tsb);

									}

									if (modules[x].getError() == 1) {

										if (modules[x].getNummer() > control.maxCompressorNumber)
											control.maxCompressorNumber = (int) modules[x].getNummer();

										if (modules[x].getNummer() > control.highestCompNumber)
											control.highestCompNumber = (int) modules[x].getNummer();

										TimeSeries tsr =
												(TimeSeries) control.violet.get("" + modules[x].getNummer());
										if (tsr == null) {
											tsr = new TimeSeries("", FixedMillisecond.class);
										}
										try {
											if (_violet[(int) modules[x].getNummer()] == 0 || i == (laenge - 1)) {
												tsr.addOrUpdate(sec,
														(double) ((double) modules[x].getNummer() + 0.05d));
												control.violet.put("" + modules[x].getNummer(), tsr);
												_violet[(int) modules[x].getNummer()] = 1;
											}
										} catch (Exception ex) {
										}
										// The series is stored again even when the try block
										// already did so; put with the same key just replaces it.
										control.violet.put("" + modules[x].getNummer(), tsr);

									} else if (_violet[(int) modules[x].getNummer()] == 1) {

										TimeSeries tsb =
												(TimeSeries) control.violet.get("" + modules[x].getNummer());

										tsb.addOrUpdate(sec, (double) ((double) modules[x].getNummer() + 0.05d));
										tsb.addOrUpdate(sec2, null);
										_violet[(int) modules[x].getNummer()] = 0;
										control.violet.put("" + modules[x].getNummer(), tsb);

									}

								}
							}
							// When every counted compressor is in the r1 == 0, r2 == 1 state,
							// total consumption at this second is set to 0. This also happens when
							// compcount is 0.
							if (mancount == compcount) {
								control.verbrauchseries.addOrUpdate(sec, 0d);
							}
						}
					  }	
						
					}

				}

			}

			// Recomputed from the config, which discards the increases made inside the loop.
			control.highestCompNumber = getMaxCompNumber(control.conf);
			p1 = new Second(0, 0, 0, day, month, year);
			p2 = new Second(0, 0, 0, (day + 1), month, year);

			// Series go into the dataset grouped by colour: red, green, yellow, blue, violet.
			// Within one map the order follows its enumeration.
			Enumeration elements = control.rot.elements();
			while (elements.hasMoreElements()) {

				TimeSeries ts = (TimeSeries) elements.nextElement();

				control.compdataset.addSeries(ts);

			}
			elements = null;
			elements = control.gruen.elements();
			while (elements.hasMoreElements()) {

				TimeSeries ts = (TimeSeries) elements.nextElement();

				control.compdataset.addSeries(ts);

			}
			elements = null;
			elements = control.gelb.elements();
			while (elements.hasMoreElements()) {

				TimeSeries ts = (TimeSeries) elements.nextElement();

				control.compdataset.addSeries(ts);

			}
			elements = null;
			elements = control.blau.elements();
			while (elements.hasMoreElements()) {

				TimeSeries ts = (TimeSeries) elements.nextElement();

				control.compdataset.addSeries(ts);

			}

			elements = null;
			elements = control.violet.elements();
			while (elements.hasMoreElements()) {

				TimeSeries ts = (TimeSeries) elements.nextElement();

				control.compdataset.addSeries(ts);

			}

			elements = null;

			elements = control.verbrauche.elements();
			
			Enumeration	keys = control.verbrauche.keys();

			// Keys are copied into an array so they can be sorted, because the enumeration order
			// is not sorted.
			int c = control.verbrauche.size();
			String[] schluessel = new String[c];
			int u=0;
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				schluessel[u]=key;
			 u++;	
				
				
			}
			if(schluessel != null && schluessel.length != 0)
			{
				
				// This is a string sort, so "10" comes before "2". The loop then adds the series
				// from the highest string down: keys "1", "2" and "10" are added as "2", "10",
				// "1".
				Arrays.sort(schluessel);
				
				for( int z=schluessel.length-1 ;z != -1;z--)
				{
					TimeSeries ts = (TimeSeries)control.verbrauche.get( schluessel[z] );
					if( ts != null)
					{
						// Adds an item with no value at the start of the fixed day to each
						// consumption series before it joins the dataset.
						ts.addOrUpdate(p1,null);
						control.verbrauchsdataset.addSeries(ts);
					}
				}
			}
			

		}

		// The chart is created only after both datasets are filled. Dataset 0 holds the state
		// series and dataset 1 the consumption series on the second axis.
		control.compChart = control.createChart(null);

		if (control.frame.compchartpanel == null) {
			control.frame.compchartpanel = new ChartPanel(null, true);
		}
		control.frame.compchartpanel.setChart(control.compChart);
		control.frame.compchartpanel.setPopupMenu(null);
		control.frame.compchartpanel.setDoubleBuffered(true);
		control.frame.compchartpanel.setDomainZoomable(false);
		control.frame.compchartpanel.setRangeZoomable(false);

		XYPlot plot = (XYPlot) control.compChart.getPlot();

		plot.setDataset(0, control.compdataset);

		plot.setDataset(1, control.verbrauchsdataset);

		plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		plot.getDatasetRenderingOrder();

		NumberAxis numberaxis = new NumberAxis(control.conf.getEinheitLeistung());

		numberaxis.setAutoRangeIncludesZero(true);

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);
		nf.setMinimumFractionDigits(1);
		nf.setGroupingUsed(false);

		numberaxis.setNumberFormatOverride(nf);
		numberaxis.setLabelFont(new Font("Arial", Font.PLAIN, 10));

		// The consumption axis runs from 0 to the summed maximum power of the compressors met in
		// the window.
		numberaxis.setRange(0.0D, getMaxVerbrauchRange(control, kompressoren));

		plot.setRangeAxis(1, numberaxis);

		NumberAxis ra = (NumberAxis) plot.getRangeAxis();
		// The state axis covers rows 0 to 16.3 with a tick at each whole number, so every
		// compressor row up to 16 gets its own formatted label.
		ra.setRange(0.0, 16.3);
		ra.setLabelFont(new Font("Arial", Font.BOLD, 8));
		ra.setLabelAngle(Math.PI / 2D);
		ra.setTickUnit(new NumberTickUnit(1.0D));
		ra.setNumberFormatOverride(CompressorNumber.getNumbersFormatted(control.asm, control.highestCompNumber));
		ra.setTickLabelFont(new Font("Arial", Font.PLAIN, 8));

		control.compChart.setTitle("");
		control.compChart.setNotify(true);
		if (control.druckChart != null) {
			control.druckChart.setNotify(true);
		}
		System.out.println("SERIESCOUNT=" + control.verbrauchsdataset.getSeriesCount());
		XYItemRenderer r = plot.getRenderer(1);
		// In renderer 1, series 1 to 32 are hidden first, then each index i with fus[i] == 1 is
		// shown again; series 0 is never changed here.
		if ((r instanceof XYLineAndShapeRenderer)) {
			XYLineAndShapeRenderer ren = (XYLineAndShapeRenderer) r;
			for (int i = 1; i < 33; i++) {
				ren.setSeriesVisible(i, new Boolean(false));
			}

			for (int i = 1; i < AppletControler.fus.length; i++) {
				if (AppletControler.fus[i] == 1) {
					ren.setSeriesVisible(i, new Boolean(true));
				}
			}
		}

	}

	/**
	 * Returns the highest number from 1 to COMPCOUNT whose compressor has sensor type 192 or a
	 * positive configured power, or 0 if none does. For example, if only compressors 2 and 5
	 * qualify, the result is 5. Gaps below the highest qualifying number do not lower it.
	 */
	protected static int getMaxCompNumber(Config cfg) {
		int result = 0;

		for (int i = 1; i < WebConfig.COMPCOUNT + 1; i++) {
			boolean list = false;
			// Same index formula as elsewhere: compressor i uses input 2i + 3.
			int ae1 = 4 + (i * 2 - 1);
			int comptyp = cfg.getSensorTypAE5ToAE132(ae1);
			float l = cfg.getLeistung(i);

			if (comptyp == 192) {
				list = true;
			}

			if (l > 0) {
				list = true;
			}

			if (list) {
				if (i > result) {
					result = i;
				}
			}
		}

		return result;
	}

}
