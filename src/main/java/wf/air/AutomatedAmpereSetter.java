/*
 * Fills in default current values in COS.DAT from recorded module data. The constructor loads
 * every entry of the given binary file, then parseContent scans each entry's modules against the
 * sensor types in CONFIG.CFG. For modules with a type-132 input it converts the raw reading
 * through Util. It then writes 95 % of that value as both the Lastlauf and Leerlauf current for
 * any module that has neither set yet.
 */
package wf.air;

import de.zentemex.Parser;

import java.text.NumberFormat;

import util.WebConfig;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;
import wf.air.binaer.BinReader;

public class AutomatedAmpereSetter {

	protected String file  = "";
	protected BinReader reader = null;
	
	/**
	 * Indexed directly by module number, so slots 0 to 32; modules with a higher number are
	 * skipped.
	 */
	protected int[]   flags     = new int[33];
	protected float[] values    = new float[33];
	protected float[] lowvalues = new float[33];
	
	public AutomatedAmpereSetter(String filepath)
	{
		this.file = filepath;
		
		this.reader = new BinReader(filepath);
		reader.loadAll();
		
		this.parseContent();
	}
	
	protected void parseContent()
	{
		String appPath = WebConfig.getAppDir()+"/";
		Config cfg = Config.loadFromFile(appPath+"CONFIG.CFG");
		CosinusMask cos = CosinusMask.loadFromFile(appPath+"COS.DAT");
		
		BinEntry[] entries = reader.getEntries();
		
		if (entries != null)
		{
			for(int i = 0; i < entries.length; i++)
			{
				BinModul[] modules = entries[i].getModules();
				
				if (modules != null)
				{
					for(int x = 0; x < modules.length; x++)
					{
						if (modules[x].getK() == 1)
						{
							int nr = modules[x].getNummer();
							if (nr >= this.flags.length)
							{
								continue;
							}
							// Each module owns two consecutive AE inputs starting at AE5: module 1
							// gives 5 and 6, module 2 gives 7 and 8.
							int ae1 = 4 + (nr * 2) -1;
							int ae2 = 4 + (nr * 2);
							int aetyp  = cfg.getSensorTypAE5ToAE132(ae1);
							int aetyp2 = cfg.getSensorTypAE5ToAE132(ae2);
							
							if (aetyp == 132 || aetyp2 == 132)
							{
								int last = modules[x].getL();
								
								// Only when getL() is 1 does the module get a value; otherwise
								// only its flag is set to 0.
								if (last == 1)
								{
									flags[nr] = 1;
									
									if (aetyp == 132)
									{
										float min = cfg.getSensorWerte4mAAE5ToAE132(ae1);
										float max = cfg.getSensorWerte20mAAE5ToAE132(ae1);
										double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae1);
										double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae1);
										int aeval = modules[x].getAE1();
										
										float amperes = 0;
										amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
										
										this.values[nr] = amperes;
									}
									
									if (aetyp2 == 132)
									{
										float min = cfg.getSensorWerte4mAAE5ToAE132(ae2);
										float max = cfg.getSensorWerte20mAAE5ToAE132(ae2);
										double min1 = cfg.getSensorAEAlarmMinAE5ToAE132(ae2);
										double max1 = cfg.getSensorAEAlarmMaxAE5ToAE132(ae2);
										int aeval = modules[x].getAE2();
										
										float amperes = 0;
										amperes = Util.getRealGKVerbrauchsValue((float)min1, (float)max1, aeval, min, max);
										
										// If both inputs are type 132, the second one's value
										// replaces the first; later entries also replace earlier
										// ones, so the last matching entry wins.
										this.values[nr] = amperes;
									}
								}
								else
								{
									this.flags[nr] = 0;
								}
							}
						}
					}
				}
			}
		}
		
		for (int i = 0; i < this.values.length; i++)
		{
			if (this.values[i] > 0)
			{
				int nr = i;
				// Uses 95 % of the computed value, for example 40.0 becomes 38.0.
				float ampere = (this.values[i] / 100) * 95;
				float lastA = cos.getLastlaufAmpere(nr);
				float leerA = cos.getLeerlaufAmpere(nr);
				
				// Fills only modules with neither current set, so values already configured are
				// kept.
				if (lastA == 0 && leerA == 0)
				{
					cos.setLastlaufAmpere(nr, this.getNumberAsString(ampere));
					cos.setLeerlaufAmpere(nr, this.getNumberAsString(ampere));
				}
			}
		}
		
		// COS.DAT is rewritten even when no module changed.
		cos.writeToFile(appPath+"COS.DAT");
	}
	
	/**
	 * Formats with exactly two decimals and no grouping, then swaps a locale comma for a dot, so
	 * 38.0 always becomes "38.00".
	 */
	protected String getNumberAsString(float number)
	{
		String result = "0.00";
		NumberFormat nf = NumberFormat.getInstance();
		
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
		result = nf.format(number);
		
		result = Parser.replace(result,",",".");
		
		return result;
	}
	
}
