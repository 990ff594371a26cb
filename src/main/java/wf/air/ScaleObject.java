package wf.air;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A scale range for one channel. toString and the String constructor share the form
 * "sc_channel_bottom_top".
 */
public class ScaleObject implements Serializable {

	
	protected String top;
	protected String bottom;
	protected String channel;

	public String toString()
	{
		return "sc_"+channel+"_"+bottom+"_"+top;
	}
	
	public ScaleObject(String code)
	{
		int count =1;
		// The first token ("sc") and anything after the fourth are ignored. StringTokenizer drops
		// empty tokens, so an empty part or a value containing '_' shifts the later fields.
		StringTokenizer tok = new StringTokenizer(code,"_");
		while (tok.hasMoreElements()) 
		{
			String val = (String)tok.nextElement();
			if (count==2) channel = val;
			if (count==3) bottom = val;
			if (count==4) top = val;
			count++;
		}
		
		
		
		
	}
	
	
	public ScaleObject() {
		super();
		
	}

	/**
	 * @param channel
	 * @param bottom
	 * @param top
	 */
	public ScaleObject(String channel, String bottom, String top) {
		super();
		this.channel = channel;
		this.top = top;
		this.bottom = bottom;
	}
	/**
	 * @return Returns the bottom.
	 */
	public String getBottom() {
		return bottom;
	}
	/**
	 * @param bottom The bottom to set.
	 */
	public void setBottom(String bottom) {
		this.bottom = bottom;
	}
	/**
	 * @return Returns the channel.
	 */
	public String getChannel() {
		return channel;
	}
	/**
	 * @param channel The channel to set.
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}
	/**
	 * @return Returns the top.
	 */
	public String getTop() {
		return top;
	}
	/**
	 * @param top The top to set.
	 */
	public void setTop(String top) {
		this.top = top;
	}
}
