/*
 * Draws an image on a light gray square and acts as a push button, firing a pressed ActionEvent to
 * listeners added with addActionListener. The component registers itself as its own mouse listener
 * when it gets a native peer and unregisters when it loses it; the mouse callbacks update
 * buttonDown and buttonOver and repaint. paint renders the raised or sunken look from those two
 * flags into an off-screen image and copies it to the screen in one step.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ImgButton2 extends Panel implements MouseListener, MouseMotionListener{
	
	public boolean buttonDown = false;
	public boolean buttonOver = false;
	protected Image image;
	/**
	 * Integer.MIN_VALUE marks an unset coordinate, which paint treats as centering the image on
	 * that axis.
	 */
	protected int imageY = Integer.MIN_VALUE;
	protected int imageX = Integer.MIN_VALUE;
	protected ActionListener actionListener;
    	private Image imgOffScr;
    	private Graphics gOffScr;

	private boolean isAdded = false;

	public ImgButton2()
	{
		setLayout(null);
		setBackground(java.awt.Color.lightGray);
		setSize(20,33);
	}

	public void addActionListener(ActionListener newListener) {
		actionListener = AWTEventMulticaster.add(actionListener, newListener);
	}

  	public synchronized void addNotify() {
		// The flag keeps repeated addNotify calls from registering the listener twice;
		// removeNotify clears it so a later re-add registers again.
		if (!isAdded) {
			this.addMouseListener(this);
		}

        		super.addNotify();

        		isAdded = true;	
  	}

	public java.awt.Image getButtonImage() {
		return image;
	}

	public int getImageX() {
		return imageX;
	}

	public int getImageY() {
		return imageY;
	}

	public void mouseClicked(MouseEvent e) { 	
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		buttonOver = true;
		this.repaint();
	}

	public void mouseExited(MouseEvent e) {
		buttonOver = false;
		this.repaint();
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Pressing sets over too, so the sunken look shows at once.
		buttonDown = true;
		buttonOver = true;
		this.repaint();		
	}

	public void mouseReleased(MouseEvent e) {
		buttonDown = false;
		this.repaint();	
		// Fires only if the pointer is over the button at release; leaving clears buttonOver, but
		// re-entering before release sets it again.
		if (buttonOver && actionListener != null)
		{
			ActionEvent event = new ActionEvent(this,0,"pressed");
			actionListener.actionPerformed(event);
			return;
		}
	}

	/**
	* Paints the button through an off-screen buffer.
	* @param g  the Graphics context for this paint operation.
	**/
	public synchronized void paint(Graphics g)
	{

		int drawX  = 0;
		int drawY = 0;

        		// gOffScr is checked first so imgOffScr is never read while still null.
        		if (gOffScr == null || imgOffScr.getWidth(null) != getSize().width || imgOffScr.getHeight(null) != getSize().height) {
            	// Create the off-screen image on the first paint, and again when the size changes.
            	imgOffScr = createImage(getSize().width, getSize().height);
            	gOffScr = imgOffScr.getGraphics();
        		}

		// Sunken look only while pressed with the pointer inside; dragging out redraws it raised
		// until the pointer returns.
		if (buttonDown && buttonOver)
		{		
			gOffScr.setColor(java.awt.Color.lightGray);
			gOffScr.fillRect(0, 0, getSize().width - 1, getSize().height - 1);

			gOffScr.setColor(java.awt.Color.darkGray);
			
			// Two-pixel dark bars along the top and left edges form the shadow of the pressed
			// face.
			gOffScr.fillRect(1,1,getSize().width-2, 2);
			gOffScr.fillRect(1,1,2,getSize().height-2);

			if (image != null)
			{
				if (imageX == Integer.MIN_VALUE)
				{
					// For a 20 by 33 button and a 16 by 16 image this gives 2, and drawY below
					// gives 17/2 = 8; the image is then drawn one pixel right and down, at 3, 9,
					// to look pushed in.
					drawX  = (getSize().width-image.getWidth(null))/2;		
				}
				else
				{
					drawX = imageX;
				}

				if (imageY == Integer.MIN_VALUE)
				{
					drawY  = (getSize().height-image.getHeight(null))/2;		
				}
				else
				{
					drawY = imageY;
				}
				gOffScr.drawImage(image,drawX+1,drawY+1,null);

			}
			
			gOffScr.setColor(java.awt.Color.black);
			gOffScr.drawRect(0, 0, getSize().width - 1, getSize().height - 1);	
		}		
		else
		{
			gOffScr.setColor(java.awt.Color.lightGray);
			gOffScr.fillRect(0, 0, getSize().width, getSize().height);

			if (image != null)
			{
				if (imageX == Integer.MIN_VALUE)
				{
					drawX  = (getSize().width-image.getWidth(null))/2;		
				}
				else
				{
					drawX = imageX;
				}

				if (imageY == Integer.MIN_VALUE)
				{
					drawY  = (getSize().height-image.getHeight(null))/2;		
				}
				else
				{
					drawY = imageY;
				}
				gOffScr.drawImage(image,drawX,drawY,null);

			}

			gOffScr.draw3DRect(1,1, getSize().width-3, getSize().height-3, true);
			gOffScr.setColor(java.awt.Color.black);
			gOffScr.drawRect(0, 0, getSize().width - 1, getSize().height - 1);

		}
		// Copying the finished buffer in one call keeps the layers from appearing one by one on
		// screen.
		g.drawImage(imgOffScr, 0, 0, null);
        }

	public void removeActionListener(ActionListener oldListener) {
		actionListener = AWTEventMulticaster.remove(actionListener, oldListener);
	}

  	public synchronized void removeNotify() {
		if (isAdded) {
			this.removeMouseListener(this);
		}

        		super.removeNotify();

        		isAdded = false;
	}

	public void setButtonImage(java.awt.Image newImage) {
		image = newImage;
	}
	
	public void setImageLocation(int x,int y) {
		imageX = x;
		imageY = y;
	}

	public void setImageX(int x) {
		imageX = x;
	}

	public void setImageY(int y) {
		imageY = y;
	}

	public void update(Graphics g)
	{
		// Calls paint without clearing first; the buffer already covers the whole button.
		paint(g);
	}
}
