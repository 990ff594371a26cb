/*
 * Builds java.text.ChoiceFormat objects that map numbers to display labels. The pressure scales
 * carry non-blank labels only at the minimum, the maximum and, in one variant, the set-point.
 * Digital channel labels come from DigitalMask titles, and compressor labels come from
 * AlarmServiceMask channel titles, in one variant with power figures from Config. Each method
 * fills parallel ascending arrays of limits and names for the ChoiceFormat constructor, which maps
 * a value to the name of the last limit not above it. The four-argument pressure method hands off
 * to the five-argument one when Util.isPsoll(conf) is true.
 */
package util;

import de.zentemex.Parser;

import java.text.ChoiceFormat;
import java.text.NumberFormat;
import java.util.Vector;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.DigitalMask;
import wf.air.Util;

public class CompressorNumber
{
	
	
	public static int maxNameLength = 0;

	/**
	 * For min < max the scale runs in 0.05 steps from min-0.3 to max+0.3, and for min > max it
	 * runs in steps of 10 starting at max-20. With letter set, the entry matching min is named
	 * Pmin and the one matching max Pmax, and without it those entries show the formatted number.
	 * All other entries are blank, so a value between the marks formats as an empty string.
	 */
	public static ChoiceFormat getDruckDisplay(double min, double max, boolean letter) {
		
		boolean minset = false;
		boolean maxset = false;
		
		Vector vals = new Vector();
		
		NumberFormat f = NumberFormat.getInstance();
		f.setMaximumFractionDigits(2);
		f.setMinimumFractionDigits(2);
		f.setGroupingUsed(false);
		
		
		NumberFormat f0 = NumberFormat.getInstance();
		f0.setMaximumFractionDigits(0);
		f0.setMinimumFractionDigits(0);
		f0.setGroupingUsed(false);
		
		String smin = "";
		String smax = "";
		// Formatting the widened bounds with two decimals and parsing them back rounds them to two
		// decimals. Commas become dots because the default locale may format with a decimal comma.
		smin = f.format(min-0.3);
		smax = f.format(max+0.3);
		if (min<max)
		{
			min = Double.parseDouble(Parser.replace(smin,",","."));		
			max = Double.parseDouble(Parser.replace(smax,",","."));
		}
		
		// The count is one limit per 0.05 step plus two, so min 1 and max 2 widen to 0.7 and 2.3,
		// about 32 steps. For min > max it is the whole-unit gap plus two, so min 10 and max 0
		// give 12 limits.
		int size = (int)((max-min)/0.05)+2;
		if (min>max)
		{
			size = (int)((min-max)/1.0)+2;
		}
		
		ChoiceFormat result = null;

		double[] numbers = new double[size];
		String[] names = new String[size];
		int modnr = 0;	
		// The mark texts come from the original bounds (adding 0.3 undoes the widening) and are
		// formatted like each limit. Marks are therefore found by string equality rather than by
		// comparing doubles, which absorbs the error that the repeated += 0.05 builds up.
		String mmin = f.format(min+0.3);
		String mmax = f.format(max - 0.3);
		if (min>max)
		{
			mmin = f0.format(min);
			mmax = f0.format(max);
		}
		double add = 0;
		for (int i = 0; i < size; i++) {
			numbers[i] = min + add;
			if (min>max)
			{
				// add falls by 10 each step, so the limits climb, for example -20, -10, 0, 10 and
				// so on when max is 0, and the texts compare as whole numbers through f0.
				numbers[i] = max - 20 -add;
			}			
			String n = f.format(numbers[i]);
			if (min>max)
			{
				n = f0.format(numbers[i]);
			}
			
			if (n.equals(mmin) || n.equals(mmax)) {
				if (letter) {
					if (n.equals(mmin)) {
						// minset and maxset put each label on the first matching limit only.
						if (!minset) {
							names[i] = "Pmin";
							minset = true;
						}
					}
					else if (n.equals(mmax)) {
						if (!maxset)
						{
							names[i] = "Pmax";
							maxset = true;
						}
					}
					
					
				} else
				{
					names[i] = f.format(numbers[i]);
					if (min>max)
					{
						names[i] = f0.format(numbers[i]);
					}	
				}
			} else {
				names[i] = "";
			}	
			
			if (min<max)
			{
				add += 0.05;
			} else
			{
				add -= 10;
			}	
		}

		result = new ChoiceFormat(numbers, names);
		return result;
	}

