/*
 * Shows one module as a fixed 216 by 66 panel: a number cell on the left, then three rows labelled
 * S, M and B, each with a title cell and a light cell. initialize creates and places every label
 * from the constructor, so the setters can rely on their labels existing and only change text or
 * icons. Each light takes one of the four state constants and shows the matching icon.
 */
package wf.applet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SlaveModul extends JPanel
{

    private JLabel NumbrLabel = null;
    private JLabel S = null;
    private JLabel M = null;
    private JLabel B = null;
    private JLabel SName = null;
    private JLabel MName = null;
    private JLabel BName = null;
    private JLabel SLight = null;
    private JLabel MLight = null;
    private JLabel BLight = null;

    /**
     * State codes for the light setters; any other value matches none of their checks, so the
     * light keeps its current icon.
     */
    public static final int INAKTIVE = 0;
    public static final int AKTIVE = 1;
    public static final int BETRIEB = 2;
    public static final int STOERUNG = 3;


    public void setNummer(int nr)
    {
        NumbrLabel.setText(""+nr);
    }

    public void setNummer(String nr)
    {
        NumbrLabel.setText(nr);
    }

    public void setSTitle(String t)
    {
        // The two leading spaces keep the left-aligned title clear of the cell's border; the M and
        // B setters do the same.
        SName.setText("  "+t);
    }

    public void setMTitle(String t)
    {
        MName.setText("  "+t);
    }

    public void setBTitle(String t)
    {
        BName.setText("  "+t);
    }

    public void setSLight(int val)
    {
        // Each call loads a new ImageIcon from the classpath root; the four checks are exclusive
        // because the constants are distinct.
        if(val == INAKTIVE) SLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
        if(val == AKTIVE) SLight.setIcon(new ImageIcon(getClass().getResource("/di-aktiv.gif")));
        if(val == BETRIEB) SLight.setIcon(new ImageIcon(getClass().getResource("/di-betrieb.gif")));
        if(val == STOERUNG) SLight.setIcon(new ImageIcon(getClass().getResource("/di-stoer.gif")));
    }

    public void setBLight(int val)
    {
        if(val == INAKTIVE) BLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
        if(val == AKTIVE) BLight.setIcon(new ImageIcon(getClass().getResource("/di-aktiv.gif")));
        if(val == BETRIEB) BLight.setIcon(new ImageIcon(getClass().getResource("/di-betrieb.gif")));
        if(val == STOERUNG) BLight.setIcon(new ImageIcon(getClass().getResource("/di-stoer.gif")));
    }

    public void setMLight(int val)
    {
        if(val == INAKTIVE) MLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
        if(val == AKTIVE) MLight.setIcon(new ImageIcon(getClass().getResource("/di-aktiv.gif")));
        if(val == BETRIEB) MLight.setIcon(new ImageIcon(getClass().getResource("/di-betrieb.gif")));
        if(val == STOERUNG) MLight.setIcon(new ImageIcon(getClass().getResource("/di-stoer.gif")));
    }

    /**
     * This is the default constructor
     */
    public SlaveModul()
    {
        super();
        initialize();
    }

    protected void setIt()
    {
        BLight.setBackground(Color.white);
    }

    /**
     * This method initializes this
     */
    private void initialize()
    {
        // With the layout set to null at 710, these bounds alone place the cells: rows sit at y 0,
        // 22 and 44, each 22 high, and the columns are number 0 to 31, letter 30 to 49, title 49
        // to 184 and light 184 to 216.
        BLight = new JLabel();
        BLight.setBounds(new Rectangle(184, 44, 32, 22));
        BLight.setHorizontalAlignment(SwingConstants.CENTER);
        BLight.setText("");
        BLight.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        BLight.setBackground(Color.white);
        BLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
        BLight.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        MLight = new JLabel();
        MLight.setBounds(new Rectangle(184, 22, 32, 22));
        MLight.setHorizontalAlignment(SwingConstants.CENTER);
        MLight.setText("");
        MLight.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        MLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
        MLight.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        SLight = new JLabel();
        SLight.setBounds(new Rectangle(184, 0, 32, 22));
        SLight.setHorizontalAlignment(SwingConstants.CENTER);
        SLight.setText("");
        SLight.setIcon(new ImageIcon(getClass().getResource("/di-inaktiv.gif")));
        SLight.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        SLight.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        BName = new JLabel();
        BName.setBounds(new Rectangle(49, 44, 135, 22));
        BName.setHorizontalAlignment(SwingConstants.LEADING);
        BName.setText("");
        BName.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        BName.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        MName = new JLabel();
        MName.setBounds(new Rectangle(49, 22, 135, 22));
        MName.setHorizontalAlignment(SwingConstants.LEADING);
        MName.setText("");
        MName.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        MName.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        SName = new JLabel();
        SName.setBounds(new Rectangle(49, 0, 135, 22));
        SName.setHorizontalAlignment(SwingConstants.LEADING);
        SName.setText("");
        SName.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        SName.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        B = new JLabel();
        B.setBounds(new Rectangle(30, 44, 19, 22));
        B.setHorizontalAlignment(SwingConstants.CENTER);
        B.setText("B");
        B.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        B.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        M = new JLabel();
        M.setBounds(new Rectangle(30, 22, 19, 22));
        M.setHorizontalAlignment(SwingConstants.CENTER);
        M.setText("M");
        M.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        M.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        S = new JLabel();
        S.setBounds(new Rectangle(30, 0, 19, 22));
        S.setHorizontalAlignment(SwingConstants.CENTER);
        S.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
        S.setText("S");
        S.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        NumbrLabel = new JLabel();
        // One cell 65 high spans all three rows, so the module number sits beside S, M and B
        // together.
        NumbrLabel.setBounds(new Rectangle(0, 0, 31, 65));
        NumbrLabel.setHorizontalAlignment(SwingConstants.CENTER);
        NumbrLabel.setBackground(Color.white);
        NumbrLabel.setText("Nr");
        NumbrLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        this.setLayout(null);
        // The size matches the outer cell edges: the light column ends at 184 + 32 = 216 and the
        // bottom row at 44 + 22 = 66.
        this.setSize(new Dimension(216, 66));
        this.setBackground(Color.white);
        this.add(NumbrLabel, null);
        this.add(S, null);
        this.add(M, null);
        this.add(B, null);
        this.add(SName, null);
        this.add(MName, null);
        this.add(BName, null);
        this.add(SLight, null);
        this.add(MLight, null);
        this.add(BLight, null);
    }

}
