/*
 * Stand-in for the browser's applet host, which this JDK no longer has. It does the host's part
 * and no more: creates the applet class named by the first argument, gives it an AppletStub whose
 * code base and document base are the current directory and whose parameters are the remaining
 * name=value arguments, calls init() and start() and shows it in a window.
 *
 *   java -cp target/classes standin.AppletHost Resultater resultatFil=stubs/race.txt
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class AppletHost implements AppletStub {
	Map<String, String> parametre = new HashMap<String, String>();
	URL base;

	public static void main(String[] args) throws Exception {
		start(args);
	}

	/** Starts the applet as main does and returns it. */
	public static Applet start(String[] args) throws Exception {
		Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		AppletHost host = new AppletHost();
		host.base = new File("").getAbsoluteFile().toURI().toURL();
		for (int i = 1; i < args.length; i++) {
			int e = args[i].indexOf('=');
			host.parametre.put(args[i].substring(0, e), args[i].substring(e + 1));
		}
		applet.setStub(host);
		JFrame vindu = new JFrame(args[0]);
		vindu.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		vindu.getContentPane().add(applet);
		vindu.setSize(1000, 700);
		applet.init();
		applet.start();
		vindu.setVisible(true);
		return applet;
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return parametre.get(name); }
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) {}
}