	public static ChoiceFormat getDruckDisplay(double min, double max, boolean letter,Config conf) {
		
		ChoiceFormat result = null;
		
		// Without a set-point configuration this repeats the three-argument scale, and otherwise
		// the lower safety zone from conf is passed on as sz to the five-argument variant.
		if (!Util.isPsoll(conf))
		{
			
			boolean minset = false;
			boolean maxset = false;
			
			Vector vals = new Vector();
			
			NumberFormat f = NumberFormat.getInstance();
			f.setMaximumFractionDigits(2);
			f.setMinimumFractionDigits(2);
			f.setGroupingUsed(false);
			
			
			NumberFormat f0 = NumberFormat.getInstance();
			f0.setMaximumFractionDigits(0);
			f0.setMinimumFractionDigits(0);
			f0.setGroupingUsed(false);
			
			String smin = "";
			String smax = "";
			smin = f.format(min-0.3);
			smax = f.format(max+0.3);
			if (min<max)
			{
				min = Double.parseDouble(Parser.replace(smin,",","."));		
				max = Double.parseDouble(Parser.replace(smax,",","."));
			}
			
			int size = (int)((max-min)/0.05)+2;
			if (min>max)
			{
				size = (int)((min-max)/1.0)+2;
			}
			

			double[] numbers = new double[size];
			String[] names = new String[size];
			int modnr = 0;	
			String mmin = f.format(min+0.3);
			String mmax = f.format(max - 0.3);
			if (min>max)
			{
				mmin = f0.format(min);
				mmax = f0.format(max);
			}
			double add = 0;
			for (int i = 0; i < size; i++) {
				numbers[i] = min + add;
				if (min>max)
				{
					numbers[i] = max - 20 -add;
				}			
				String n = f.format(numbers[i]);
				if (min>max)
				{
					n = f0.format(numbers[i]);
				}
				
				if (n.equals(mmin) || n.equals(mmax)) {
					if (letter) {
						if (n.equals(mmin)) {
							if (!minset) {
								names[i] = "Pmin";
								if (Util.isPsoll(conf))
								{
									names[i] = "Psoll";
								}
								minset = true;
							}
						}
						else if (n.equals(mmax)) {
							if (!maxset)
							{
								names[i] = "Pmax";
								maxset = true;
							}
						}
						
						
					} else
					{
						names[i] = f.format(numbers[i]);
						if (min>max)
						{
							names[i] = f0.format(numbers[i]);
						}	
					}
				} else {
					names[i] = "";
				}	
				
				if (min<max)
				{
					add += 0.05;
				} else
				{
					add -= 10;
				}	
			}

			result = new ChoiceFormat(numbers, names);
			
		} else
		{
			result = getDruckDisplay(min,max,letter,conf,conf.getDruckSicherheitszoneUnten());
		}	
		
		return result;
	}

	/**
	 * Limits 0 to 24 map to the DigitalMask title of that index, a space and the index padded to
	 * two digits, so 5 gives the title plus " 05". Index 0 and any value below 1 format as blank,
	 * and values from 24 up take the label of 24.
	 */
	public static ChoiceFormat getDigitalDisplay(DigitalMask dm) {
		ChoiceFormat result = null;
		double[] numbers = new double[25];
		String[] names = new String[25];
		int modnr = 0;

		for (int i = 0; i < 25; i++) {
			numbers[i] = i;
			String nr = "";
			if (i < 10)
				nr = "0" + i;
			else nr = i + "";
			
			if (i == 0)
				names[i] = "";
			
			if (i > 0) {
				String pref = "";
				// All three remainder branches call dm.getTitel(i) alike, so every index above 0
				// takes its own title.
				if ((i % 3) == 1) {
					modnr++;
					pref =  dm.getTitel(i);
				}
					if ((i % 3) == 2) {
					pref =  dm.getTitel(i);
				}
					if ((i % 3) == 0) {
					pref =  dm.getTitel(i);
				}
				
				
				
				names[i] = pref + " " + nr;
			}
			
		}
		
		
		

		result = new ChoiceFormat(numbers, names);
		return result;
	}

	
	/**
	 * Uses the same layout over limits 0 to 96, except that the index equal to low is also left
	 * blank, so with low 48 any value from 48 up to just below 49 formats as an empty string.
	 */
	public static ChoiceFormat getDigitalDisplay(DigitalMask dm,int low) {
		ChoiceFormat result = null;
		double[] numbers = new double[97];
		String[] names = new String[97];
		int modnr = 0;

		for (int i = 0; i < 97; i++) {
			numbers[i] = i;
			if (i==low)names[i] = "";
			String nr = "";
			if (i < 10)
				nr = "0" + i;
			else nr = i + "";
			
			if (i == 0)
				names[i] = "";
			
			
			if (i > 0 && i!=low) {
				String pref = "";
				if ((i % 3) == 1) {
					modnr++;
					pref =  dm.getTitel(i);
				}
					if ((i % 3) == 2) {
					pref =  dm.getTitel(i);
				}
					if ((i % 3) == 0) {
					pref =  dm.getTitel(i);
				}
				
				
				
				names[i] = pref + " " + nr;
			}
			
		}
		
		
		

		result = new ChoiceFormat(numbers, names);
		System.out.println("Bin hier");
		return result;
	}
	
