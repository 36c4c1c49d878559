package wb.engine;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons shown beside exports, by the type of the exported data object.
 */
public class IconManager {

    private static Map<Class<?>, String> icons = new HashMap<Class<?>, String>();

    /**
     * Set the icon of a data type.
     * @param type the data type
     * @param resource the class path resource of the icon, for example "/network.png"
     */
    public static synchronized void setIcon(Class<?> type, String resource) {
        icons.put(type, resource);
    }

    /**
     * Return the icon of a data type, or of its nearest supertype that has one.
     * @param type the data type
     * @return the icon, or null if there is none
     */
    public static synchronized Icon getIcon(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            String resource = icons.get(c);
            URL url = resource == null ? null : IconManager.class.getResource(resource);
            if (url != null) {
                return new ImageIcon(url);
            }
        }
        return null;
    }
}
