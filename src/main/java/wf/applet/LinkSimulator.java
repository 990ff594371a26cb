/*
 * Opens a small window of four stacked buttons that forward clicks to a MainFrame, printing a
 * trace line to standard output before each call. Each button is built once by its lazy getter and
 * placed with absolute bounds. The actions call through frame, so they need the constructor that
 * receives a MainFrame.
 */
package wf.applet;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class LinkSimulator extends JFrame {

	private JPanel jContentPane = null;
	private JButton ZoomButton = null;
	private JButton GesamtDiagrammButton = null;
	private JButton AEButton = null;
	private JButton NDruckButton = null;
	/**
	 * This is the target of every action; it stays null when the no-argument constructor is used.
	 */
	protected MainFrame frame;
	/**
	 * This is the default constructor
	 */
	public LinkSimulator() {
		super();
		initialize();
	}
	public LinkSimulator(MainFrame fr) {
		super();
		frame = fr;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(new Dimension(169, 132));
		this.setContentPane(getJContentPane());
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setContentPane(getJContentPane());
		this.setTitle("LinkSimulator");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// With no layout manager, each button's setBounds fixes its place, stacking them 162
			// pixels wide at y 0, 27, 53 and 79 inside the 169 by 132 frame.
			jContentPane.setLayout(null);
			jContentPane.add(getZoomButton(), null);
			jContentPane.add(getGesamtDiagrammButton(), null);
			jContentPane.add(getAEButton(), null);
			jContentPane.add(getNDruckButton(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes ZoomButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getZoomButton() {
		if (ZoomButton == null) {
			ZoomButton = new JButton();
			ZoomButton.setBounds(new Rectangle(0, 0, 162, 27));
			ZoomButton.setText("UNI 4");
			ZoomButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("actionPerformed()");
					zoom();
				}
			});
		}
		return ZoomButton;
	}

	/**
	 * This method initializes GesamtDiagrammButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGesamtDiagrammButton() {
		if (GesamtDiagrammButton == null) {
			GesamtDiagrammButton = new JButton();
			GesamtDiagrammButton.setBounds(new Rectangle(0, 27, 162, 26));
			GesamtDiagrammButton.setText("Gesamtdiagramm");
			GesamtDiagrammButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("actionPerformed()");
					gd();
				}
			});
		}
		return GesamtDiagrammButton;
	}

	/**
	 * This method initializes AEButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAEButton() {
		if (AEButton == null) {
			AEButton = new JButton();
			AEButton.setBounds(new Rectangle(0, 53, 162, 26));
			AEButton.setText("UNIV");
			AEButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("actionPerformed()");
					ae();
				}
			});
		}
		return AEButton;
	}

	/**
	 * This method initializes NDruckButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getNDruckButton() {
		if (NDruckButton == null) {
			NDruckButton = new JButton();
			NDruckButton.setBounds(new Rectangle(0, 79, 162, 26));
			NDruckButton.setText("N-Druck");
			NDruckButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("actionPerformed()");
					// This button calls zoom(), the same action as the first button.
					zoom();
				}
			});
		}
		return NDruckButton;
	}

	public void zoom(){
		System.out.println("Execute zoom()");		
		frame.zoom();
	}
	
	public void gd(){
		System.out.println("Execute gd()");		
		frame.showComplete();
	}	
	
	public void ae(){
		System.out.println("Execute AE");		
		// Passes the fixed argument "132" to the frame's AE overview.
		frame.showAEComplete("132");
		
	}	

	public void di(){
		System.out.println("Execute di()");		
		frame.showDigital();
		
	}	
	
	public void compLConf(){
		// Passes the fixed arguments "2" and 4 to the frame's configuration view.
		frame.showLeistungCompConf("2",4);
	}	
	
	public static void main(String[] args) {
		// Builds the window without a MainFrame, so frame stays null for this instance.
		LinkSimulator l = new LinkSimulator();
		l.show();
	}
	
}