	/**
	 * Makes one limit per compressor index from 0 to WebConfig.COMPCOUNT. Each takes its channel
	 * title from asm, falls back to the index as text when the title is null or empty, and index 0
	 * is always blank.
	 */
	public static ChoiceFormat getNumbersFormatted(AlarmServiceMask asm) {
		ChoiceFormat result = null;
		double[] numbers = new double[WebConfig.COMPCOUNT+1];
		String[] names = new String[WebConfig.COMPCOUNT+1];


		for (int i = 0; i < WebConfig.COMPCOUNT+1; i++) {
			numbers[i] = i;
			names[i] = asm.getChannelTitle(i+"");
			if (names[i]==null || names[i].equals(""))
			{
				names[i] = i+"";
			}
			
			
			if (i == 0)names[i] = "";
			
		}
		

		result = new ChoiceFormat(numbers, names);
		return result;
	}
	
	/**
	 * Each label is the channel title (or the index when the title is null), a space and a
	 * bracketed power figure from cfg with one or two decimals. Index 0 and every index above
	 * maxNumber are blank.
	 */
	public static ChoiceFormat getNumbersFormattedHTML(Config cfg,AlarmServiceMask asm, int maxNumber) {
		ChoiceFormat result = null;
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(1);
		
		double[] numbers = new double[WebConfig.COMPCOUNT+1];
		String[] names = new String[WebConfig.COMPCOUNT+1];


		for (int i = 0; i < WebConfig.COMPCOUNT+1; i++) {
			String leistung = "";
			numbers[i] = i;
			// A null title falls back to the plain index.
			String titel = asm.getChannelTitle(i+"");
			names[i] = (titel == null ? i+"" : titel)+" ";			
					
			// Index i reads sensor input 2i+3, for example 5 for compressor 1 and 7 for compressor
			// 2. When that input's type is 192 the label shows a min-max power range, and
			// otherwise it shows the single power value.
			int ae1 = 4+((i*2)-1);
			
			if (i!=0)
			{
				int typ = cfg.getSensorTypAE5ToAE132(ae1);
				if (typ == 192)
				{
					leistung = "("+nf.format(cfg.getMinLeistungGK(i))+"-"+nf.format(cfg.getMaxLeistungGK(i))+")";
				} else
				{
					leistung = "("+nf.format(cfg.getLeistung(i))+")";
				}	
			}
			
			names[i] = names[i] +leistung;
			
			if (i == 0)names[i] = "";
			if (i>maxNumber)
			{
				names[i]="";
			}
			
		}
		

		result = new ChoiceFormat(numbers, names);
		return result;
	}
	
	public static ChoiceFormat getNumbersFormatted(AlarmServiceMask asm, int maxNumber) {
		ChoiceFormat result = null;
		double[] numbers = new double[WebConfig.COMPCOUNT+1];
		String[] names = new String[WebConfig.COMPCOUNT+1];


		for (int i = 0; i < WebConfig.COMPCOUNT+1; i++) {
			numbers[i] = i;
			// A null title concatenates to the text null here, but the check below replaces it,
			// and an empty title, with the bracketed index, for example (3). Non-null titles keep
			// a trailing space.
			names[i] = ""+asm.getChannelTitle(i+"")+" ";			
			if (asm.getChannelTitle(i+"")==null || asm.getChannelTitle(i+"").equals(""))
			{
				names[i] = "("+i+")";
			}
			if (i == 0)names[i] = "";
			if (i>maxNumber)
			{
				names[i]="";
			}
			
		}
		
		// Index 0 is blanked once more after the loop.
		numbers[0]=0;
		names[0]="";
		
		result = new ChoiceFormat(numbers, names);
		return result;
	}
	
