/*
 * Carries one challenge between an initiator and an acceptor: both members' ids, names, avatar
 * URLs and step counts, a date range, a creation time, and int status and is_read codes. It is a
 * plain bean whose property names match its snake_case fields.
 */
package gz.calrovia.pedometer.model.challenge;

public class ChallengeRecord {

	/**
	 * Every String field starts as "" instead of null, so an instance that is never populated
	 * still gives non-null text; the int fields start at 0.
	 */
	private String id = "";
	private String initiator_id = "";
	private int initiator_step;
	private String initiator_name = "";
	private String acceptor_id = "";
	private int acceptor_step;
	private String acceptor_name = "";
	private String begin_date = "";
	private String end_date = "";
	/**
	 * An int with no range check; an unset record reports status 0.
	 */
	private int status;
	private String created = "";
	private String initiator_headingurl = "";
	/**
	 * The property name is spelled accepor_headingurl, unlike the other acceptor_* properties. Any
	 * key mapping must use this exact spelling.
	 */
	private String accepor_headingurl = "";
	private int is_read;

	public String getAccepor_headingurl() {
		return accepor_headingurl;
	}

	public String getAcceptor_id() {
		return acceptor_id;
	}

	public String getAcceptor_name() {
		return acceptor_name;
	}

	public int getAcceptor_step() {
		return acceptor_step;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getCreated() {
		return created;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getId() {
		return id;
	}

	public String getInitiator_headingurl() {
		return initiator_headingurl;
	}

	public String getInitiator_id() {
		return initiator_id;
	}

	public String getInitiator_name() {
		return initiator_name;
	}

	public int getInitiator_step() {
		return initiator_step;
	}

	public int getIs_read() {
		return is_read;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Stores the argument as given, so passing null replaces the "" default and later getters
	 * return null.
	 */
	public void setAccepor_headingurl(String accepor_headingurl) {
		this.accepor_headingurl = accepor_headingurl;
	}

	public void setAcceptor_id(String acceptor_id) {
		this.acceptor_id = acceptor_id;
	}

	public void setAcceptor_name(String acceptor_name) {
		this.acceptor_name = acceptor_name;
	}

	public void setAcceptor_step(int acceptor_step) {
		this.acceptor_step = acceptor_step;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInitiator_headingurl(String initiator_headingurl) {
		this.initiator_headingurl = initiator_headingurl;
	}

	public void setInitiator_id(String initiator_id) {
		this.initiator_id = initiator_id;
	}

	public void setInitiator_name(String initiator_name) {
		this.initiator_name = initiator_name;
	}

	public void setInitiator_step(int initiator_step) {
		this.initiator_step = initiator_step;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
