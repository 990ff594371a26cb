package de.zentemex;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Tells bean tools about MySqlConnector. It lists only the read-only connection property, the
 * write-only logFile property and freeConnection.
 */
public class MySqlConnectorBeanInfo extends SimpleBeanInfo {

    // Bean descriptor
    private static BeanDescriptor beanDescriptor = new BeanDescriptor  ( MySqlConnector.class , null );

    // Property identifiers
    private static final int PROPERTY_connection = 0;
    /**
     * Indices into properties; each must stay below the array length of 2.
     */
    private static final int PROPERTY_logFile = 1;

    // Property array 
    private static PropertyDescriptor[] properties = new PropertyDescriptor[2];

    // Property Descriptors
    static {
        // IntrospectionException is swallowed. If a getter or setter with the exact name given
        // here is missing, its slot stays null with no error.
        try {
            // The getter is getConnection, so each read of this property opens a new connection.
            properties[PROPERTY_connection] = new PropertyDescriptor ( "connection", MySqlConnector.class, "getConnection", null );
            properties[PROPERTY_logFile] = new PropertyDescriptor ( "logFile", MySqlConnector.class, null, "setLogFile" );
        }
        catch( IntrospectionException e) {}

    }

    // EventSet array
    private static EventSetDescriptor[] eventSets = new EventSetDescriptor[0];

    // Method identifiers
    private static final int METHOD_freeConnection0 = 0;

    // Method array 
    private static MethodDescriptor[] methods = new MethodDescriptor[1];

    // Method Descriptors
    static {
        try {
            // Found by reflection, so renaming freeConnection or changing its parameter type
            // leaves this slot null without any error.
            methods[METHOD_freeConnection0] = new MethodDescriptor(MySqlConnector.class.getMethod("freeConnection",  new Class[] {Class.forName("java.sql.Connection")} ) );
            methods[METHOD_freeConnection0].setDisplayName ( "" );
        }
        catch( Exception e) {}

    }

    private static final int defaultPropertyIndex = -1;
    private static final int defaultEventIndex = -1;

    /**
     * Gets the bean's <code>BeanDescriptor</code>s.
     *
     * @return BeanDescriptor describing the editable
     * properties of this bean.  May return null if the
     * information should be obtained by automatic analysis.
     */
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean.  May return null if the
     * information should be obtained by automatic analysis.
     * <p>
     * If a property is indexed, then its entry in the result array will
     * belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
     * A client of getPropertyDescriptors can use "instanceof" to check
     * if a given PropertyDescriptor is an IndexedPropertyDescriptor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // These are the shared static arrays. A caller that changes an element changes it for
        // every later caller too.
        return properties;
    }

    /**
     * Gets the bean's <code>EventSetDescriptor</code>s.
     *
     * @return  An array of EventSetDescriptors describing the kinds of
     * events fired by this bean.  May return null if the information
     * should be obtained by automatic analysis.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        return eventSets;
    }

    /**
     * Gets the bean's <code>MethodDescriptor</code>s.
     *
     * @return  An array of MethodDescriptors describing the methods
     * implemented by this bean.  May return null if the information
     * should be obtained by automatic analysis.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        return methods;
    }

    /**
     * A bean may have a "default" property that is the property that will
     * mostly commonly be initially chosen for update by human's who are
     * customizing the bean.
     * @return  Index of default property in the PropertyDescriptor array
     * 		returned by getPropertyDescriptors.
     * <P>	Returns -1 if there is no default property.
     */
    public int getDefaultPropertyIndex() {
        return defaultPropertyIndex;
    }

    /**
     * A bean may have a "default" event that is the event that will
     * mostly commonly be used by human's when using the bean.
     * @return Index of default event in the EventSetDescriptor array
     *		returned by getEventSetDescriptors.
     * <P>	Returns -1 if there is no default event.
     */
    public int getDefaultEventIndex() {
        return defaultEventIndex;
    }
}
