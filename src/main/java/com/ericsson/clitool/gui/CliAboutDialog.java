package com.ericsson.clitool.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import no.dravivio.common.build.CopyRight;

public class CliAboutDialog {



	private static final Color TITLE_COLOR =Color.decode("#4e4e4e");


	/**
	 * Close button drawn as a flat X. The icon turns black on rollover, and the border swaps from
	 * a plain line to a raised bevel while the mouse is over an enabled button.
	 */
	private class ExitButton extends JButton{
		private Border normalBorder;
		private Border hoverBorder;
		public ExitButton(Color normal,Color hover){
			setIcon(getFlatCloseIcon(normal,2));
			setRolloverIcon(getFlatCloseIcon(Color.BLACK,2));
			setContentAreaFilled(false);
			setFocusPainted(false);
			setBorderPainted(true);
			setPreferredSize(new Dimension(20,20));
			normalBorder=new LineBorder(normal);
			setBorder(normalBorder);
			hoverBorder=new BevelBorder(BevelBorder.RAISED,
					Color.decode("#eeeeee"),
					hover);

			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					if (isEnabled()) {
						setBorder(hoverBorder);
					}
				}

				public void mouseExited(MouseEvent e) {
					setBorder(normalBorder);
				}
			});
		}

		/**
		 * Draws both diagonals on a transparent 10x10 image and repeats them shifted right one
		 * pixel per pass to thicken them; with width 2 the first stroke covers (1,1)-(8,8) and
		 * (2,1)-(9,8).
		 */
		private ImageIcon getFlatCloseIcon( Color color,int width){
			BufferedImage   bufferedImage=  new  BufferedImage(10,10,BufferedImage.TYPE_INT_ARGB);
			Graphics g=bufferedImage.getGraphics();
			g.setColor(color);
			for(int i=0;i<width;i++){
				g.drawLine(1+i, 1, 8+i,8 );
				g.drawLine(1+i,8, 8+i,1 );
			}
			return  new ImageIcon(bufferedImage);

		}
	}

	/**
	 * Links the Escape entry in the input map to the hide action in the action map, so both
	 * lookups must use this same key.
	 */
	private final String ABOUT_HIDE_KEY="About hide_Key";

	private final Color BACK_GROUND_COLOR=Color.decode("#f2f2f2");

	private final Dimension size=new Dimension(570,330);

	/**
	 * Set on mouse press and read on drag, which relies on a press always coming before a drag.
	 */
	private Point clickPoint;
	private JDialog dialog;
	private InstallationDataUtil installUtil = InstallationDataUtil.getInstance();

	CliAboutDialog(Frame frame){
			initUI(frame);
	}

	private void initUI(Frame frame){
		dialog = new JDialog(frame,"",true);

		setDragable(dialog);
		dialog.setPreferredSize(size);
		dialog.setResizable(false);
		dialog.setUndecorated(true);
		// Window close requests are ignored, and the dialog has no title bar, so Escape and the
		// close button are the ways to hide it.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ABOUT_HIDE_KEY);
		dialog.getRootPane().getActionMap().put(ABOUT_HIDE_KEY, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});

		Container con=dialog.getContentPane();
		con.setLayout(new GridBagLayout());

		JComponent temp=(JComponent) con;
		temp.setBackground(BACK_GROUND_COLOR);
		temp.setBorder(new LineBorder(Color.GRAY));

		GridBagConstraints gc=new GridBagConstraints();
		gc.fill=GridBagConstraints.NONE;
		gc.gridx=0;
		gc.gridy=0;
		gc.weightx=1;
		gc.weighty=0;
		gc.anchor=GridBagConstraints.EAST;
		gc.insets=new Insets(5,0,0,5);
		JButton exit=new ExitButton(Color.GRAY,Color.GRAY);
		exit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
		con.add(exit,gc);

		// Each following row moves one step down in gridy while gridx stays 0.
		gc.gridy=gc.gridy+1;
		gc.weighty=1;
		gc.anchor=GridBagConstraints.CENTER;
		// The negative top inset pulls the logo 60 pixels up into the space beside the close
		// button row.
		gc.insets=new Insets(-60,0,0,0);
		gc.fill=GridBagConstraints.HORIZONTAL;

		JPanel logo = CopyRight.getLogo(42, "MINI-LINK CLI Tool", installUtil.getProductVersion());

		con.add(logo,gc);

		gc.gridy=gc.gridy+1;
		gc.insets=new Insets(10,40,0,0);
		gc.fill=GridBagConstraints.NONE;
		gc.weighty=0;
		gc.anchor=GridBagConstraints.WEST;
		JLabel version=new JLabel(installUtil.getReleaseVersion()+" "+installUtil.getProductNo());
		version.setFont(getAboutDailogFont(16));
		version.setForeground(TITLE_COLOR);
		con.add(version,gc);

		gc.gridy=gc.gridy+1;
		JLabel copyright=new JLabel(getCopyRightText());
		copyright.setFont(getAboutDailogFont(16));
		copyright.setForeground(TITLE_COLOR);
		con.add(copyright,gc);

		gc.gridy=gc.gridy+1;
		gc.weightx=0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		// The last row stretches horizontally with extra bottom padding so the notice does not
		// touch the border.
		gc.insets=new Insets(10,40,20,0);
		JLabel thirdParty=new JLabel();
		thirdParty.setText("<html>This product contains plugins and libraries <br/>from third party sources.</html>");
		thirdParty.setFont(getThirdPartyFont(16));
		thirdParty.setForeground(TITLE_COLOR);
		con.add(thirdParty,gc);

	}

	/**
	 * Packing and centering on every show places the dialog relative to wherever its owner
	 * currently is.
	 */
	public void setVisible(boolean v){
		if (v) {
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
		}
		dialog.setVisible(v);
	}


	private void setDragable(final Window   win){
		 win.addMouseListener(new MouseAdapter() {
	         public void mousePressed(MouseEvent e) {
	             clickPoint = e.getPoint();
	         }
	      });
	      win.addMouseMotionListener(new MouseMotionAdapter() {
	         // Event points are relative to the window, so the cursor's offset from the press
	         // point is added to the window location. For example, a press at (100,10) dragged to
	         // (130,25) moves the window by (30,15), which keeps the press point under the cursor.
	         public void mouseDragged(MouseEvent e){
	        	 Point p = e.getPoint();
	        	 Point oLocation = dialog.getLocation();
	             dialog.setLocation(oLocation.x + p.x-clickPoint.x, oLocation.y + p.y - clickPoint.y);
	         }
	      });
	}


	private Font getAboutDailogFont(int size){
		return  new Font("Hilda",Font.PLAIN,size);
	}

	private Font getThirdPartyFont(int size){
		return  new Font("Hilda",Font.ITALIC,size);
	}


	/**
	 * Produces "<company> <start>-<build>. All rights reserved." from the installation data
	 * values.
	 */
	private String getCopyRightText(){
		final String reservedYear=InstallationDataUtil.getInstance().getBuildAnnual();
		final String startYear=InstallationDataUtil.getInstance().getStartAnnual();
		final String company=InstallationDataUtil.getInstance().getCompany();

		return company+" "+startYear+"-"+reservedYear+". All rights reserved.";
	}

}
