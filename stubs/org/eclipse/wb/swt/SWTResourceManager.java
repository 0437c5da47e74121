/*
 * Stand-in for WindowBuilder's SWTResourceManager, which no package registry serves. Own code,
 * written from this program's calls: only the members the program uses. It caches the colors,
 * fonts and images it hands out and frees them in dispose().
 */
package org.eclipse.wb.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {

	private static final Map<String, Font> fonts = new HashMap<>();
	private static final Map<String, Image> images = new HashMap<>();

	/** A system color: owned by the display, so it is neither cached nor disposed here. */
	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}

	public static Font getFont(String name, int size, int style) {
		return fonts.computeIfAbsent(name + '|' + size + '|' + style,
				k -> new Font(Display.getCurrent(), new FontData(name, size, style)));
	}

	/** The image is read from the class's resources; a missing one gives null. */
	public static Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			try (InputStream in = clazz.getResourceAsStream(path)) {
				if (in == null) {
					return null;
				}
				image = new Image(Display.getCurrent(), in);
				images.put(key, image);
			} catch (IOException e) {
				return null;
			}
		}
		return image;
	}

	public static void dispose() {
		fonts.values().forEach(Font::dispose);
		fonts.clear();
		images.values().forEach(Image::dispose);
		images.clear();
	}
}
