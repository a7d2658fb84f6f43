package no.dravivio.common.val;

/**
	This class is a special form of a AxxValue. It is used
	to hold passwords.
	
	Currently this class is just a "fake password". It is
	only meant to assist developers in writing secure applications
	(by defining the interface).
*/
public class PasswordString extends AxxValue {
	
	private static final long serialVersionUID = 6272990452866807648L;
	private String password;

	public PasswordString() {
			
	}
	
	public PasswordString(String password) {
		setValue(password);
	}

	public PasswordString(String password,String cid) {	
		super(cid);
		setValue(password);
	}

	public PasswordString(String password,AxxValueConstraint constraint) {
		setConstraint(constraint);
		setValue(password);
	}
	
	public Object getValue() {
		return password;
	}	
	
	public void setValue(String password) {
		this.password = password;
	}
	
	/**
	 * Returns the plain password text, so printing or logging this object shows it.
	 */
	public String toString() {
		return password; 
	}
	
	/**
	 * Returns false when this password is null, even against another null password, and for
	 * objects that are not PasswordString.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if(o!=null) {
			try {
				PasswordString ps = (PasswordString)o;
				if( password != null ) {		
					result = password.equals(ps.getValue());
				}	
			} catch(ClassCastException cce) {
				;// ignore.
			}
		}
		return result;
	}
}
