package wb.data;

/**
 * An object that has a name.
 */
public interface NamedObject {

    /**
     * Return the name of this object.
     * @return the name of this object
     */
    public String getName();

}