	/**
	 * Returns the longest label length over indices 0 to COMPCOUNT. Each label is measured as
	 * title, space and bracketed index, or as the bracketed index alone when the title is null or
	 * empty, so a title Comp at index 3 gives Comp (3), 8 characters.
	 */
	public static int getMaxZeichenForComps(AlarmServiceMask asm)
	{
		int result = 0;
		String name = "";
		for (int i = 0; i < WebConfig.COMPCOUNT+1; i++) {
			
			name = ""+asm.getChannelTitle(i+"")+" ("+i+")";		
			if (asm.getChannelTitle(i+"")==null || asm.getChannelTitle(i+"").equals(""))
			{
				name = "("+i+")";
			}
			if (result < name.length()) result = name.length();
			
		}
		return result;
	}
	
	/**
	 * Loads an alarm-service mask from a file and prints the label chosen for each value from 1 to
	 * 16.
	 */
	public static void main(String[] args)
	{
		
		AlarmServiceMask m = AlarmServiceMask.loadFromFile("C:/downloads/sample_data_09-10-2006/ALARMSERVICE.DAT");
		ChoiceFormat form = CompressorNumber.getNumbersFormatted(m);
		for (double i = 1;i<=16;i++)
		{
			System.out.println(i+" -> "+form.format(i)+" -> ");
		}
		
		
		
	}
	
	
	
	/**
	 * soll keeps the given min as the set-point, and min is lowered by the safety zone sz before
	 * the scale is widened by 0.3 as in the other variants. With letter set, the limit matching
	 * the lowered minimum is named Pmin, the one matching the set-point Psoll and the one matching
	 * max Pmax.
	 */
	public static ChoiceFormat getDruckDisplay(double min, double max, boolean letter,Config conf,double sz) {
		
		ChoiceFormat result = null;
		
		double soll = min;
		min -=sz;
		
		boolean minset = false;
		boolean maxset = false;
		
		Vector vals = new Vector();
		
		NumberFormat f = NumberFormat.getInstance();
		f.setMaximumFractionDigits(2);
		f.setMinimumFractionDigits(2);
		f.setGroupingUsed(false);
		
		
		NumberFormat f0 = NumberFormat.getInstance();
		f0.setMaximumFractionDigits(0);
		f0.setMinimumFractionDigits(0);
		f0.setGroupingUsed(false);
		
		String smin = "";
		String smax = "";
		smin = f.format(min-0.3);
		smax = f.format(max+0.3);
		if (min<max)
		{
			min = Double.parseDouble(Parser.replace(smin,",","."));		
			max = Double.parseDouble(Parser.replace(smax,",","."));
		}
		
		int size = (int)((max-min)/0.05)+2;
		if (min>max)
		{
			size = (int)((min-max)/1.0)+2;
		}
		

		double[] numbers = new double[size];
		String[] names = new String[size];
		int modnr = 0;	
		String mmin = f.format(min+0.3);
		String mmax = f.format(max - 0.3);
		if (min>max)
		{
			mmin = f0.format(min);
			mmax = f0.format(max);
		}
		String msoll = f.format(soll);
		double add = 0;
		for (int i = 0; i < size; i++) {
			numbers[i] = min + add;
			if (min>max)
			{
				numbers[i] = max - 20 -add;
			}			
			String n = f.format(numbers[i]);
			if (min>max)
			{
				n = f0.format(numbers[i]);
			}
			
			// Pmin is tested before Psoll, so when sz is 0 and both texts are equal the entry is
			// named Pmin.
			if (n.equals(mmin) || n.equals(mmax)|| n.equals(msoll)) {
				if (letter) {
					if (n.equals(mmin)) {
						if (!minset) {
							names[i] = "Pmin";
							if (Util.isPsoll(conf))
							{
								names[i] = "Pmin";
							}
							
						}
					}
					else if (n.equals(msoll)) {
						names[i] = "Psoll";
					}
					else if (n.equals(mmax)) {
						if (!maxset)
						{
							names[i] = "Pmax";
							
						}
					}
					
					
				} else
				{
					names[i] = f.format(numbers[i]);
					if (min>max)
					{
						names[i] = f0.format(numbers[i]);
					}	
				}
			} else {
				names[i] = "";
			}	
			
			if (min<max)
			{
				add += 0.05;
			} else
			{
				add -= 10;
			}	
		}

		result = new ChoiceFormat(numbers, names);
			
		
		
		return result;
	}

	

	
	

}
