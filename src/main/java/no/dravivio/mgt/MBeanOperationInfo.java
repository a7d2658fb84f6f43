package no.dravivio.mgt;

import java.io.Serializable;

/**
 * Describes an operation of an MBean: its name, the class names of its parameters and of its
 * return value.
 */
public class MBeanOperationInfo implements Serializable {

	static final long serialVersionUID = 8813340394702745911L;

	private String name;
	private String returnType;
	private String[] signature;

	/**
	 * @param name the operation name
	 * @param returnType the class name of the return value
	 * @param signature the class names of the parameters
	 */
	public MBeanOperationInfo(String name, String returnType, String[] signature) {
		this.name = name;
		this.returnType = returnType;
		// Kept as given; toString treats null as no parameters.
		this.signature = signature;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("MBeanOperationInfo[");
		// Prints like a Java signature, e.g. MBeanOperationInfo[void reset(int,java.lang.String)].
		sb.append(returnType).append(' ').append(name).append('(');
		if (signature != null) {
			for (int i = 0; i < signature.length; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(signature[i]);
			}
		}
		sb.append(")]");
		return sb.toString();
	}
}
