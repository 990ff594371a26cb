/*
 * Polls a server over HTTP on a minimum-priority thread and feeds each reply into the charts,
 * header and compressor panel held by an AppletControler. run loops without end, calling fetchData
 * and then sleeping for a period that depends on the model and the config version. fetchData
 * refreshes the pressure axes through getDP on the first pass and every 60th pass after it. It
 * then reads the current record with BinReader and passes it to organizeData. organizeData turns
 * the first entry into pressure, consumption and per-module state series, keeps a fault flag per
 * module across passes, and shows a dialog for faults that are newly raised.
 */
package wf.applet;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import util.CompressorNumber;
import util.WebConfig;

import wf.air.Druckpunkt;
import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class ListenerThread extends Thread {
	AppletControler control = null;
	String host = "";
	public static long STAMP = -1;
	public static long durchlauf = 0;
	double x = 0;
	boolean up = true;
	int count = 0;
	int test = 0;
	int statecount = 0;
	/**
	 * Fault flag per module, keyed by the module number as a string: "0" or absent means clear,
	 * "1" means raised but not yet reported, and "2" means already reported. The map lives across
	 * passes, so a lasting fault is reported only once until a clear state writes "0" again.
	 */
	protected Hashtable stoer = new Hashtable();
	int[] _blau = new int[17];
	int[] _gelb = new int[17];
	int[] _gruen = new int[17];
	int[] _rot = new int[17];
	int[] _violet = new int[17];
	int hour = 0;
	int zaehler = 0;
	/**
	 * Class of the JFreeChart Second, loaded on first need and shared by all instances as the time
	 * period of every series created here.
	 */
	static Class secondClass;

	public ListenerThread() {
	}

	/**
	 * run and fetchData dereference control and host, and only this constructor sets them.
	 */
	public ListenerThread(AppletControler con, String host) {
		this.control = con;
		this.host = host;
		this.setPriority(MIN_PRIORITY);
	}

	public ListenerThread(Runnable target) {
		super(target);
	}

	public ListenerThread(String name) {
		super(name);
	}

	public ListenerThread(ThreadGroup group, Runnable target) {
		super(group, target);
	}

	public ListenerThread(Runnable target, String name) {
		super(target, name);
	}

	public ListenerThread(ThreadGroup group, String name) {
		super(group, name);
	}

	public ListenerThread(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}

	public ListenerThread(ThreadGroup group, Runnable target, String name,
			long stackSize) {
		super(group, target, name, stackSize);
	}

	public void run() {
		// Polling period in ms. Model "CN" waits 5000, or 2000 once the config version is at least
		// 2.619; every other model waits 2000. The initial 1000 is always replaced.
		long p = 1000;
		if (WebConfig.MODEL.equals("CN")) {
			p = 5000;
			if (this.control.conf.getVersionAsFloat() >= 2.619f) {
				p = 2000;
			}
		} else {
			p = 2000;
		}
		int runs = 0;
		// Full-line mode is on before the first fetch; organizeData turns it off when it charts
		// its first record.
		control.showCompleteLine = true;
		control.frame.zoom2();

		control.frame.setVisible(true);

		// Loops until the JVM exits. An exception, including an interrupt during sleep, is printed
		// and polling carries on.
		while (true) {
			try {
				fetchData();
				sleep(p);
				runs++;
				// Requests a collection every 30 passes, which at 2000 ms is at least once a
				// minute.
				if (runs == 30) {
					System.gc();
					runs = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void fetchData() {
		try {

			// statecount cycles through 0..59, so the axis ranges load on the first pass and then
			// on every 60th, roughly every two minutes at 2000 ms.
			if (statecount == 0) {
				getDP();

			}
			statecount++;
			if (statecount == 60) {
				statecount = 0;
			}
			// host must be a URL to which "?cmd=current" can be appended as its query.
			URL url = new URL(host + "?cmd=current");
			URLConnection con = url.openConnection();
			con.setAllowUserInteraction(true);
			con.setDoInput(true);
			con.setDoOutput(true);
			InputStream in = con.getInputStream();
			try {
				// A reply is charted only when it is a non-empty array whose first entry is not
				// null. Every other reply leaves current as it was read, or sets it to null.
				control.current = BinReader.getAdditional(in);
				if (control.current != null && control.current.length != 0) {
					if (control.current[0] != null) {
						control.reader.addEntries(control.current);
						organizeData();
					}
				} else {
					// A server without a current record answers nothing: no current data, which
					// the readers of current take as null, not as an empty array.
					control.current = null;
				}
			} finally {
				// Closed in finally so that a failed parse does not leave the connection open.
				in.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success and after failure, so the content pane becomes visible after the
		// first pass either way.
		control.frame.getContentPane().setVisible(true);
	}

	/**
	 * Reads one serialized Druckpunkt and sets both range axes of the pressure chart from it. Any
	 * error is printed and leaves the axes unchanged.
	 */
	private void getDP() {
		try {

			URL url = new URL(host + "?cmd=getPminPmax");
			URLConnection con = url.openConnection();
			con.setAllowUserInteraction(true);
			con.setDoInput(true);
			con.setDoOutput(true);
			InputStream in = con.getInputStream();
			try {
			ObjectInputStream i = new ObjectInputStream(in);
			Druckpunkt dprof = (Druckpunkt) i.readObject();
			if (dprof != null) {
				float visualmin = control.cos.getPMinVisual();
				float visualmax = control.cos.getPMaxVisual();
				float mymin = 0;
				float mymax = 0;
				// A visual limit of 0 counts as unset, so the server value is used in its place.
				// Each bound is chosen on its own.
				if (visualmin == 0f) {
					mymin = dprof.getPMin();
				} else {
					mymin = visualmin;
				}
				if (visualmax == 0f) {
					mymax = dprof.getPMax();
				} else {
					mymax = visualmax;
				}
				// When Util.isPsoll holds for the config, the minimum is lowered by a further 0.3.
				if (Util.isPsoll(control.conf)) {
					mymin = mymin - 0.3f;
				}
				XYPlot plot = (XYPlot) control.druckChart.getPlot();
				NumberAxis ra = (NumberAxis) plot.getRangeAxis();
				// Both ends are padded by 0.6, so min 6.0 and max 8.0 give 5.4..8.6. If min is not
				// below max, the axis spans max-100 to min+100, which keeps its width positive.
				if (mymin < mymax) {

					ra.setRange(mymin - 0.6, mymax + 0.6);
				} else {
					ra.setRange(mymax - 100.0, mymin + 100.0);
				}
				// The secondary axis (index 1) gets the same range; its tick format differs only
				// by the true flag.
				NumberAxis numberaxis = (NumberAxis) plot.getRangeAxis(1);
				if (mymin < mymax) {

					numberaxis.setRange(mymin - 0.6, mymax + 0.6);
				} else {
					numberaxis.setRange(mymax - 100.0, mymin + 100.0);
				}
				// Tick formats use the raw server min and max, not the visual or adjusted bounds.
				ra.setNumberFormatOverride(CompressorNumber.getDruckDisplay(
						dprof.getPMin(), dprof.getPMax(), false, control.conf));
				numberaxis.setNumberFormatOverride(CompressorNumber
						.getDruckDisplay(dprof.getPMin(), dprof.getPMax(), true,
								control.conf));
			}
			i.close();
			} finally {
			in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only control.current[0] is charted.
	 */
	private void organizeData() {
		zaehler++;
		// The date is fixed, so each Second differs only by time of day, and addOrUpdate
		// overwrites a point from an earlier day at the same clock time.
		int year = 1963;
		int month = 8;
		int day = 19;

		if (control.current != null) {
			CompressorPanel compressorPanel = control.frame.compressorPanel;
			this.count++;
			// Pressure is scaled from raw AE1 between dmin and dmax, and negative results are
			// clamped to 0.
			float d = Util.getRealValue(control.dmin, control.dmax,
					control.current[0].getAE1());
			if (d < 0) {
				d = 0;
			}
			Time time = new Time(control.current[0].getTime());
			hour = time.getHour();
			new Second(time.getSecond(), time.getMinute(), time
					.getHour(), day, month, year);
			Second sec = new Second(time.getSecond(), time.getMinute(), time
					.getHour(), day, month, year);
			// One second after sec. Writing null here marks a state as ended at the following
			// second.
			Second sec2 = new Second(time.getSecond() + 1, time.getMinute(),
					time.getHour(), day, month, year);
			double verbrauch = control.current[0].getVerbrauchsZahl();
			if (x == 10)
				up = false;
			if (x == 1)
				up = true;
			control.druckseries.addOrUpdate(sec, d);

			if (control.frame.header != null) {
				double pspez = Util.getSpezifischeLeistung(
						control.current[0], control.conf,
						control.cos);
				control.frame.header.setPSpez(pspez);
				control.frame.header.setDruck(d);
				control.frame.header.setTime(time);
				control.frame.header.setVals(control.current[0]);
			}
			boolean manuell = false;

			BinModul[] modules = control.current[0].getModules();
			if (modules != null) {
				int compcount = 0;
				int mancount = 0;
				for (int x = 0; x < modules.length; x++) {
					// Only modules numbered below 17 are counted and drawn.
					if (modules[x].getNummer() < 17) {
						compcount++;
						int b = modules[x].getB();
						int l = modules[x].getL();
						int r2 = modules[x].getR2();
						int m = modules[x].getM();
						int e = modules[x].getError();
						int s = modules[x].getS();
						int r1 = modules[x].getR1();
						modules[x].getK();
						// r1 == 0 with r2 == 1 counts as manual. Zeroing the locals m and l hides
						// load from the panel and from the yellow and green series. The
						// consumption step below reads L from the module itself.
						if (r1 == 0 && r2 == 1) {
							mancount++;
							m = 0;
							l = 0;
						}

						if (control.frame.compressorPanel != null) {
							control.frame.compressorPanel.setState(
									modules[x].getNummer(), r2, l, m, b, s, e,
									r1);
						}
						// Series are written only for modules with K == 1.
						if (modules[x].getK() == 1
								&& modules[x].getNummer() < 17) {
							int nummer = modules[x].getNummer();
							// The sensor channel for module n is 2n+3, so module 1 uses 5 and
							// module 16 uses 35.
							int ae1 = nummer * 2 + 4 - 1;
							int typ = control.conf.getSensorTypAE5ToAE132(ae1);
							if (typ == 192) {
								float maxAmpere = control.conf.getMaxGK(nummer);
								float minAmpere = control.conf.getMinGK(nummer);
								int realae = modules[x].getAE1();
								// An unloaded module (L == 0) gets input 0, which the check below
								// turns into zero consumption.
								if (modules[x].getL() == 0) {
									realae = 0;
								}
								float dd = Util.getRealGKVerbrauchsValue(
										control.conf.getMinLeistungGK(nummer),
										control.conf.getMaxLeistungGK(nummer),
										realae, minAmpere, maxAmpere);

								TimeSeries ts = (TimeSeries) control.verbrauche
										.get("" + nummer);
								// Created on first use and stored in control.verbrauche under the
								// module number, so later passes add to the same series.
								if (ts == null) {
									String title = "Modul " + nummer;
									Class c = secondClass;
									if (c == null) {
										try {
											c = Class.forName("org.jfree.data.time.Second");
										} catch (ClassNotFoundException cnfe) {
											throw new NoClassDefFoundError(cnfe.getMessage());
										}
										secondClass = c;
									}
									ts = new TimeSeries(title, c);
									control.verbrauche.put("" + nummer, ts);

								}
								// Input of zero or less, or r1 == 0, forces the value to 0.
								if (realae <= 0) {
									dd = 0;
								}
								if (r1 == 0) {
									dd = 0;
								}

								ts.addOrUpdate(sec, dd);
							}

							// Each state series takes y = module number (+0.05, except yellow) at
							// sec while its state holds. Otherwise it takes a null, at sec2 (for
							// yellow at sec), which breaks the plotted line.
							if (b == 0 && e == 0) {
								TimeSeries tsb = (TimeSeries) control.blau
										.get("" + modules[x].getNummer());
								if (tsb == null) {
									Class c = secondClass;
									if (c == null) {
										try {
											c = Class.forName("org.jfree.data.time.Second");
										} catch (ClassNotFoundException cnfe) {
											throw new NoClassDefFoundError(cnfe.getMessage());
										}
										secondClass = c;
									}
									tsb = new TimeSeries("", c);
								}

								try {

									tsb.addOrUpdate(sec, modules[x].getNummer() + 0.05);

								} catch (Exception ex) {
								}
								// A clear s and e set the flag back to "0", so a later fault is
								// reported again.
								if (s == 0 && e == 0)
									stoer.put("" + modules[x].getNummer(), "0");
							} else {
								TimeSeries tsb = (TimeSeries) control.blau
										.get("" + modules[x].getNummer());
								tsb.addOrUpdate(sec2, null);
							}

							if (m == 1 && b == 1) {
								TimeSeries tsg = (TimeSeries) control.gelb
										.get("" + modules[x].getNummer());
								if (tsg == null) {
									Class c = secondClass;
									if (c == null) {
										try {
											c = Class.forName("org.jfree.data.time.Second");
										} catch (ClassNotFoundException cnfe) {
											throw new NoClassDefFoundError(cnfe.getMessage());
										}
										secondClass = c;
									}
									tsg = new TimeSeries("", c);

								}
								try {
									tsg.addOrUpdate(sec, modules[x].getNummer());
								} catch (Exception ex) {
								}

								if (s == 0 && e == 0)
									stoer.put("" + modules[x].getNummer(), "0");
							} else {
								TimeSeries tsg = (TimeSeries) control.gelb
										.get("" + modules[x].getNummer());
								tsg.addOrUpdate(sec, null);
							}
							if (r2 == 1 && l == 1) {
								TimeSeries tsk = (TimeSeries) control.gruen
										.get("" + modules[x].getNummer());
								if (tsk == null) {
									Class c = secondClass;
									if (c == null) {
										try {
											c = Class.forName("org.jfree.data.time.Second");
										} catch (ClassNotFoundException cnfe) {
											throw new NoClassDefFoundError(cnfe.getMessage());
										}
										secondClass = c;
									}
									tsk = new TimeSeries("", c);
								}
								try {
									tsk.addOrUpdate(sec, modules[x].getNummer() + 0.05);

								} catch (Exception ex) {
								}
								if (s == 0 && e == 0)
									stoer.put("" + modules[x].getNummer(), "0");
							} else {
								TimeSeries tsk = (TimeSeries) control.gruen
										.get("" + modules[x].getNummer());
								tsk.addOrUpdate(sec2, null);
							}
							// s == 1 moves the flag from "0" or absent to "1" for the report loop
							// below. An existing "1" or "2" is kept.
							if (s == 1) {
								TimeSeries tsr = (TimeSeries) control.rot
										.get("" + modules[x].getNummer());
								if (tsr == null) {
									Class c = secondClass;
									if (c == null) {
										try {
											c = Class.forName("org.jfree.data.time.Second");
										} catch (ClassNotFoundException cnfe) {
											throw new NoClassDefFoundError(cnfe.getMessage());
										}
										secondClass = c;
									}
									tsr = new TimeSeries("", c);
								}
								try {

									tsr.addOrUpdate(sec, modules[x].getNummer() + 0.05);
									String wa = (String) stoer.get(""
											+ modules[x].getNummer());
									if (wa == null)
										wa = "0";
									if (wa.equals("0"))
										stoer.put(""
												+ modules[x].getNummer(), "1");
								} catch (Exception ex) {
								}
							} else {
								TimeSeries tsr = (TimeSeries) control.rot
										.get("" + modules[x].getNummer());
								tsr.addOrUpdate(sec2, null);
							}
							// e == 1 raises the flag the same way as s == 1.
							if (e == 1) {
								TimeSeries tse = (TimeSeries) control.violet
										.get("" + modules[x].getNummer());
								if (tse == null) {
									Class c = secondClass;
									if (c == null) {
										try {
											c = Class.forName("org.jfree.data.time.Second");
										} catch (ClassNotFoundException cnfe) {
											throw new NoClassDefFoundError(cnfe.getMessage());
										}
										secondClass = c;
									}
									tse = new TimeSeries("", c);
								}
								try {

									tse.addOrUpdate(sec, modules[x].getNummer() + 0.05);
									String wa = (String) stoer.get(""
											+ modules[x].getNummer());
									if (wa == null)
										wa = "0";
									if (wa.equals("0"))
										stoer.put(""
												+ modules[x].getNummer(), "1");
								} catch (Exception ex) {
								}
							} else {
								TimeSeries tse = (TimeSeries) control.violet
										.get("" + modules[x].getNummer());
								tse.addOrUpdate(sec2, null);
							}

							if (control.frame.compressorPanel != null)
								control.frame.compressorPanel.setVisible(true);
						}
					}
				}
				// Consumption is 0 when every counted compressor is manual. This includes the case
				// where none are counted, since 0 == 0.
				if (mancount == compcount) {
					manuell = true;
				}
				if (manuell == false) {
					control.verbrauchseries.addOrUpdate(sec, verbrauch);
					if (control.frame.header != null)
						control.frame.header.setVerbrauch(verbrauch);

				} else {
					control.verbrauchseries.addOrUpdate(sec, 0.0d);
					if (control.frame.header != null)
						control.frame.header.setVerbrauch(0.00d);
				}

			}
			// Report each newly raised fault ("1") once, then mark it as shown ("2")
			boolean bs = false;
			String mess = "";
			// Only numbers 1..WebConfig.COMPCOUNT are scanned. Each reported module appears as its
			// channel title from control.asm, or as the localized "kompressor" text with its
			// number.
			for (int x = 1; x < WebConfig.COMPCOUNT + 1; x++) {
				String wa = (String) stoer.get("" + x);
				if (wa == null)
					wa = "0";
				if (wa.equals("1")) {
					bs = true;
					String var = control.asm.getChannelTitle("" + x);
					if (var != null && !var.equals("")) {
						mess = mess + "(" + var + ") ";
					} else {
						mess = mess + "(" + control.gui.getTextByKey("kompressor", control.language) + ": " + x
								+ ") ";
					}
					stoer.put("" + x, "2");
				}
			}

			if (bs) {
				final String text = "" + control.gui.getTextByKey("stoermessage", control.language) + " " + mess;
				final String title = control.gui.getTextByKey("stoerung", control.language);
				// The dialog is shown on the Swing event thread, because this code runs on the
				// polling thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(control.frame, text,
								title,
								JOptionPane.ERROR_MESSAGE);
					}
				});
			}
			// On the first charted record the time line is set with false, and full-line mode
			// ends.
			if (count == 1) {
				control.setTimeLine(false);
				control.showCompleteLine = false;
			}

			// From the third record on, every 150th call (about every five minutes at 2000 ms)
			// passes hour-1..hour+1 to ChartThread.manage, so at 14:xx it passes 13..15.
			if (control.showCompleteLine == false && count > 2) {

				if (zaehler >= 150) {
					ChartThread.manage(control, hour - 1, hour + 1);
					zaehler = 0;
				}
				control.setTimeLine(false);
			}
		}
	}
}
