/*
	Stand-in for the applet viewer: a browser's applet plug-in or the JDK's
	appletviewer was the host of JudgePigs, and neither runs on JDK 17.
	It does the host's part and no more: gives the applet a window, a code
	base and sounds, and calls init(), start(), stop() and destroy().
	Usage: java AppletViewer [AppletClassName]   (JudgePigs when none is named)
*/
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer
	extends WindowAdapter
	implements AppletStub, AppletContext
{
	Frame	frame = new Frame();
	Applet	applet;
	URL		codeBase;

	public static void main(String[] args) throws Exception
	{
		String name = args.length > 0 ? args[0] : "JudgePigs";
		new AppletViewer().open((Applet) Class.forName(name).getDeclaredConstructor().newInstance());
	}

	public void open(Applet applet) throws MalformedURLException
	/* Puts the applet in a displayable frame, then calls init() and start() */
	{
		Class<?> c = applet.getClass();
		// the folder or jar root that the applet's class came from
		codeBase = new URL(c.getResource(c.getSimpleName() + ".class"), ".");
		this.applet = applet;
		applet.setStub(this);
		frame.setTitle(c.getSimpleName());
		frame.add(applet);
		frame.addWindowListener(this);
		frame.pack();	// init() needs a peer for createImage()
		applet.init();
		applet.setPreferredSize(applet.getSize());
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}

	public void windowIconified(WindowEvent e)
	{
		applet.stop();
	}

	public void windowDeiconified(WindowEvent e)
	{
		applet.start();
	}

	public void windowClosing(WindowEvent e)
	{
		applet.stop();
		applet.destroy();
		frame.dispose();
		System.exit(0);
	}

	//***** AppletStub ******************************************************
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	//***** AppletContext ***************************************************
	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	public void showDocument(URL url)
	{	// no browser here: print the address
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target) { }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
