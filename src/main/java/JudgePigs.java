import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class JudgePigs
	extends Applet
	implements Runnable
	/**
		This class implements a game in which the player looks for the
		unique pig. Pigs are shown in a grid of pigRows by pigCols:
		one pig type appears once, one appears three times and the
		rest appear in pairs. Clicking on the unique pig causes the
		level to increment and a larger grid of pigs is shown. Clicking
		on all the pigs of a matching group removes them from the
		screen. Level 7 is the highest level, with a 6 by 8 array,
		or 48 pigs on the screen; finishing it shows the time taken.
		The following are the class variables used by the program:
		imgAboutLogo... the About box logo image
		imgAboutButton. the image for the click-here-for-about button
		pigImage....... the image holding the variants of every pig part
		imgTrophy...... the trophy image shown when the game is finished
		offScr......... the offscreen image
		gOffScr........ the graphics context of the offscreen image
		XOFF........... X-offset of the pig pictures on the screen
		YOFF........... Y-offset of the pig pictures on the screen
		REMOVED........ marker int for removed pigs
		GRIDSIZE....... the size (in screen pixels) of the grid used
						(both horizontally and vertically)
		level.......... the current level achieved
		pigsCreated.... a boolean indicating if the arrays have been created
		thePigs........ an int array listing all of the pigs in a level
		pigHerd........ an int array listing the pigs actually on the screen
		pigRows........ the number of rows of pigs in the grid on the screen
		pigCols........ the number of columns pigs in the grid on the screen
		row0........... row number of the top row of the grid
		col0........... col number of the leftmost column of the grid
		matchPig....... the pigID of the pigs most recently selected
		startTime...... the start time (number of millisec) for the current game
		timerRunning... boolean used by run() for the timer thread
		bestTime....... the shortest time for finishing the last level
		displayTime.... the current time, as shown on the timer display
		secondTimer.... the timer thread
		playSounds..... a boolean indicating whether to play the sounds
 		bgPlaying...... boolean indicating whether sndSilence is playing
		sndGrunt....... an AudioClip containing the grunt sound
		sndSilence..... an AudioClip containing a silent sound
		onWindows...... a boolean set true if running on MicroSoft Windows
		firstSound..... if true, still need to initialize sounds
		
		        The following are the methods of the class:
				public void   drawAllPigs(Graphics g)
				public void   drawPig(int x0, int y0, int pig,
							Color bgColor, Graphics g)
				public Image  getResourceImage(String resName, int crc)
				public void   grunt()
				public void   init()
				private synchronized void initSounds()
				public AudioClip  loadSound(String soundFile)
				public void   loadSounds()
				public void   markPig(int row, int col)
				public void   newPigs(int level)
				public void   paint(Graphics g)
				public int    pigCount(int pigID, int[] pigList, boolean marked)
				public int[]  pigSet(int[] thePigs, int numRows, int numCols)
				public int    pigUnder(int row, int col)
				public int[]  piglist(int numPigs)
				private void  playSound(AudioClip clip, boolean stopAtOnce)
				public void   removePigs(int pigID, int[] hitList)
				public void   run()
				public synchronized void start()
				public void   stop()
		        public void   update(java.awt.Graphics g)
*/
{
	private Image   imgAboutLogo;
	private Image   imgAboutButton;
	private Image   pigImage;
	private Image   offScr;
	private Image	imgTrophy;
	private Graphics gOffScr;

	private int     thePigs[];
	private int     pigHerd[];

	// IDs for removed pigs
	private final int REMOVED = -1;
	// grid size (both horizontally and vertically, in pixels)
	// (always long enough for a pig)
	private final int GRIDSIZE = 64;

	// Y offset of the grid
	private int YOFF;
	// X offset of the grid
	private int XOFF;

	// boolean:  have the Pigs been created?  (used for initialization)
	private boolean pigsCreated = false;
	// number of rows to display on the screen
	private int     pigRows = 2;
	// number of columns to display on the screen
	private int     pigCols = 2;
	// number of the row where the grid starts on the screen
	private int     row0 = 2;
	// number of the column where the grid starts on the screen
	private int     col0 = 3;
	// current level achieved in this game
	private int     level = 1;
	// pigID of pigs that have matched the first pig selected
	private int     matchPig = -1;
	// start time (in msec from 1/1/1970) of the game
	private long    startTime = -1; // -1 means not yet, -2 means finished
	// best time for finishing level 7, in seconds
	private int		bestTime;
	// displayed time in seconds
	private int		displayTime;
	// the timer thread
	private Thread  secondTimer;
	// a boolean controlling the timer permission to run
	private boolean timerRunning;
	// a boolean controlling sound playing
	private boolean playSounds = false;
	// boolean indicating whether sndSilence is playing
	private boolean bgPlaying = false;

	//***** sound clips for AudioClip.play() ******************************
	// the "grunt" for when you remove pigs
	private AudioClip sndGrunt;
	// a silent clip looped in the background while sounds are on
	private AudioClip sndSilence;

	// indicate if the os.name is something containing the letters "WIN"
	// in any case (the silent loop is only played there)
	private boolean onWindows = true;
	// indicate we need to initialize sound
	private boolean firstSound = true;

	Label lblLevel = new Label();
	Label lblLevelNum = new Label();
	Label lblTime = new Label();
	Label lblTimeNum = new Label();
	Label lblBestNum = new Label();
	Label lblBest = new Label();
	Button btnRestart = new Button();
	ImgButton2 ibtnAbout = new ImgButton2();
	SuccessPanel2 spnlNewBest = new SuccessPanel2();
	AboutBox2 aboutBox1 = new AboutBox2();
	Checkbox chkGrunt = new Checkbox();

	public void drawAllPigs(Graphics g)
	/* Draws all of the pigs that are on the screen.
		@param	Graphics g	the context to draw the pictures in
	*/
	{
		if (pigsCreated)
		{
			// bgColor is a light green
			int		bx,		// grid column and row of the pig
					by;
			Color	bgColor = new Color(128, 200, 128);

			// 512 x 384 is the 8 x 6 grid of 64-pixel cells that level 7 fills. The controls sit
			// to its right, from x 512.
			g.setClip(0, 0, 512, 384);
			g.setColor(bgColor);
			g.fillRect(0, 0, 512, 384);
			for (bx = 0; bx < pigCols; bx++)
			{
				for (by = 0; by < pigRows; by++)
				{
					// pigHerd is column-major: column bx, row by sits at bx * pigRows + by.
					drawPig((bx + col0) * GRIDSIZE, (by + row0) * GRIDSIZE,
							pigHerd[bx * pigRows + by], bgColor, g);
				}
			}
		}
	}
	
	public void drawPig(int x0, int y0, int pig, Color bgColor, Graphics g)
	/* Draws the component parts of a single pig.
		@param	int    x0		x position for the upper left corner of the box
		@param	int    y0		y position for the upper left corner of the box
		@param	int    pig		the pig type to be drawn, or REMOVED
			Bits 0..13 hold seven 2-bit fields, each choosing one of four
			GRIDSIZE-wide variants in pigImage for one part of the pig;
			the bits above them are set when the pig has been selected.
		@param	Color bgColor	the background color (to erase the previous pig)
		@param	Graphics g		the graphic context
	*/
	{
		int		gx, gy;  // screen position of the pig
		int 	pigEyeL, pigEyeR, pigEarL, pigEarR, pigTop, pigSnout, pigBody, pigSelect;

		g.setColor(bgColor);
		g.setClip(x0, y0, GRIDSIZE, GRIDSIZE);
		g.fillRect(x0, y0, GRIDSIZE, GRIDSIZE);
		// REMOVED (-1) and any other negative value only erase the box.
		if (pig >= 0)
		{
			gx = x0;
			gy = y0;
			pigEyeL     = pig & 3;
			pigEyeR     = (pig >> 2) & 3;
			pigEarL     = (pig >> 4) & 3;
			pigEarR     = (pig >> 6) & 3;
			pigTop      = (pig >> 8) & 3;
			pigSnout    = (pig >> 10) & 3;
			pigBody     = (pig >> 12) & 3;
			// Any bit above 13 counts as selected; markPig sets bit 14 (0x4000).
			pigSelect   = pig >> 14;
			// Turns each 0..3 variant into a horizontal pixel offset into pigImage.
			pigEyeL    *= GRIDSIZE;
			pigEyeR    *= GRIDSIZE;
			pigEarL    *= GRIDSIZE;
			pigEarR    *= GRIDSIZE;
			pigTop     *= GRIDSIZE;
			pigSnout   *= GRIDSIZE;
			pigBody    *= GRIDSIZE;
			// each part is copied from its variant in pigImage through a clip
			g.setClip(gx+16, gy+22, 16, 12);
			// pigImage is drawn shifted left by the variant offset so that the variant's 64-pixel
			// column lands in this box. The clip keeps only this part's rectangle. Variant 2 draws
			// at gx - 128, showing pigImage columns 128..191.
			g.drawImage(pigImage, gx - pigEyeL, gy, null);
			g.setClip(gx+32, gy+22, 16, 12);
			g.drawImage(pigImage, gx - pigEyeR, gy, null);
			g.setClip(gx,    gy, 20, 22);
			g.drawImage(pigImage, gx - pigEarL, gy, null);
			g.setClip(gx+44, gy, 20, 22);
			g.drawImage(pigImage, gx - pigEarR, gy, null);
			g.setClip(gx+20, gy, 24, 22);
			g.drawImage(pigImage, gx - pigTop, gy, null);
			g.setClip(gx+14, gy+34, 36, 18);
			g.drawImage(pigImage, gx - pigSnout, gy, null);
			// The body variant fills three clips: the left side, the right side and the bottom
			// strip.
			g.setClip(gx, gy+22, 16, 30);
			g.drawImage(pigImage, gx - pigBody, gy, null);
			g.setClip(gx+48, gy+22, 16, 30);
			g.drawImage(pigImage, gx - pigBody, gy, null);
			g.setClip(gx, gy+52, 64, 12);
			g.drawImage(pigImage, gx - pigBody, gy, null);
		
			if (pigSelect != 0)
			{	// hilight this pig (it was chosen by a click)
				g.setClip(x0, y0, GRIDSIZE, GRIDSIZE);
				g.setColor(Color.black);
				g.drawRect(x0, y0,
							GRIDSIZE-1, GRIDSIZE-1);
			}
		} // end if pig >= 0
	} // end drawPig()

	public Image getResourceImage(String resName, int crc)
	/*
		Substitute for Applet.getImage(URL imageURL).
		This gets the image from a resource within the same directory or JAR
		file that the code (JudgePigs.class) is being run from.
		Returns null if the sum of the bytes read differs from 'crc'.
	*/
	{
		Image result = null;
		InputStream is;
		ByteArrayOutputStream bos;
		BufferedInputStream bis;
		int   dataByte;
		
		is = getClass().getResourceAsStream(resName);
		if (is == null)
		{
			System.out.println("Resource not found: " + resName);
		}
		bos = new ByteArrayOutputStream();
		bis = new BufferedInputStream(is);
		try
		{
			int sum = 0;
			// Sums byte values 0..255 as read. The whole resource is buffered in memory before the
			// image is created.
			while ((dataByte = bis.read()) >= 0)
			{
				bos.write(dataByte);
				sum += dataByte;
			}
			// A sum that differs from crc in any way returns null, and init then aborts.
			if (sum != crc)
			{
				System.out.println("Wrong checksum in " + resName + ": " + sum);
				return result;
			}
			result = getToolkit().createImage(bos.toByteArray());
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			try
			{
				bis.close();
			}
			catch (IOException ioe) {}
		}
		return result;
	} // end of getResourceImage()

	public void grunt()
	/* Plays the grunt sound if sounds are turned on */
	{
		if (playSounds) playSound(sndGrunt, false);
	}
	
	public void init()
	{
		boolean			imgsLoaded = true;

		try {
			// find out the OS in case we need special handling.
			// A genuine Windows system name will have "WIN" in it.
			onWindows = System.getProperty("os.name").toUpperCase().indexOf("WIN") >= 0;
		} catch (Exception ex) {
			// if we're in a sandbox, continue as if already doing Windows
		}

		MediaTracker tracker;
		tracker = new MediaTracker(this);
		if ((imgAboutLogo = getResourceImage("mplg.gif", 92409)) != null)
		{
			tracker.addImage(imgAboutLogo, 0);
		}
		else { imgsLoaded = false; }

		if ((imgAboutButton = getResourceImage("mpsm.gif", 52672)) != null)
		{
			tracker.addImage(imgAboutButton, 0);
		}
		else { imgsLoaded = false; }

		if ((pigImage = getResourceImage("pigset.gif", 1069078)) != null)
		{
			tracker.addImage(pigImage, 0);
		}
		else { imgsLoaded = false; }
		if ((imgTrophy = getResourceImage("ptrophy.jpg", 348718)) != null)
		{
			tracker.addImage(imgTrophy, 0);
		}
		else { imgsLoaded = false; }

		// One missing or mismatched image aborts init.
		if (!imgsLoaded)
		{
			System.out.println("Invalid Image");
			throw new ExceptionInInitializerError();
		}
		try {
			// Waits so all images are fully loaded before anything is drawn with them.
			tracker.waitForAll();
		}
		catch (InterruptedException ex) {}
	
		setLayout(null);
		setBackground(Color.lightGray);
		setForeground(Color.white);
		setSize(576,384);

		lblLevel.setText("LEVEL");
		lblLevel.setAlignment(Label.CENTER);
		add(lblLevel);
		lblLevel.setForeground(Color.black);
		lblLevel.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblLevel.setBounds(512,4,64,19);
		
		lblLevelNum.setText("1");
		lblLevelNum.setAlignment(Label.CENTER);
		add(lblLevelNum);
		lblLevelNum.setBackground(Color.black);
		lblLevelNum.setFont(new Font("SansSerif", Font.BOLD, 36));
		lblLevelNum.setBounds(514,24,60,35);
		
		lblTime.setText("TIME");
		lblTime.setAlignment(Label.CENTER);
		add(lblTime);
		lblTime.setForeground(Color.black);
		lblTime.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblTime.setBounds(512,65,64,20);
		
		lblTimeNum.setText("00000");
		lblTimeNum.setAlignment(Label.CENTER);
		add(lblTimeNum);
		lblTimeNum.setBackground(Color.black);
		lblTimeNum.setFont(new Font("SansSerif", Font.BOLD, 18));
		lblTimeNum.setBounds(514,83,60,26);
		
		lblBestNum.setAlignment(Label.CENTER);
		add(lblBestNum);
		lblBestNum.setBackground(Color.black);
		lblBestNum.setFont(new Font("SansSerif", Font.BOLD, 18));
		lblBestNum.setBounds(514,133,60,26);
		
		lblBest.setText("BEST");
		lblBest.setAlignment(Label.CENTER);
		add(lblBest);
		lblBest.setForeground(Color.black);
		lblBest.setFont(new Font("SansSerif", Font.BOLD, 14));
		lblBest.setBounds(512,113,64,20);
		
		btnRestart.setActionCommand("restart");
		btnRestart.setLabel("RESTART");
		add(btnRestart);
		btnRestart.setBackground(Color.orange);
		btnRestart.setForeground(Color.black);
		btnRestart.setFont(new Font("SansSerif", Font.BOLD, 12));
		btnRestart.setBounds(514,176,60,28);
		
		ibtnAbout.setLayout(null);
		add(ibtnAbout);
		ibtnAbout.setBounds(546,344,26,36);

		spnlNewBest.setLayout(null);
		add(spnlNewBest);
		spnlNewBest.setForeground(Color.black);
		spnlNewBest.setBounds(166,39,246,146);
		spnlNewBest.setVisible(false);
		
		add(aboutBox1);
		aboutBox1.setForeground(Color.black);
		aboutBox1.setBounds(165,49,246,178);
		aboutBox1.setVisible(false);
		
		chkGrunt.setLabel("Grunts");
		add(chkGrunt);
		chkGrunt.setForeground(Color.black);
		chkGrunt.setFont(new Font("SansSerif", Font.PLAIN, 12));
		chkGrunt.setBounds(514,213,60,23);
		
		aboutBox1.setImageX(4);
		aboutBox1.setImageY(8);
		aboutBox1.setImgAbout(imgAboutLogo);
		aboutBox1.setAboutText("Instructions:\n\nThe object is to find the unique pig on each level as quickly as possible. Click on the unique pig to go to the next level. If the pig is not unique, you need to click on all similar pigs before continuing.\n\nThis program is Copyright \u00A9 2000 by Examplesoft, all rights reserved.");
		aboutBox1.setWebText("Visit the Examplesoft Website...");
		try {
			aboutBox1.setWebURL(this, new URL("http://www.examplesoft.example"));
		}
		catch (MalformedURLException e)
		{
			System.out.println("can't visit Examplesoft");
		}
		ibtnAbout.setButtonImage(imgAboutButton);
		
		spnlNewBest.setText("CONGRATULATIONS!! You finished level 7.");
		
		addMouseListener(new SymMouse(this));
		SymAction lSymAction = new SymAction();
		btnRestart.addActionListener(lSymAction);

		ibtnAbout.addActionListener(lSymAction);

		spnlNewBest.addActionListener(lSymAction);

		aboutBox1.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		chkGrunt.addItemListener(lSymItem);
		
		// The offscreen image must exist before newPigs, which draws into gOffScr.
		offScr = createImage(512, 384);
		gOffScr = offScr.getGraphics();
		loadSounds();
		newPigs(level);
		repaint();
	}
   static class SymMouse extends java.awt.event.MouseAdapter
   {
      SymMouse(JudgePigs adaptee)
      {
         myAdaptee = adaptee;
      }
      public void mouseClicked(java.awt.event.MouseEvent event)
      {
         if (event.getSource() == myAdaptee)
             myAdaptee.JudgePigs_MouseClicked(event);
      }
      public void mouseReleased(java.awt.event.MouseEvent event)
      {
         if (event.getSource() == myAdaptee)
             myAdaptee.JudgePigs_MouseReleased(event);
      }
      JudgePigs myAdaptee;
   }
   
   void JudgePigs_MouseClicked(java.awt.event.MouseEvent event)
   {
	   // do nothing here.  it's handled by mouseReleased.
   }

   /**
    * All click handling is done on release; mouseClicked is ignored.
    */
   void JudgePigs_MouseReleased(java.awt.event.MouseEvent event)
   {
		int x, y;	// coordinates in the applet
		int row;	// row number
		int col;	// column number
		int pigID;	// ID of the pig at (row, col)
        int pigLike,	// count of like pigs according to pigCount()
			pigMarked;	// count of like pigs checked by the user
		
		x = event.getX();
		y = event.getY();
		// row and col are the square containing (x,y)
		row = y / GRIDSIZE;
		col = x / GRIDSIZE;
		pigID = pigUnder(row, col);
		// Cells outside the grid and REMOVED cells give a negative ID, so the click does nothing.
		if (pigID >= 0)
		{	// they clicked a pig
			// startTime: -1 means not started, so the first click on a pig starts the timer. -2
			// means finished, and a positive value means running.
			if (startTime == -1)
			{
				startTime = System.currentTimeMillis();
			}
			// A click on a different pig type while a group is being selected is ignored.
			if (matchPig < 0 || pigID == matchPig)
			{	// this pig is a fresh guess, or continuing a guessing episode
				markPig(row, col);
				matchPig = pigID;	// remember this pig as matching previous ones
			}
			// else it's ignored just as if the user clicked a blank space
			pigLike = pigCount(pigID, pigHerd, false);
			pigMarked = pigCount(pigID, pigHerd, true);
			// Only one pig of this type is left, so it is the unique pig.
			if (pigID == matchPig && pigLike == 1)
			{	// next level!
				if (level < 7)
				{	// yep, they can still go higher
					grunt();
					level++;
					newPigs(level);
				}
				else
				{	// they found the unique pig on the last level
					grunt();
					// The controls stay disabled while the success panel is shown;
					// spnlNewBest_actionPerformed re-enables them.
					ibtnAbout.setEnabled(false);
					btnRestart.setEnabled(false);
					chkGrunt.setEnabled(false);
					// bestTime 0 means no level 7 finish yet. The first finish falls to the else
					// branch below and records its time there.
					if (displayTime < bestTime)
					{	// they beat the best time so far
						spnlNewBest.setImage(imgTrophy, 6, 12);
						spnlNewBest.setText("CONGRATULATIONS!!  You found all of the unique pigs in record time!  Play again and try to beat your best time.");
						bestTime = displayTime;
						lblBestNum.setText(lblTimeNum.getText());
					}
					else
					{
						spnlNewBest.setImage(imgTrophy, 6, 12);
						spnlNewBest.setText("WELL DONE! You found all of the unique pigs. Play again and try to beat your best time.");
						if (bestTime == 0)
						{	// hey, this is the only level 7 completion so far!
							bestTime = displayTime;
							lblBestNum.setText(lblTimeNum.getText());
						}
					}
					spnlNewBest.setVisible(true);
					// -2 makes the timer thread keep showing the final time.
					startTime = -2;  // stop time, display the time for the record
				}
				
			}
			else if (pigMarked == pigLike)
			{	// all pigs of this group have been clicked, remove them
				removePigs(pigID, pigHerd);
				matchPig = -1;
			}
			// redraw the screen at the next update
			repaint();
		}
   }
   
   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();

         if (object == btnRestart)
             btnRestart_ActionPerformed(event);

         else if (object == ibtnAbout)
             ibtnAbout_actionPerformed(event);

         else if (object == spnlNewBest)
             spnlNewBest_actionPerformed(event);

         else if (object == aboutBox1)
             aboutBox1_actionPerformed(event);
      }
   }
   
   void ibtnAbout_actionPerformed(java.awt.event.ActionEvent event)
   {
	   ibtnAbout.setEnabled(false);
	   btnRestart.setEnabled(false);
	   chkGrunt.setEnabled(false);
	   aboutBox1.setVisible(true);
   }
   
   void btnRestart_ActionPerformed(java.awt.event.ActionEvent event)
   {
      	// -1 leaves the timer at 0 until the next click on a pig.
      	level = 1;
		startTime = -1;  // start the timer running after the next pig is clicked
		newPigs(level);
		repaint();
   }
   
   void aboutBox1_actionPerformed(java.awt.event.ActionEvent event)
   {
	   ibtnAbout.setEnabled(true);
	   btnRestart.setEnabled(true);
	   chkGrunt.setEnabled(true);
   }
   
   void spnlNewBest_actionPerformed(java.awt.event.ActionEvent event)
   {
	   startTime = -1;
	   level = 1;
	   newPigs(level);
	   repaint();
	   ibtnAbout.setEnabled(true);
	   btnRestart.setEnabled(true);
	   chkGrunt.setEnabled(true);
   }
   
	   class SymItem implements java.awt.event.ItemListener
	   {
	      public void itemStateChanged(java.awt.event.ItemEvent event)
	      {
	         Object object = event.getSource();
	         if (object == chkGrunt)
	             chkGrunt_ItemStateChanged(event);
	      }
	   }
	   
	   void chkGrunt_ItemStateChanged(java.awt.event.ItemEvent event)
	   {
	      playSounds = chkGrunt.getState();
		  // playSounds is set before initSounds runs, because playSound does nothing while it is
		  // false.
		  if (playSounds)
		  {	// initialize the sounds the first time the user
			// turns them on; no sound is played at all
			// unless the user chooses to play sounds.
			if (firstSound)
			{
				firstSound = false;
				initSounds();
			}
			// on Windows, loop the silent clip in the background
			if (onWindows)
			{
				try {
					sndSilence.loop();
					bgPlaying = true;
				}
				// ignore exceptions in starting the background sound
				catch (Exception ex) { }
			}
		  }
		  else
		  {
				// If sndSilence is null, the exception is caught and bgPlaying keeps its old
				// value.
				try {
					sndSilence.stop();
					bgPlaying = false;
				}
				// likewise ignore exceptions in stopping
				// the background sound.
				catch (Exception ex) { }
		  }
	   }
   
   //***********************************************************************
   //*****      Multithreading section                                 *****
   
   public void run()
   /* Runs the timer display */
   {
	   // the previous time (in seconds) displayed in the timer
	   int     oldTime = 0;
	   long    timeNow;
	   int		iTime;
	   
	   // stop() clears timerRunning; the thread exits after its current sleep.
	   while (timerRunning)
	   { // run while stop() has not been called
			try
			{  // sleep a quarter of a second
				// The display therefore lags the real time by at most about a quarter second.
				Thread.sleep(250);
			}
			catch (InterruptedException ex)
			{
				// do nothing
			}
			
			// read the time and update it if it's changed since last viewed
			timeNow = System.currentTimeMillis();
			// A positive startTime counts up, -2 freezes the last shown value, and -1 shows 0.
			if (startTime > 0)
			{
				// Milliseconds to whole seconds, for example 73500 ms gives 73.
				iTime = (int) (timeNow - startTime) / 1000;  // time in seconds
			}
			else if (startTime == -2)
			{	// display the final time
				iTime = oldTime;
			}
			else
			{
				iTime = 0;
			}
			if (iTime != oldTime)
			{	// the time has changed (in seconds)
				oldTime = iTime;
				// Padding with five zeros guarantees at least five characters for substring. For
				// 73, "0000073" becomes "00073".
				String sTime = "00000" + String.valueOf(iTime);
				// save displayed value so we can display it in bestTime
				displayTime = iTime;
				// show the last five digits
				lblTimeNum.setText(sTime.substring(sTime.length()-5));
			}
	   }
   }
   
   public synchronized void start()
   /* Starts the timer thread */
   {
		// Resumes the silent loop only if it was playing when stop() was called.
		if (bgPlaying && playSounds && onWindows)
		{	// re-start playing the (silent) background loop
			try
			{
				sndSilence.loop();
			}
			catch (Exception e) {}
		}
		timerRunning = true;	// tell run() it's OK to go, or to go on
		// If start() comes before the old thread has seen timerRunning false, that thread keeps
		// going because the flag is true again. A new thread is created only when none is alive.
		if (secondTimer == null || !secondTimer.isAlive())
		{	// run the secondTimer
			secondTimer = new Thread(this);
			secondTimer.setPriority(Thread.MIN_PRIORITY+1);
			secondTimer.start();
		}
	}
	
	public void stop()
	/* Terminates the timer thread
		@see sndSilence, bgPlaying
	*/
	{
		// If the background loop is playing, stop it
		if (bgPlaying)
		{
			try
			{
				sndSilence.stop();
			}
			catch (Exception e) {}
			// bgPlaying stays set so that start() can resume the loop
		}

		// Stop the timer thread
		timerRunning = false;
	}
	
	//***** End multithreading section     *************************************
	//***********************************************************************

	public void loadSounds()
	/**
		Loads the sound clips into memory
		@see loadSound(String), playSound(AudioClip, boolean)
		@see sndGrunt, sndSilence
	*/
	{
		sndGrunt	= loadSound("grunt0.au");
		sndSilence	= loadSound("s4000.au");
	}
	
	
	public void markPig(int row, int col)
	/**
		Marks the pig at field (row, col) as selected
		@param	int	row	row number of the pig position
		@param	int	col column number of the pig position
	*/
	{
		int ix, x, y;

		if (row >= row0 && row < row0 + pigRows &&
			col >= col0 && col < col0 + pigCols)
		{	// this pig is on the screen
			// The grid is stored column by column: index = column * pigRows + row, counted from
			// col0 and row0. At level 3 (pigRows 3, row0 1, col0 2), screen row 2, column 3 gives
			// (3 - 2) * 3 + (2 - 1) = 4.
			ix = (col - col0) * pigRows + row - row0;
			pigHerd[ix] |= 0x4000;	// mark selected pigs with bit 14
			x = col * GRIDSIZE;
			y = row * GRIDSIZE;
			// The frame is drawn straight onto the offscreen image. drawPig draws the same frame
			// on a later full redraw because bit 14 is set.
			gOffScr.setClip(x, y, GRIDSIZE, GRIDSIZE);
			gOffScr.setColor(Color.black);
			gOffScr.drawRect(
				x, y,
				GRIDSIZE-1, GRIDSIZE-1);
		}
	}


	
	public void newPigs(int level)
	/**
		Starts the new level by setting the arrays, area, and display
		@param	int level	=1..7, the current level number
	*/
	{
		// determine the rows and columns to display (based on the level)
		switch (level)
		{
			// row0 and col0 center the grid in the 8 x 6 area. Level 1 uses columns 3..4 and rows
			// 2..3.
			case 1:
				pigRows =  2;
				pigCols =  2;
				row0 = 2;
				col0 = 3;
				break;
			case 2:
				pigRows =  2;
				pigCols =  4;
				row0 = 2;
				col0 = 2;
				break;
			case 3:
				pigRows =  3;
				pigCols =  4;
				row0 = 1;
				col0 = 2;
				break;
			case 4:
				pigRows =  4;
				pigCols =  4;  // square array in the middle area
				row0 = 1;
				col0 = 2;
				break;
			case 5:
				pigRows =  4;
				pigCols =  6;
				row0 = 1;
				col0 = 1;
				break;
			case 6:
				pigRows =  6;
				pigCols =  6;  // square array
				row0 = 0;
				col0 = 1;
				break;
			case 7:
				pigRows =  6;
				pigCols =  8;
				row0 = 0;
				col0 = 0;
				break;
			// Any level outside 1..7 gets the level 1 layout.
			default:
				pigRows =  2;
				pigCols =  2;
				row0 = 2;
				col0 = 3;
				break;
		}
		// create a list of pigs, based on the pigID's
		thePigs = piglist(101);
		
		// position them in the pig herd arrays
		pigHerd = pigSet(thePigs, pigRows, pigCols);
		// drawAllPigs draws nothing until this flag is set.
		pigsCreated = true;	// from here on, the arrays exist
		matchPig = -1;		// no previous pig matches yet
		lblLevelNum.setText(String.valueOf(level));
		drawAllPigs(gOffScr);
	} // end newPigs()


	public void paint(Graphics g)
	/* Copies the offscreen image to the screen.
		@param	Graphics g	the context to draw the pictures in
		@see	offScr
	*/
	{
		// Before init has made the offscreen image, paint draws nothing.
		if (gOffScr != null)
		{
			g.drawImage(offScr, 0, 0, null);
		}
	}
	
	public int pigCount(int pigID, int[] pigList, boolean marks)
	/* Counts the number of pigs in pigList that are "like" this pig,
		ignoring the selection bit unless only marked pigs are counted.
		@param	int		pigID	the pig type to be tested
		@param	int[]	pigList	the pig list found
		@param	boolean marks	true if only marked pigs should be counted
		@return	int		number of pigs like this pig (0 = not found, 1 = unique pig, etc.)
	*/
	{
		int ix;
		int count = 0;
		for (ix = 0; ix < pigList.length; ix++)
		{
			if (marks)
			{
				// With marks, only entries equal to pigID with bit 14 added are counted, that is,
				// selected pigs of the same type.
				if ((pigID | 0x4000) == pigList[ix]) count++;
			}
			else
			{
				// Masking with 0x3FFF drops the selection bit, so marked and unmarked pigs count
				// alike.
				if ((pigID & 0x3FFF) == (pigList[ix] & 0x3FFF)) count++;
			}
		}
		return count;
	}

	/**
	 * totalPigs must be even and at least 4, which every layout in newPigs gives. Level 1 has 4
	 * cells and no pairs. Level 7 has 48 cells, so (48 - 4) / 2 = 22 pairs, and 24 distinct pigs
	 * are taken from thePigs.
	 */
	public int[] pigSet(int[] thePigs, int pigRows, int pigCols)
	/* Builds the grid of pigs: the first pig once, the second three
		times and the following ones in pairs, shuffled.
		@param	int[]	thePigs	a list of distinct pigIDs to choose from
		@param	int		pigRows	total rows
		@param	int		pigCols	total columns
		@return	int[]	= the array of pigID's to be painted
	*/
	{
		int		totalPigs;
		int		ix, jx;		// pair count / shuffle index and index into thePigSet
		int		kx;			// pair counter
		int		iPig1;		// index into thePigs, later swap partner
		int		temp;		// tem var for swapping
		int[]	thePigSet;	// array of the positioned pigs
		
		totalPigs = pigRows * pigCols;
		// Number of pairs after the 1 + 3 pigs. For example, 12 cells at level 3 give (12 - 4) / 2
		// = 4 pairs.
		ix = (totalPigs - 4) / 2;

		// place four pigs...
		iPig1 = 0;
		jx = 0;
		thePigSet = new int[totalPigs];
		thePigSet[jx++] = thePigs[iPig1++];
		thePigSet[jx++] = thePigs[iPig1];
		thePigSet[jx++] = thePigs[iPig1];
		thePigSet[jx++] = thePigs[iPig1++];
		// place the remaining pigs in pairs
		for (kx = 0; kx < ix; kx++)
		{
			thePigSet[jx++] = thePigs[iPig1];
			thePigSet[jx++] = thePigs[iPig1++];
		}
		// mix 'em up a lot!
		for (ix = 0; ix < totalPigs - 1; ix++)
		{
			// Math.random() is below 1, so iPig1 stays between ix and totalPigs - 1.
			iPig1 = ix + (int) (Math.random() * (totalPigs - ix));
			temp = thePigSet[ix];
			thePigSet[ix] = thePigSet[iPig1];
			thePigSet[iPig1] = temp;
		}
		return thePigSet;
	}

	public int pigUnder(int row, int col)
	/* Finds the pig pictured at grid field (row, col) in the pigHerd array
		@param	int	row	row number on the screen grid
		@param	int	col	column number on the screen grid
		@return	int			pigID of the pig there, or -1 if not found
	*/
	{
		int id = -1;
		if (row >= row0 && row < pigRows + row0
			&& col >= col0 && col < pigCols + col0)
		{	// field is in bounds, get the pigID
			// Same column-by-column layout as markPig and drawAllPigs; all of them must agree or
			// clicks hit the wrong pig.
			id = pigHerd[(col-col0)*pigRows + row-row0];
		}
		return id;
	}

	public int[] piglist(int numPigs)
	/* Generates a list of numPigs distinct pigIDs
		between 0 and 16383.
		@param	int	 numPigs the number of pigs to be generated
		@return	int[] the list of pigs
	*/
	{
		
		// newPigs asks for 101 pigs, more than the 24 distinct pigs level 7 uses.
		int[] pigList = new int[numPigs];
		int ix, jx;
		boolean samePig;
		// 16384 = 2^14 covers every combination of the seven 2-bit fields. Bit 14 stays clear, so
		// new pigs start unselected.
		pigList[0] = (int) (Math.random() * 16384);
		ix = 1;
		while (ix < numPigs)
		{
			// Redraws the value until it differs from every earlier one, so the list holds
			// distinct pigIDs. With 101 values out of 16384, retries are rare.
			do
			{
				pigList[ix] = (int) (Math.random() * 16384);
				samePig = false;
				for (jx = 0; jx < ix; jx++)
				{
					if (pigList[ix] == pigList[jx]) samePig = true;
				}
			} while (samePig);
			ix++;
		}
		return pigList;
	}
	
	public AudioClip loadSound(String sndName)
	/**
		Loads a sound, suppressing any exception so
		that if the sound is missing or the applet has security
		permission issues, it will still run silently
		@param	String	sndName		the filename of a .AU sound file to load
		@return AudioClip an audioclip of a sound, or null if it couldn't
				be loaded
	*/
	{
		AudioClip snd;
		
		try
		{
			snd = getAudioClip(getCodeBase(), sndName);
		}
		catch (Exception ex)
		{
			return null;
		}
		return snd;
	}
	

	private synchronized void initSounds()
	/** Starts and stops each sound once to initialize the audio.
		Called the first time sounds are turned on, controlled
		by the firstSound flag.
	*/
	{
		// Each clip is played and stopped at once, so nothing is heard.
		playSound(sndGrunt, true);
		playSound(sndSilence, true);
	}

	private void playSound(AudioClip clip, boolean stopAtOnce)
	/**
		Plays a sound clip, only if playSounds = true.
		@param	AudioClip clip sound to be played, or null
				if not permitted/loadable
		@param	boolean stopAtOnce if true, the clip is stopped
			right after it is started
	*/
	{
		if (playSounds)
		{
			try
			{
				// A null clip from a failed loadSound throws here and is caught below, so a
				// missing sound just stays silent.
				clip.play();
				if (stopAtOnce)
				{
					clip.stop();
				}
			}
			catch (Exception e)
			{
				// don't sweat it, can't do it.
			}
		}
	}
	
	public void removePigs(int pigID, int[] pigList)
	/* A group of like pigs has been found; remove them all from the screen
		@param	int		pigID	the pig type to be removed
		@param	int[]	pigList	the pig list to be 'squashed' (pigHerd)
	*/
	{
		int		ix;		// index into pigHerd array
		int		xPos,	// position on the screen in PIXELS
				yPos;
		int		gx, gy;	// grid position
		
		Color	cBG;	// background color the pigs are painted on
		
		grunt();
		cBG = new Color(128, 200, 128);
		// Earlier drawing narrows the clip to single cells, so it is reset to the whole grid
		// first.
		gOffScr.setClip(0, 0, 512, 384);
		gOffScr.setColor(cBG);
		for (ix = 0; ix < pigList.length; ix++)
		{
			if ((pigID & 0x3FFF) == (pigList[ix] & 0x3FFF))
			{	// remove this pig, it matches the selected pig
				// Reverse of the column-by-column index. Index 4 at level 3 gives column col0 + 4
				// / 3 = 3 and row row0 + 4 % 3 = 2.
				gx = col0 + (ix / pigRows);
				gy = row0 + (ix % pigRows);
				xPos = gx * GRIDSIZE;
				yPos = gy * GRIDSIZE;
				gOffScr.fillRect(
					xPos, yPos, GRIDSIZE, GRIDSIZE);
				pigList[ix] = REMOVED;
			}
		}
	}

	/**
	 * Skips the default background clear; paint covers the whole grid area with the offscreen
	 * image.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

} // end class JudgePigs
