/*
 * Holds one contact's full record: names, up to three mobile and three landline numbers,
 * importance, source and customer type with their display names, work details, online handles,
 * address, memo, privacy flag, a memorial day and three texts picked on the edit page. Its only
 * logic is the pinyin: setName clears it, getPinyin fills it from the name on first read through
 * toPinyin and keeps it, and setPinyin lets a server value win. toPinyin shares one static
 * Transliterator across all instances under the class lock.
 */
package com.solrolin.fybanks.b2b.vo;

import android.icu.text.Transliterator;
import java.io.Serializable;

/**
 * 联系人（contact/search 的 data、contact/{contactId} 返回），也作为 Intent 参数 people 传递；
 * 通讯录导入的联系人只有姓名和手机。
 */
public class PeopleMessageVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private int contactId;	// 联系人id
	private String sid;
	private String name;	// 姓名
	private String nickName;	// 别名
	private String pinyin;	// 姓名拼音，按字以逗号分隔，如 zhang,san
	private String mobilePhone1;	// 手机
	private String mobilePhone2;
	private String mobilePhone3;
	private String telPhone1;	// 固话
	private String telPhone2;
	private String telPhone3;
	private int importantLevel;	// 重要性：1 vip，2 A，3 B，4 C
	private int sourceId;	// 来源（PeopleBrokerUser 列表中的位置，255 为最后一项）
	private String sourceName;	// 来源名称
	private int customerType;	// 客户类型（PeopleCustomerInfo 列表中的位置，255 为最后一项）
	private String customerTypeName;	// 客户类型名称
	private int linkType;	// 类型
	private String industry;	// 行业
	private String company;	// 公司
	private String position;	// 职务
	private String qq;	// QQ
	private String email;	// 邮箱
	private String weixin;	// 微信
	private String msn;	// MSN
	private String address;	// 地址
	private String memo;	// 备注
	private int privated;	// 是否私密，0为否
	/**
	 * Boxed, so an absent date is null rather than 0.
	 */
	private Long memorialDay;	// 纪念日（毫秒）
	private String origin;	// 编辑页选中的来源文字
	private String type;	// 编辑页选中的类型文字
	private String imaport;	// 编辑页选中的重要性文字

	/** 姓名转拼音（Han-Latin），在第一次需要时创建 */
	private static Transliterator hanToLatin;

	public PeopleMessageVO() {
	}

	/**
	 * 通讯录的字母索引行：名称为索引字母，手机为空串。
	 */
	public PeopleMessageVO(String name) {
		// Assigns the field directly rather than calling setName; pinyin is still null here, so
		// the result is the same.
		this.name = name;
		this.mobilePhone1 = "";
	}

	public String getName() {
		return name;
	}

	/**
	 * Setting a new name drops the pinyin, so getPinyin works it out again from the new name.
	 */
	public void setName(String name) {
		this.name = name;
		// Without this, getPinyin would keep returning the old name's pinyin after a rename, since
		// it only computes when the field is null.
		this.pinyin = null;
	}

	/**
	 * The pinyin the server sent, or, when there is none, the pinyin of the name: one lower-case
	 * syllable per Chinese character and one word per run of other characters, joined by commas
	 * ("张三" gives "zhang,san"). Null when there is no name.
	 */
	public String getPinyin() {
		// Computes at most once per name: the result is stored, so later calls skip toPinyin until
		// setName or setPinyin(null) clears it.
		if (pinyin == null && name != null) {
			pinyin = toPinyin(name);
		}
		return pinyin;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Overrides the derived value; passing null makes the next getPinyin derive it from the name
	 * again.
	 */
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getMobilePhone1() {
		return mobilePhone1;
	}

	public void setMobilePhone1(String mobilePhone1) {
		this.mobilePhone1 = mobilePhone1;
	}

	public String getMobilePhone2() {
		return mobilePhone2;
	}

	public void setMobilePhone2(String mobilePhone2) {
		this.mobilePhone2 = mobilePhone2;
	}

	public String getMobilePhone3() {
		return mobilePhone3;
	}

	public void setMobilePhone3(String mobilePhone3) {
		this.mobilePhone3 = mobilePhone3;
	}

	public String getTelPhone1() {
		return telPhone1;
	}

	public void setTelPhone1(String telPhone1) {
		this.telPhone1 = telPhone1;
	}

	public String getTelPhone2() {
		return telPhone2;
	}

	public void setTelPhone2(String telPhone2) {
		this.telPhone2 = telPhone2;
	}

	public String getTelPhone3() {
		return telPhone3;
	}

	public void setTelPhone3(String telPhone3) {
		this.telPhone3 = telPhone3;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public int getCustomerType() {
		return customerType;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public String getCustomerTypeName() {
		return customerTypeName;
	}

	public void setCustomerTypeName(String customerTypeName) {
		this.customerTypeName = customerTypeName;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getPrivated() {
		return privated;
	}

	public void setPrivated(int privated) {
		this.privated = privated;
	}

	public Long getMemorialDay() {
		return memorialDay;
	}

	public void setMemorialDay(Long memorialDay) {
		this.memorialDay = memorialDay;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImaport() {
		return imaport;
	}

	public void setImaport(String imaport) {
		this.imaport = imaport;
	}

	/**
	 * Static and synchronized: the class lock guards both the lazy creation of hanToLatin and
	 * every use of it, so concurrent calls from different threads run one at a time.
	 */
	private static synchronized String toPinyin(String text) {
		if (hanToLatin == null) {
			// The compound ID first turns Han into pinyin with tone marks, then Latin-ASCII strips
			// the marks, so a syllable shown as "zhāng" comes out as "zhang".
			hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		StringBuilder result = new StringBuilder();
		StringBuilder word = new StringBuilder();
		// Steps by code point, not char, so a Han character outside the basic plane, stored as a
		// surrogate pair, is read and converted as one unit.
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int c = text.codePointAt(i);
			// Each Han character becomes its own syllable; the pending non-Han word is flushed
			// first so the output keeps the input order, e.g. "Tom张" gives "tom,zhang".
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				appendWord(result, word.toString());
				word.setLength(0);
				appendWord(result, hanToLatin.transliterate(new String(Character.toChars(c))));
			} else if (!Character.isWhitespace(c)) {
				// Letters, digits and punctuation all join the current word, so "A1-B" stays one
				// item, "a1-b".
				word.appendCodePoint(c);
			} else {
				// Whitespace only ends a word; runs of spaces add nothing because appendWord drops
				// empty words.
				appendWord(result, word.toString());
				word.setLength(0);
			}
		}
		// Flushes the trailing word, which would otherwise be lost when the text ends without
		// whitespace or a Han character.
		appendWord(result, word.toString());
		return result.toString();
	}

	private static void appendWord(StringBuilder result, String word) {
		// Trimming and lower-casing here let an empty word, such as the one flushed before a
		// leading Han character, be skipped, so "  Li  Lei " gives "li,lei" with no empty items.
		word = word.trim().toLowerCase();
		if (word.length() > 0) {
			if (result.length() > 0) {
				result.append(',');
			}
			result.append(word);
		}
	}
}
