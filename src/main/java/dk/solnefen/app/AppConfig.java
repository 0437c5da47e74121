/*
 * Reads the application settings from an XML document and exposes them through getters. The
 * constructor parses either a fixed local test file or the given location; on any parse or I/O
 * failure it shows an SWT error dialog and ends the process. A recursive walk then finds every
 * element whose local name is App and copies the attributes it recognises into fields. Later App
 * elements overwrite values from earlier ones. Most values are returned as raw text, while the two
 * numeric attributes are parsed at load time and the cut-off values are parsed on each getter
 * call.
 */
package dk.solnefen.app;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class AppConfig {
	/**
	 * Each string field holds the raw text of the App attribute with the same name, or null if no
	 * App element supplied it.
	 */
	private String ReleaseVersion;
	private String AnvendelseOgForbehold;
	private String DownloadSite;
	private String PeriodeCalc;
	private String KontaktInfo;
	private String KvikGuide;
	private String VersionsBeskrivelser;
	private String Hjælp;
	private String SatsXML;
	private String VersChgMsg;
	private String Skæringsdato;
	private String DieAfter;
	private String UgetimerString;
	private String MinTimelønString;
	private String Faq;
	private String RubrikLøn;
	private String RubrikTilskud;
	private String KalenderLink;
	
	private String DieMsg;
	private String DieCaption;
	/**
	 * Ugetimer and MinTimeløn stay 0 unless their attributes appear.
	 */
	private double Ugetimer = 0;
	private double MinTimeløn = 0;

	/**
	 * skal is the parent shell for the error dialog. When test is true, ConfigFile is ignored and
	 * xml/app.xml is read relative to the working directory.
	 */
	public AppConfig(Shell skal, String ConfigFile,boolean test) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = null;
		// cf is declared outside the try so the error message names the location that was actually
		// tried.
		String cf = ConfigFile;
		try {
			// the configuration file may come from the network: no external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			if(test) {
				cf="xml/app.xml";
				doc = db.parse(new File(cf));
			}
			else
			{
				// DocumentBuilder.parse(String) treats the string as a URI, so the configuration
				// can be loaded from a network address as well as a file URI.
				doc = db.parse(cf);
			}
		} catch (ParserConfigurationException | SAXException | IOException e1) {
			System.err.println(String.format("Fejl ved åbning af %1s", cf));
			MessageBox msgb= new MessageBox(skal, SWT.ICON_ERROR | SWT.OK);
			String msg= new StringBuilder("Konfigurationsfilen '")
					.append(cf)
					.append("' kunne ikke lokaliseres!")
					.append("\nKontroller evt din internetforbindelse.")
					.toString();
			msgb.setMessage(msg);
			msgb.setText("Fejl ved læsning af app.xml");
			msgb.open();
			// System.exit does not return, so doc is always non-null when the builder runs below.
			System.exit(1);
		}
		// nu builder'en
		AppConfigBuilder(doc);
	}

	/**
	 * Depth-first, in document order, starting at the Document node, which is not an element and
	 * so only recurses. Recursion depth equals the nesting depth of the XML.
	 */
	private void AppConfigBuilder(Node node) {
		int type= node.getNodeType();
		// search for AppTag
		if (type == Node.ELEMENT_NODE && node.getLocalName().equals("App")) {
			NamedNodeMap atts= node.getAttributes();
			buildAppConfig(atts);
		}
		Node child= node.getFirstChild();
		while (child !=null) {
			AppConfigBuilder(child);
			child= child.getNextSibling();
		}
	}

	/**
	 * Attributes are matched by local name, and unknown names are skipped. The two numeric cases
	 * parse immediately, so a non-numeric value throws NumberFormatException out of the
	 * constructor without the error dialog.
	 */
	public void buildAppConfig(NamedNodeMap atts) { 
		for (int i=0;i<atts.getLength();i++) {
			Node att= atts.item(i);
			switch (att.getLocalName()) {
			case "ReleaseVersion":
				ReleaseVersion= att.getNodeValue();
				break;
			case "AnvendelseOgForbehold":
				AnvendelseOgForbehold= att.getNodeValue();
				break;
			case "DownloadSite":
				DownloadSite= att.getNodeValue();
				break;
			case "PeriodeCalc":
				PeriodeCalc= att.getNodeValue();
				break;
			case "KontaktInfo":
				KontaktInfo= att.getNodeValue();
				break;
			case "KvikGuide":
				KvikGuide= att.getNodeValue();
				break;
			case "VersionsBeskrivelser":
				VersionsBeskrivelser= att.getNodeValue();
				break;
			case "Hjælp":
				Hjælp= att.getNodeValue();
				break;
			case "SatsXML":
				SatsXML= att.getNodeValue();
				break;
			case "VersChgMsg":
				VersChgMsg= att.getNodeValue();
				break;
			case "Skæringsdato":
				Skæringsdato= att.getNodeValue();
				break;
			case "DieAfter":
				DieAfter= att.getNodeValue();
				break;
			case "DieMsg":
				DieMsg= att.getNodeValue();
				break;
			case "DieCaption":
				DieCaption= att.getNodeValue();
				break;
			case "Ugetimer":
				UgetimerString= att.getNodeValue();
				Ugetimer= Double.parseDouble(UgetimerString);
				break;
			case "RubrikLøn":
				RubrikLøn= att.getNodeValue();
				break;
			case "RubrikTilskud":
				RubrikTilskud= att.getNodeValue();
				break;
			case "MinTimeløn":
				MinTimelønString= att.getNodeValue();
				MinTimeløn= Double.parseDouble(MinTimelønString);
				break;
			// The attribute is spelled FAQ in the XML but is stored in Faq.
			case "FAQ":
				Faq = att.getNodeValue();
				break;
			case "KalenderLink":
				KalenderLink = att.getNodeValue();
				break;
			}
		}
	}

	public String getDieCaption() {
		return DieCaption;
	}

	public String getDieMsg() {
		return DieMsg;
	}

	public double getUgetimer() {
		return Ugetimer;
	}

	public double getMinTimeløn() {
		return MinTimeløn;
	}

	public  String getAnvendelseOgForbehold() {
		return AnvendelseOgForbehold;
	}

	public  String getKvikGuide() {
		return KvikGuide;
	}

	public  String getKontaktInfo() {
		return KontaktInfo;
	}

	public  String getReleaseVersion() {
		return ReleaseVersion;
	}

	/**
	 * Parsed on every call, so a missing or non-integer value throws NumberFormatException here
	 * rather than at load.
	 */
	public int getSkæringsdato() {
		return Integer.parseInt(Skæringsdato);
	}

	public  String getDownloadSite() {
		// a 64-bit JVM gets the "-64" variant of the jar
		if (System.getProperty("sun.arch.data.model").equals("64")) {
			// Example: a value ending in tool.jar becomes tool-64.jar. The text after the last
			// ".jar" is dropped.
			return DownloadSite.substring(0, DownloadSite.lastIndexOf(".jar"))+ "-64" + ".jar";
		} else {
			return DownloadSite;
		}
	}

	public  String getHjælp() {
		return Hjælp;
	}
	
	public  String getVersionsBeskrivelser() {
		return VersionsBeskrivelser;
	}
	
	public  String getSatsXML() {
		return SatsXML;
	}
	
	public  String getVersChgMsg() {
		return VersChgMsg;
	}
	
	/**
	 * DieAfter must be an ISO yyyy-MM-dd date and is parsed on every call. Because isAfter is
	 * strict, the result is still false on that day itself and becomes true from the following
	 * day.
	 */
	public boolean isDead() {
		LocalDate dd = LocalDate.parse(DieAfter);
		LocalDate nu = LocalDate.now();
		boolean død = nu.isAfter(dd);
		return død;
	}

	public  String getPeriodeCalc() {
		return PeriodeCalc;
	}

	public String getFaq() {
		return Faq;
	}

	public String getRubrikLøn() {
		return RubrikLøn;
	}

	public String getRubrikTilskud() {
		return RubrikTilskud;
	}

	public String getKalenderLink() {
		return KalenderLink;
	}

	
}
