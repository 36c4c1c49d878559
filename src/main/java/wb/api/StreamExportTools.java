/*
 * Binary save and load helpers built on DataOutputStream and DataInputStream, in which every write
 * method has a read counterpart that must consume exactly the same bytes in the same order.
 * StreamExportable objects are framed as a version int, their own body and a 0xFF check byte, and
 * readObject builds a fresh instance through the no-arg constructor before filling it. Collections
 * and maps are written as a true flag before each entry and a false flag at the end, while
 * primitive and string arrays carry an int length prefix. Array readers grow their buffer as
 * elements arrive rather than allocating the stored length up front, and cloneViaStream copies an
 * object in memory through its own body writer and reader.
 */
package wb.api;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class StreamExportTools {

	/**
	 * Upper bound on the first allocation made by the array readers; larger arrays reach full size
	 * by doubling as elements are actually read.
	 */
	private static final int INITIAL_ARRAY_CAPACITY = 1024;
	
	/**
	 * Reads the int length prefix that every array writer emits; a negative value is rejected
	 * before any allocation is attempted.
	 */
	private static int readLength(DataInputStream in) throws IOException {
		
		int n = in.readInt();
		
		if (n < 0) {
			
			throw new IOException("Invalid array length " + n + " in stream.");
			
		}
		
		return n;
		
	}
	
	/**
	 * Starting buffer size for a declared length n: for n 10 it is 10, for n 5000 it is 1024.
	 */
	private static int initialCapacity(int n) {
		
		return Math.min(n, INITIAL_ARRAY_CAPACITY);
		
	}
	
	/**
	 * Doubles the current size but never past the declared total n, computing in long so that
	 * doubling a size above Integer.MAX_VALUE/2 cannot wrap negative; the max with 1 keeps a
	 * zero-length buffer from staying at zero. Example with n 3000: 1024 becomes 2048, then 2048
	 * becomes min(3000, 4096) = 3000, which is exactly full.
	 */
	private static int grownCapacity(int current, int n) {
		
		return (int) Math.min((long) n, Math.max(1L, current * 2L));
		
	}

	/**
	 * Creates a new instance of type and fills it with readIntoObject, so the stream must be
	 * positioned at a block written by writeObject.
	 */
	public static <T extends StreamExportable> T readObject(Class<T> type, DataInputStream in) throws IOException {
		
		try {
			
			// getDeclaredConstructor finds a no-arg constructor of any visibility, and
			// setAccessible lets a private one be called.
			Constructor<T> noarg = type.getDeclaredConstructor();
			noarg.setAccessible(true);
			T object = noarg.newInstance();
			readIntoObject(object, in);
			return object;
			
		} catch (java.lang.InstantiationException e) {
			
			// Each reflective failure becomes an IOException naming the type, so callers handle a
			// single exception type; an abstract class ends up here.
			throw new IOException("No no-arg constructor for '" + type.getName() + "'. " + e.getMessage());
			
		} catch (IllegalAccessException e) {
			
			throw new IOException("Illegal access on constructor for '" + type.getName() + "'. " + e.getMessage());
			
		} catch (NoSuchMethodException e) {
				
			throw new IOException("No private no-arg constructor found for '" + type.getName() + "'. " + e.getMessage());
			
		} catch (InvocationTargetException e) {
			
			// An exception thrown inside the constructor body itself arrives wrapped as
			// InvocationTargetException.
			throw new IOException("Couldn't invoke no-arg constructor for '" + type.getName() + "'. " + e.getMessage());
			
		}		
		
	}
	
	/**
	 * Reads the frame written by writeObject into an existing object: the version int, the body
	 * through readFromStream, then the check byte.
	 */
	public static <T extends StreamExportable> void readIntoObject(T object, DataInputStream in) throws IOException {
		
		int version = in.readInt();
		
		// Older on-disk versions are accepted and passed to readFromStream so it can branch on
		// them; only a newer one is refused. With application version 3, disk version 2 is read as
		// version 2, while disk version 4 throws.
		if (object.getVersionNumber() < version) {
		
			throw new IOException("Object of type '" + object.getClass() + "' on disk is version " + version + ", application version is " + object.getVersionNumber() + ".");
			
		}
		
		object.readFromStream(in, version);
		
		// The 0xFF trailer catches a readFromStream that consumed too few or too many bytes,
		// because the byte it then lands on is usually not 0xFF; a misread that happens to stop on
		// an 0xFF byte passes unnoticed.
		byte check = in.readByte();
		
		if (check != (byte)0xFF) {
			
			throw new IOException("Object of type '" + object.getClass() + "' did not read properly, check byte failed.");			
			
		}
		
	}
	
	/**
	 * The version goes before the body so a later reader knows which layout to expect, and the
	 * trailing 0xFF must stay in step with the check in readIntoObject.
	 */
	public static void writeObject(StreamExportable object, DataOutputStream out) throws IOException {
		
		out.writeInt(object.getVersionNumber());
		
		object.writeToStream(out);

		out.writeByte((byte)0xFF);
		
	}
	
	/**
	 * No element count is written: each element is preceded by true and the list ends with false,
	 * so an empty collection costs a single byte. Elements follow the collection's iteration
	 * order.
	 */
	public static void writeCollection(Collection<? extends StreamExportable> c, DataOutputStream out) throws IOException {
		
		Iterator<? extends StreamExportable> iterator = c.iterator();
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			StreamExportable streamExportable = iterator.next();
			writeObject(streamExportable, out);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Appends to c without clearing it, reading objects until the false terminator written by
	 * writeCollection; a stream that ends before the terminator throws EOFException.
	 */
	public static <T extends StreamExportable> void readIntoCollection(Class<T> type, Collection<T> c, DataInputStream in) throws IOException {
				
		boolean more = in.readBoolean();
		
		while (more) {
			
			T object = StreamExportTools.readObject(type, in);
			
			c.add(object);
			
			more = in.readBoolean();
			
		}
		
	}
	
	/**
	 * Entries follow the map's key iteration order as true, UTF key, float, and the counterpart
	 * reader is readIntoStringFloatMap. A null value throws NullPointerException when unboxed for
	 * writeFloat, after its flag and key are already written.
	 */
	public static void writeStringFloatMap(Map<String, Float> map, DataOutputStream out) throws IOException {
		
		Iterator<String> iterator = map.keySet().iterator();
		String s;
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			s = iterator.next();
			// writeUTF writes a two-byte length and modified UTF-8, and throws
			// UTFDataFormatException when the encoding exceeds 65535 bytes; the same limit applies
			// to every string written in this class.
			out.writeUTF(s);
			Float value = map.get(s);
			out.writeFloat(value);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Counterpart of writeStringMap: each entry is a UTF key followed by a full writeObject frame.
	 * Because put is used, a repeated key keeps the last value read, and entries already in map
	 * stay unless overwritten.
	 */
	public static <T extends StreamExportable> void readIntoStringMap(Class<T> type, Map<String, T> map, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			String key = in.readUTF();		
			T object = StreamExportTools.readObject(type, in);
			
			map.put(key, object);
			
			more = in.readBoolean();
			
		}
			
	}
	
	/**
	 * Each value goes through writeObject, so every value carries its own version and check byte.
	 */
	public static void writeStringMap(Map<String, ? extends StreamExportable> map, DataOutputStream out) throws IOException {
		
		Iterator<String> iterator = map.keySet().iterator();
		String s;
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			s = iterator.next();
			out.writeUTF(s);
			StreamExportable value = map.get(s);
			StreamExportTools.writeObject(value, out);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Reads the pairs written by writeStringFloatMap into map, adding to whatever it already
	 * holds.
	 */
	public static void readIntoStringFloatMap(Map<String, Float> map, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			String key = in.readUTF();		
			Float value = in.readFloat();
			
			map.put(key, value);
			
			more = in.readBoolean();
			
		}
	}

	/**
	 * Same entry layout as the other string maps, with the value also written by writeUTF.
	 */
	public static void writeStringStringMap(Map<String, String> map, DataOutputStream out) throws IOException {
		
		Iterator<String> iterator = map.keySet().iterator();
		String key;
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			key = iterator.next();
			out.writeUTF(key);
			String value = map.get(key);
			out.writeUTF(value);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	public static void readIntoStringStringMap(Map<String, String> map, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			String key = in.readUTF();
			String value = in.readUTF();
			
			map.put(key, value);
			
			more = in.readBoolean();
			
		}
		
	}
	
	/**
	 * Key and value are written as plain ints; a null key or value throws NullPointerException
	 * when unboxed.
	 */
	public static void writeIntIntMap(Map<Integer, Integer> map, DataOutputStream out) throws IOException {
		
		Iterator<Integer> iterator = map.keySet().iterator();
		Integer key;
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			key = iterator.next();
			out.writeInt(key);
			Integer value = map.get(key);
			out.writeInt(value);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	public static void readIntoIntIntMap(Map<Integer, Integer> map, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			Integer key = in.readInt();
			Integer value = in.readInt();
			
			map.put(key, value);
			
			more = in.readBoolean();
			
		}
		
	}
	
	/**
	 * Layout is an int count followed by the raw elements; the other primitive and string array
	 * writers below use the same shape, and each reader expects it.
	 */
	public static void writeDoubleArray(double[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeDouble(array[i]);
			
		}
		
	}
	
	/**
	 * Allocation follows the elements actually read, so a length of two billion followed by only
	 * ten doubles allocates 1024 slots and then fails with EOFException on the eleventh read
	 * instead of reserving the full size.
	 */
	public static double[] readDoubleArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		double[] array = new double[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			// The buffer grows only when full, and since grownCapacity caps at n, the final array
			// length equals n with no trimming needed.
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readDouble();
			
		}
		
		return array;
		
	}	
	
	public static void writeFloatArray(float[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeFloat(array[i]);
			
		}
		
	}
	
	public static float[] readFloatArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		float[] array = new float[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readFloat();
			
		}
		
		return array;
		
	}
	
	/**
	 * Layout is the row count, the column count, then all floats row by row.
	 */
	public static void writeFloatArray2D(float[][] array, DataOutputStream out) throws IOException {
		
		// NOTE: This assumes rectangular arrays; only the first row's length is written.
		
		out.writeInt(array.length);
		// An empty outer array writes a column count of 0 without reading array[0].
		out.writeInt(array.length == 0 ? 0 : array[0].length);
		
		for (int i = 0; i < array.length; i++) {
			
			float[] floats = array[i];
			
			for (int j = 0; j < floats.length; j++) {
			
				out.writeFloat(floats[j]);
				
			}
			
		}
		
	}
	
	/**
	 * Reads size rows of size2 floats each, so the result is always rectangular; each row grows
	 * the same way as in the one-dimensional readers.
	 */
	public static float[][] readFloatArray2D(DataInputStream in) throws IOException {
		
		int size = readLength(in);
		int size2 = readLength(in);
		
		// Slots in the outer array stay null until their row has been read in full.
		float[][] array = new float[initialCapacity(size)][];
		
		for (int i = 0; i < size; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, size));
			}
			
			float[] row = new float[initialCapacity(size2)];
			
			for (int j = 0; j < size2; j++) {
			
				if (j == row.length) {
					row = Arrays.copyOf(row, grownCapacity(row.length, size2));
				}
				row[j] = in.readFloat();
				
			}
			
			array[i] = row;
			
		}
		
		return array;
		
	}	
	
	/**
	 * writeChar stores each char as two bytes, so a char array costs four bytes plus two per
	 * element.
	 */
	public static void writeCharArray(char[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeChar(array[i]);
			
		}
		
	}
	
	public static char[] readCharArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		char[] array = new char[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readChar();
			
		}
		
		return array;
		
	}
	
	/**
	 * Bytes are written one call at a time, in the same count-first layout as the other arrays.
	 */
	public static void writeByteArray(byte[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeByte(array[i]);
			
		}
		
	}
	
	public static byte[] readByteArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		byte[] array = new byte[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readByte();
			
		}
		
		return array;
		
	}
	
	/**
	 * Each element goes through writeUTF, so a null element throws NullPointerException.
	 */
	public static void writeStringArray(String[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeUTF(array[i]);
			
		}
		
	}
	
	public static String[] readStringArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		String[] array = new String[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readUTF();
			
		}
		
		return array;
		
	}	
	
	public static void writeLongArray(long[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeLong(array[i]);
			
		}
		
	}
	
	public static long[] readLongArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		long[] array = new long[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readLong();
			
		}
		
		return array;
		
	}
	
	public static void writeIntArray(int[] array, DataOutputStream out) throws IOException {
		
		out.writeInt(array.length);
		
		for (int i = 0; i < array.length; i++) {
			
			out.writeInt(array[i]);
			
		}
		
	}
	
	public static int[] readIntArray(DataInputStream in) throws IOException {
		
		int n = readLength(in);
		
		int[] array = new int[initialCapacity(n)];
		
		for (int i = 0; i < n; i++) {
			
			if (i == array.length) {
				array = Arrays.copyOf(array, grownCapacity(array.length, n));
			}
			array[i] = in.readInt();
			
		}
		
		return array;
		
	}

	/**
	 * Uses the same true/false marker framing as writeCollection, with strings in place of
	 * objects.
	 */
	public static void writeStringCollection(Collection<String> c, DataOutputStream out) throws IOException {
		
		Iterator<String> iterator = c.iterator();
		String s;
		
		while (iterator.hasNext()) {
			
			s = iterator.next();
			out.writeBoolean(true);
			out.writeUTF(s);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Appends strings until the false marker; whether duplicates survive depends on c's own add,
	 * so a Set keeps one copy.
	 */
	public static void readIntoStringCollection(Collection<String> c, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			String s = in.readUTF();
			
			c.add(s);
			
			more = in.readBoolean();
			
		}
	
	}
	
	/**
	 * Each element is unboxed before its flag is written, so a null element throws
	 * NullPointerException with the earlier entries already written.
	 */
	public static void writeIntCollection(Collection<Integer> c, DataOutputStream out) throws IOException {
		
		Iterator<Integer> iterator = c.iterator();
		int i;
		
		while (iterator.hasNext()) {
			
			i = iterator.next();
			out.writeBoolean(true);
			out.writeInt(i);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Adds each autoboxed int to c until the false marker.
	 */
	public static void readIntoIntCollection(Collection<Integer> c, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			int i = in.readInt();
			
			c.add(i);
			
			more = in.readBoolean();
			
		}
		
	}
	
	/**
	 * Same entry layout as the other string maps, with an eight-byte double as the value.
	 */
	public static void writeStringDoubleMap(Map<String, Double> map, DataOutputStream out) throws IOException {
		
		Iterator<String> iterator = map.keySet().iterator();
		String key;
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			key = iterator.next();
			out.writeUTF(key);
			Double value = map.get(key);
			out.writeDouble(value);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Counterpart of writeStringDoubleMap, adding entries to map with put.
	 */
	public static void readIntoStringDoubleMap(Map<String, Double> map, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			String key = in.readUTF();
			Double value = in.readDouble();
			
			map.put(key, value);
			
			more = in.readBoolean();
			
		}
		
	}
	
	/**
	 * Same entry layout, with a four-byte int as the value.
	 */
	public static void writeStringIntegerMap(Map<String, Integer> map, DataOutputStream out) throws IOException {
		
		Iterator<String> iterator = map.keySet().iterator();
		String key;
		
		while (iterator.hasNext()) {
			
			out.writeBoolean(true);
			key = iterator.next();
			out.writeUTF(key);
			Integer value = map.get(key);
			out.writeInt(value);
			
		}
		
		out.writeBoolean(false);
		
	}
	
	/**
	 * Counterpart of writeStringIntegerMap, adding entries to map with put.
	 */
	public static void readIntoStringIntegerMap(Map<String, Integer> map, DataInputStream in) throws IOException {
		
		boolean more = in.readBoolean();
		
		while (more) {
			
			String key = in.readUTF();
			Integer value = in.readInt();
			
			map.put(key, value);
			
			more = in.readBoolean();
			
		}
		
	}
	
	/**
	 * One presence byte separates null from a string, so an empty string and null round-trip as
	 * different values.
	 */
	public static void writeStringNullable(String s, DataOutputStream out) throws IOException {
		
		if (s == null) {
			
			out.writeBoolean(false);
			
		} else {
			
			out.writeBoolean(true);
			out.writeUTF(s);
			
		}
		
	}
	
	/**
	 * Must pair with writeStringNullable: a false flag yields null without reading any further
	 * bytes.
	 */
	public static String readStringNullable(DataInputStream in) throws IOException {
		
		if (in.readBoolean()) {
			
			return in.readUTF();
			
		} else {
			
			return null;
			
		}
		
	}
	
	/**
	 * Same presence-flag layout as writeStringNullable, followed by an eight-byte long.
	 */
	public static void writeLongNullable(Long n, DataOutputStream out) throws IOException {
		
		if (n == null) {
			
			out.writeBoolean(false);
			
		} else {
			
			out.writeBoolean(true);
			out.writeLong(n);
			
		}
		
	}
	
	public static Long readLongNullable(DataInputStream in) throws IOException {
		
		if (in.readBoolean()) {
			
			return in.readLong();
			
		} else {
			
			return null;
			
		}
		
	}
	
	/**
	 * Stores only the fully qualified class name; readClass resolves it again with Class.forName,
	 * which throws ClassNotFoundException if that name cannot be loaded at read time.
	 */
	public static void writeClass(Class c, DataOutputStream out) throws IOException {
		
		out.writeUTF(c.getName());
		
	}
	
	@SuppressWarnings("unchecked")
	public static Class readClass(DataInputStream in) throws IOException, ClassNotFoundException {
		
		String className = in.readUTF();
		return Class.forName(className);
		
	}
	
	/**
	 * Unlike writeCollection, the element count is written first and each array then follows with
	 * its own length prefix. Example: arrays of lengths 3 and 0 produce 4 + (4 + 12) + 4 = 24
	 * bytes.
	 */
	public static void writeCollectionOfFloatArrays(Collection<float[]> collection, DataOutputStream out) throws IOException {
		
		out.writeInt(collection.size());
		
		for (float[] floats : collection) {
			
			writeFloatArray(floats, out);
			
		}
		
	}
	
	public static void readIntoCollectionOfFloatArrays(Collection<float[]> collection, DataInputStream in) throws IOException {
		
		// This count is not checked for sign, so a negative value reads no arrays.
		int n = in.readInt();
		
		for (int i = 0; i < n; i++) {
			
			collection.add(readFloatArray(in));
			
		}
		
	}
	
	public static void writeCollectionOfIntArrays(Collection<int[]> collection, DataOutputStream out) throws IOException {
		
		out.writeInt(collection.size());
		
		for (int[] ints : collection) {
			
			writeIntArray(ints, out);
			
		}
		
	}
	
	public static void readIntoCollectionOfIntArrays(Collection<int[]> collection, DataInputStream in) throws IOException {
		
		int n = in.readInt();
		
		for (int i = 0; i < n; i++) {
			
			collection.add(readIntArray(in));
			
		}
		
	}
	
	/**
	 * Copies object by running its writeToStream into an in-memory buffer and then readFromStream
	 * on a fresh instance made through the no-arg constructor. Only the body is streamed, with no
	 * version int or check byte, and the source's current version is passed to the reader.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends StreamExportable> T cloneViaStream(T object) throws Exception {
		
		// Creates a clone of the object using the no-arg constructor and the defined read/write stream methods.
		
		// Stream it into a byte array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		object.writeToStream(dos);
		
		// The class is resolved by name through Class.forName, and any reflective or I/O failure
		// propagates as the declared Exception.
		Class<T> classDefinition = (Class<T>) Class.forName(object.getClass().getName());
		
		Constructor<T> noarg = classDefinition.getDeclaredConstructor();
		noarg.setAccessible(true);
		T newObj = noarg.newInstance(); 
		
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		newObj.readFromStream(dis, object.getVersionNumber());
		
		return newObj;		
		
	}
	
}
