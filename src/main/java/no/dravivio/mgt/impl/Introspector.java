package no.dravivio.mgt.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanOperationInfo;
import no.dravivio.mgt.NotCompliantMBeanException;

/**
 * Gathers the MBeanInfo of a standard MBean from its MBean interface, the interface named
 * by the class name with "MBean" appended. A getter (getName, or isName returning boolean)
 * makes the attribute Name readable, a setter (setName with one parameter) makes it
 * writable, and every other method is an operation.
 */
public class Introspector {

	/** Access bits of MBeanAttributeInfo. */
	private static final int READ = 1;
	/**
	 * Access values are these bits or'ed together, so an attribute with a getter and a setter has
	 * 3.
	 */
	private static final int WRITE = 2;

	/**
	 * Checks that the class can be a standard MBean: a public concrete class with a public
	 * constructor, implementing its MBean interface.
	 * @throws NotCompliantMBeanException if it can not
	 */
	public void testCompliance(Class beanClass) throws NotCompliantMBeanException {
		String className = beanClass.getName();
		int mod = beanClass.getModifiers();
		// Interfaces, abstract classes and non-public classes can not be instantiated as MBeans.
		if (beanClass.isInterface() || Modifier.isAbstract(mod) || !Modifier.isPublic(mod)) {
			throw new NotCompliantMBeanException("MBean class " + className + " is not a public concrete class");
		}
		// getConstructors lists only public constructors.
		if (beanClass.getConstructors().length == 0) {
			throw new NotCompliantMBeanException("MBean class " + className + " has no public constructor");
		}
		if (findMBeanInterface(beanClass) == null) {
			throw new NotCompliantMBeanException("MBean class " + className + " does not implement an MBean interface");
		}
	}

	/**
	 * Gathers the info of a standard MBean class from the MBean interface of the class, or of
	 * the nearest superclass that has one.
	 * @return the info, or null if there is no MBean interface
	 */
	public MBeanInfo introspect(Class beanClass) {
		Class intf = findMBeanInterface(beanClass);
		if (intf == null) {
			return null;
		}
		// The info names the bean class even when the interface was found on a superclass.
		return introspectInterface(intf, beanClass.getName());
	}

	/**
	 * Gathers the info of the MBean class from its MBean interface.
	 * @param beanInterface the MBean interface
	 * @param className the class name the info is made for
	 */
	public MBeanInfo introspectInterface(Class beanInterface, String className) {
		Map<String, Class> types = new LinkedHashMap<String, Class>();
		Map<String, Integer> access = new LinkedHashMap<String, Integer>();
		List<MBeanOperationInfo> operations = new ArrayList<MBeanOperationInfo>();
		// getMethods also gives the methods the interface inherits from its superinterfaces.
		Method[] methods = beanInterface.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			String name = m.getName();
			Class[] params = m.getParameterTypes();
			Class ret = m.getReturnType();
			String attName = null;
			Class attType = null;
			int bit = 0;
			// A plain "get", or a getter returning void, is not an attribute and becomes an
			// operation.
			if (params.length == 0 && ret != Void.TYPE && name.startsWith("get") && name.length() > 3) {
				attName = name.substring(3);
				attType = ret;
				bit = READ;
			} else if (params.length == 0 && (ret == Boolean.TYPE || ret == Boolean.class)
					&& name.startsWith("is") && name.length() > 2) {
				// Only a boolean or Boolean return makes isName a getter; isName returning another
				// type is an operation.
				attName = name.substring(2);
				attType = ret;
				bit = READ;
			} else if (params.length == 1 && ret == Void.TYPE && name.startsWith("set") && name.length() > 3) {
				// A setter must return void and take one parameter; setName returning a value is
				// an operation.
				attName = name.substring(3);
				attType = params[0];
				bit = WRITE;
			}
			if (attName != null) {
				Integer old = access.get(attName);
				// Getter and setter add their bits: getName and setName give READ | WRITE = 3.
				access.put(attName, Integer.valueOf((old == null ? 0 : old.intValue()) | bit));
				// The getter's type wins; a setter's type is used only while no getter has been
				// seen, so if their types differ the attribute takes the getter's.
				if (!types.containsKey(attName) || bit == READ) {
					types.put(attName, attType);
				}
			} else {
				String[] signature = new String[params.length];
				for (int j = 0; j < params.length; j++) {
					signature[j] = params[j].getName();
				}
				// Overloaded methods give one operation each, told apart by their parameter type
				// names.
				operations.add(new MBeanOperationInfo(name, ret.getName(), signature));
			}
		}
		List<MBeanAttributeInfo> attributes = new ArrayList<MBeanAttributeInfo>();
		// Attributes come in the order their first accessor was met.
		for (Map.Entry<String, Class> entry : types.entrySet()) {
			String attName = entry.getKey();
			attributes.add(new MBeanAttributeInfo(attName, entry.getValue().getName(), attName,
					access.get(attName).intValue()));
		}
		return new MBeanInfo(className,
				attributes.toArray(new MBeanAttributeInfo[attributes.size()]),
				operations.toArray(new MBeanOperationInfo[operations.size()]));
	}

	/**
	 * The interface named by the class name plus "MBean" that the class, or the nearest
	 * superclass having one, implements; or null.
	 */
	private Class findMBeanInterface(Class beanClass) {
		// The class itself is checked before its superclasses, and only interfaces a class
		// declares directly count: for a.b.Foo, a.b.FooMBean declared on Foo.
		for (Class c = beanClass; c != null; c = c.getSuperclass()) {
			String intfName = c.getName() + "MBean";
			Class[] intfs = c.getInterfaces();
			for (int i = 0; i < intfs.length; i++) {
				if (intfs[i].getName().equals(intfName)) {
					return intfs[i];
				}
			}
		}
		return null;
	}
}
