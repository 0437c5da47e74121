package dk.solnefen.flekssatser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Årenes satser, læst fra satsfilen på samme måde som AppConfig læser app.xml: et ÅrSats element
 * pr år. Listen holdes sorteret med stigende år, så det sidste indeks er det højeste år.
 */
public class Satser {
	private List<uc5rSats> årSatser = new ArrayList<>();

	/**
	 * Med test læses den lokale fil xml/satser.xml, ellers adressen url. En fejl ved læsning viser
	 * en fejlboks og afslutter, som i AppConfig.
	 */
	public Satser(Shell skal, String url, boolean test) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = null;
		String sf = url;
		try {
			// satsfilen kan komme fra nettet: ingen eksterne entiteter eller DTD'er
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			if (test) {
				sf = "xml/satser.xml";
				doc = db.parse(new File(sf));
			} else {
				doc = db.parse(sf);
			}
		} catch (ParserConfigurationException | SAXException | IOException e1) {
			System.err.println(String.format("Fejl ved åbning af %1s", sf));
			MessageBox msgb = new MessageBox(skal, SWT.ICON_ERROR | SWT.OK);
			msgb.setMessage("Satsfilen '" + sf + "' kunne ikke lokaliseres!\nKontroller evt din internetforbindelse.");
			msgb.setText("Fejl ved læsning af satser.xml");
			msgb.open();
			System.exit(1);
		}
		læsSatser(doc);
		årSatser.sort(Comparator.comparingInt(uc5rSats::getÅr));
	}

	private void læsSatser(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE && node.getLocalName().equals("ÅrSats")) {
			årSatser.add(new uc5rSats(node.getAttributes()));
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			læsSatser(child);
		}
	}

	public String[] getÅrListe() {
		String[] liste = new String[årSatser.size()];
		for (int i = 0; i < liste.length; i++) {
			liste[i] = String.valueOf(årSatser.get(i).getÅr());
		}
		return liste;
	}

	public int getLastIndex() {
		return årSatser.size() - 1;
	}

	/**
	 * Et år uden satser giver null.
	 */
	public uc5rSats getÅrSats(int år) {
		for (uc5rSats sats : årSatser) {
			if (sats.getÅr() == år) {
				return sats;
			}
		}
		return null;
	}

	public uc5rSats getÅrSats(String år) {
		return getÅrSats(Integer.parseInt(år));
	}

	public boolean ÅrExist(int år) {
		return getÅrSats(år) != null;
	}
}
