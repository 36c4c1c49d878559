package wb.test.util;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.apache.commons.io.output.ByteArrayOutputStream;

import wb.api.StreamExportable;
import wb.data.MicroarraySet;

public class TestUtils {

	/**
	 * Writes the object to a stream and reads the object back into a new object. Then compares the
	 * two objects with the equals() method.
	 */
	public static boolean checkStreamExportViaEquals(StreamExportable object) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException{
		// The class needs a no-argument constructor of any access level, or NoSuchMethodException
		// is thrown. The outcome rests on the class's equals; without an override, equals compares
		// identity and this returns false.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		object.writeToStream(dos);
		
		Class classDefinition = Class.forName(object.getClass().getName());
		Constructor noarg = classDefinition.getDeclaredConstructor();
		noarg.setAccessible(true);
		
		StreamExportable newObj = (StreamExportable) noarg.newInstance();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		// The reader receives the version number of the object that wrote the data.
		newObj.readFromStream(dis, object.getVersionNumber());
		return (object.equals(newObj));
	}
	
	
	public static void compareMicroarraySetBasics(MicroarraySet set, MicroarraySet set2) {
		//Compare the names.
		int origMarkersSize = set.getMarkers().size();
		// Markers are compared by equals at each position, but microarrays only by name and
		// position. Their values are not checked.
		Assert.assertEquals(set.getName(), set2.getName());
		Assert.assertEquals("Marker size mismatch.", origMarkersSize, set2.getMarkers().size());
		
		//For each marker, compare it to the new set.
		for (int i = 0; i < set.getMarkers().size(); i++) {
			Assert.assertEquals("Markers are not the same.", set.getMarkers().getMarker(i), set2.getMarkers().getMarker(i));
		}
		
		//For each microarray, compare it to the new set.
		int numArrays = set.size();
		Assert.assertEquals("Array size mismatch.", numArrays, set2.size());
		for (int i = 0; i < set.size(); i++) {
			Assert.assertEquals("Arrays are not the same.", set.getMicroarray(i).getName(), set2.getMicroarray(i).getName());
		}
		
		
	}
	
	/**
	 * Collects the components of a type in a container's tree, in the order they were added.
	 */
	public static <T extends Component> List<T> findComponents(Container container, Class<T> type) {
		// The search is depth first in child order. It does not descend into a component that
		// matches the type, so matches nested inside a match are not collected.
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			} else if (component instanceof Container) {
				found.addAll(findComponents((Container) component, type));
			}
		}
		return found;
	}
}
