/*
 * Lays out an about panel by hand: a read-only text area, an OK button, a web-link button and an
 * optional image painted behind them. Callers fill it through the setters, with setWebURL
 * supplying both the link and the applet whose context opens it. SymAction routes both clicks: OK
 * hides the panel and, through processEvent, sends listeners one AboutClose ActionEvent, while the
 * web button asks the applet context to show the stored URL. DriverFrame and main show the panel
 * alone in a window.
 */
import java.applet.Applet;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class AboutBox2 extends Panel
{
	Button btnOK = new Button();
	Button btnWeb = new Button();

	/**
	 * Zero rows and columns leave sizing to setBounds; only a vertical scrollbar appears.
	 */
	TextArea txtAboutText = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);

	protected Image imgAbout;	
	protected int imageY, imageX;
	protected URL imageURL, webURL;	
	protected Applet callingApplet;	
	protected ActionListener actionListener;

	public AboutBox2()
	{
		// With no layout manager each child is placed by setBounds, here and through the
		// set*Bounds methods.
		setLayout(null);
		setBackground(java.awt.Color.lightGray);
		setSize(246,178);
		btnOK.setLabel("OK");
		add(btnOK);
		btnOK.setForeground(java.awt.Color.black);
		btnOK.setBounds(99,120,48,24);
		add(btnWeb);
		btnWeb.setForeground(java.awt.Color.black);
		btnWeb.setBounds(29,156,187,16);
		txtAboutText.setEditable(false);
		txtAboutText.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		add(txtAboutText);
		txtAboutText.setBackground(java.awt.Color.lightGray);
		txtAboutText.setForeground(java.awt.Color.black);
		txtAboutText.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		txtAboutText.setBounds(41,6,198,105);

		SymAction lSymAction = new SymAction();
		btnOK.addActionListener(lSymAction);
		btnWeb.addActionListener(lSymAction);
	}

	public void addActionListener(ActionListener newListener) {
		// The multicaster chains listeners, so actionListener stays null until the first add and
		// can return to null after remove.
		actionListener = AWTEventMulticaster.add(actionListener, newListener);
	}

	void btnOK_ActionPerformed(ActionEvent event)
	{
		// Hides first, then notifies; processEvent builds its own event rather than forwarding
		// this one.
		setVisible(false);

		processEvent(event);
	}

	/**
	 * Needs setWebURL to have given a non-null applet whenever webURL is set, as the applet is
	 * used without a check.
	 */
	void btnWeb_ActionPerformed(ActionEvent event)
	{
		// Open the web address in the calling applet's browser
		if (webURL != null) 
			callingApplet.getAppletContext().showDocument(webURL);
	}

	public int getImageX() {
		return imageX;
	}

	public int getImageY() {
		return imageY;
	}

	public java.awt.Image getImgAbout() {
		return imgAbout;
	}

	/**
	* Shows the about box in a test frame.
	**/
	public static void main(String[] args)
	{
		(new DriverFrame()).show();
	}

	/**
	* Paints the panel's contents.
	* @param g  the Graphics context for this paint operation.
	**/
	public void paint(Graphics g)
	{
		// Light gray face, raised bevels inset by 1 and 2, then a black outline; at 246 by 178 the
		// bevels span 243 by 175 and 241 by 173.
		g.setColor(java.awt.Color.lightGray);
		g.fillRect(0, 0, getSize().width-1, getSize().height-1);
		g.draw3DRect(1,1, getSize().width-3, getSize().height-3, true);
		g.draw3DRect(2,2, getSize().width-5, getSize().height-5, true);
		g.setColor(java.awt.Color.black);
		g.drawRect(0, 0, getSize().width-1, getSize().height-1);

		if (imgAbout != null)
		{
			// Drawn with a null observer, so nothing repaints when a still-loading image arrives;
			// setImageURL waits for loading first.
			g.drawImage(imgAbout, imageX, imageY, null);
		}
	}

	/**
	 * Replaces normal event processing: any incoming event becomes a new ActionEvent with command
	 * AboutClose for the listeners; with none registered, nothing happens.
	 */
	public void processEvent(java.awt.AWTEvent e)
	{
		if (actionListener != null) {
			ActionEvent event = new ActionEvent(this, 0, "AboutClose");
			actionListener.actionPerformed(event);
			return;
		}
	}

	public void removeActionListener(ActionListener oldListener) {
		actionListener = AWTEventMulticaster.remove(actionListener, oldListener);
	}

	public void setAboutText(String atext) {
		txtAboutText.setText(atext);
	}

	public void setImageLocation(int x, int y) {
		imageX = x;
		imageY = y;
	}

	/**
	 * Flushes the old image, loads the new one and blocks on a MediaTracker until it finishes,
	 * then repaints; a null URL only clears the image.
	 */
	public void setImageURL(URL ImageURL, int x, int y) {
        	MediaTracker tracker = null;
        	if (imgAbout != null)
            	imgAbout.flush();

        	imgAbout = null;

		
		imageURL = ImageURL;
		imageX = x;
		imageY = y;

		if (imageURL != null) {
		imgAbout = getToolkit().getImage(imageURL);

        	if (imgAbout != null) {
                		tracker = new MediaTracker(this);
                		if (tracker != null) {
                    		try {
                        			tracker.addImage(imgAbout, 0);
				tracker.waitForAll();
				} catch (InterruptedException ex) {
					// Keeps the interrupt flag set; the image may be unfinished and the error
					// check below still runs.
					Thread.currentThread().interrupt();
				}
                    		// On a load error the image stays assigned but no repaint is asked
                    		// for.
                    		if (tracker.isErrorAny()) {
						System.err.println("ErrorLoadingImage");
					return;
					}
				}
			}
		}
		repaint();
	}

	public void setImageX(int x) {
		imageX = x;
	}

	public void setImageY(int y) {
		imageY = y;
	}

	public void setImgAbout(java.awt.Image newImgAbout) {
		imgAbout = newImgAbout;
	}

	public void setOKBounds(int x, int y, int Width, int Height) {
		btnOK.setBounds(x, y, Width, Height);
	}

	public void setTextBounds(int x,int y, int Width, int Height) {
		txtAboutText.setBounds(x, y, Width, Height);
	}

	public void setWebBounds(int x, int y, int Width, int Height) {
		btnWeb.setBounds(x, y, Width, Height);
	}

	public void setWebText(String webText) {
		btnWeb.setLabel(webText);
	}

	public void setWebURL(Applet cApplet, URL WebURL) {
		callingApplet = cApplet;
		webURL = WebURL;
	}

	public void setWebVisible(boolean visible) {
		btnWeb.setVisible(visible);
	}

	public void update(Graphics g)
	{
		// Skips the background clear that update would do, since paint covers the panel itself.
		paint(g);
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == btnOK)
				btnOK_ActionPerformed(event);
			else if (object == btnWeb)
				btnWeb_ActionPerformed(event);
		}
	}

	static class DriverFrame extends Frame
	{
		public DriverFrame()
		{
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) { 
				dispose();
				// Closing the test window ends the whole JVM.
				System.exit(0);
				}
			});
			setLayout(null);
			setSize(400,300);
			AboutBox2 box = new AboutBox2();
			add(box);			
		}
	}
}
