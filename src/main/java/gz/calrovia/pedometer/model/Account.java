/*
 * Holds one account record as plain mutable fields, each with a getter and setter, plus a text
 * dump. Every String field starts non-null (ts starts as "0", the rest as empty strings) and
 * login_type starts at 0. So an instance made with the no-argument constructor returns no null
 * until a setter or the full constructor stores one.
 */
package gz.calrovia.pedometer.model;

public class Account {

	public Account() {
		
	}
	
	/**
	 * Field initializers run before this body, so each argument replaces its default, and a null
	 * argument is stored as is. login_type comes before ts in the argument order, which differs
	 * from the field declaration order, so positional callers must pass the int seventh.
	 */
	public Account(String id, String username, String password,
			String email, String carrier, String name, int login_type, String ts,
			String created, String unionId) {
		this.id = id;
		this.username = username;
		this.password = password;
		this.email = email;
		this.carrier = carrier;
		this.name = name;
		this.login_type = login_type;
		this.ts = ts;
		this.created = created;
		this.unionId = unionId;
	}

	private String id = "";
	private String username = "";
	private String password = "";
	private String email = "";
	private String carrier = "";
	private String name = "";
	private String ts = "0";
	private String created = "";
	private int login_type;

	private String unionId = "";

	public String getCarrier() {
		return carrier;
	}

	public String getCreated() {
		return created;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public int getLogin_type() {
		return login_type;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getTs() {
		return ts;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getUsername() {
		return username;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Builds a single-line dump followed by two line breaks, so consecutive dumps are separated by
	 * a blank line.
	 */
	@Override
	public String toString() {
		return "Account [id=" + id + ", username=" + username + ", password="
				+ password + ", email=" + email + ", carrier=" + carrier
				+ ", name=" + name + ", login_type=" + login_type + "" + ts
				+ ", created=" + created + ", unionId=" + unionId + "]\n\n";
	}

}
