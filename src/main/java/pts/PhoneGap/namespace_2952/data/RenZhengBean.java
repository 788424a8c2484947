/*
 * Holds one certificate record as five strings, an id and four descriptive fields, each with a
 * plain getter and setter and null until set.
 */
package pts.PhoneGap.namespace_2952.data;

public class RenZhengBean {
	/**
	 * No field is checked or parsed; the setters store whatever they are given, null included.
	 */
	private String id,
	/** 网页地址 **/
	webappname,
	/** 证书名字 **/
	certification,
	/** 证书编号 **/
	recordpeople,
	/** 证书分类 **/
	recordof;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWebappname() {
		return webappname;
	}

	public void setWebappname(String webappname) {
		this.webappname = webappname;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getRecordpeople() {
		return recordpeople;
	}

	public void setRecordpeople(String recordpeople) {
		this.recordpeople = recordpeople;
	}

	public String getRecordof() {
		return recordof;
	}

	public void setRecordof(String recordof) {
		this.recordof = recordof;
	}

}
