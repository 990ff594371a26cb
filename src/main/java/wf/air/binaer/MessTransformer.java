package wf.air.binaer;

import util.WebConfig;

import wf.air.MessProperties;

/**
 * Messbetrieb (measurement=1): the compressors give no signals of their own, a current clamp on
 * the AE1 of each compressor module measures instead. Motor running (M) and load (L) of those
 * modules are set from that current with the values in MESS.DAT (MessProperties, one line per
 * compressor). A compressor whose line is not filled in (MaxLastlaufBytes not above
 * LastlaufBytes) keeps its bits.
 */
public class MessTransformer {

	protected MessProperties mp = MessProperties.loadFromFile(WebConfig.getAppDir() + "/MESS.DAT");

	/**
	 * The entries are changed in place and returned. Each carries its own current, so the
	 * reader's entries are not needed.
	 */
	public BinEntry[] transform(BinReader reader, BinEntry[] entries) {
		for (int i = 0; entries != null && i < entries.length; i++) {
			BinModul[] mods = entries[i].getModules();
			for (int x = 0; mods != null && x < mods.length; x++) {
				int nr = mods[x].getNummer();
				if (mods[x].getK() != 1 || nr < 1 || nr > 32)
					continue;
				int lb = mp.getLastlaufBytes(nr);
				int mb = mp.getMaxLastlaufBytes(nr);
				if (mb <= lb)
					continue;
				// two points: LastlaufBytes reads as LastlaufAmpere, MaxLastlaufBytes as MaxLastlaufAmpere
				float la = mp.getLastlaufAmpere(nr);
				float a = la + (mods[x].getAE1() - lb) * (mp.getMaxLastlaufAmpere(nr) - la) / (mb - lb);
				int flags = mods[x].getData()[1] & ~0x09;	// M is bit 3, L bit 0 (BinModul)
				if (a > mp.getAusAmpere(nr))
					flags |= 0x08;
				// load from halfway between idle and load current
				if (a >= (mp.getLeerlaufAmpere(nr) + la) / 2)
					flags |= 0x01;
				mods[x].setData(1, flags);
			}
		}
		return entries;
	}

	public BinReader transformReader(BinReader reader) {
		reader.entries = transform(reader, reader.getEntries());
		return reader;
	}
}
