/*
 * Carries the fields of a request as plain strings in a Serializable bean; each field starts as
 * null. Callers fill it through setters and read it back through getters. No method validates,
 * parses or links fields to one another, so amounts, JSON payloads and MAC values come back
 * exactly as set. Several fields differ only in letter case and are fully independent of each
 * other.
 */
package com.privevia.rechargesdk.entity;

import java.io.Serializable;

public class PurchaseReq implements Serializable{

	/**
	 * Fixed at 1L, so Java serialization keeps treating this class as compatible when fields are
	 * added. Data for a field removed later is skipped on reading.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Distinct from deviceNo below. setDeviceno and setDeviceNo write different fields, so a value
	 * set through one is not seen by the other getter.
	 */
	private String deviceno;
	private String userid;
	private String cardno;
	private String paytype;
	private String sessionId;
	private String random1;
	private String deviceNo;
	private String pkcs10;
	private String clientHMAC;
	private String masterkey;
	private String accountId;
	private String algorithmId;
	/**
	 * Distinct from msgType below. Each has its own getter and setter pair, and they never share a
	 * value.
	 */
	private String msgtype;
	private String authData;
	private String applicationType;
	/**
	 * Stored as text with no numeric parsing or range check, so a value like "12.5" or "abc" is
	 * returned unchanged.
	 */
	private String balance;
	/**
	 * Holds JSON as a raw string; nothing in this class parses or checks it.
	 */
	private String barcodeJson;
	private String billno;
	private String cardArea;
	private String chipCompanyCode;
	private String chipType;
	private String clientCertificate;
	private String deviceCompanyCode;
	private String deviceType;
	private String id;
	private String institutionCode;
	/**
	 * The response text and its MAC on the next line are set independently; this class does not
	 * compare them.
	 */
	private String instructionResps;
	private String instructionRespsMac;
	private String loadtype;
	/**
	 * money and payMoney are separate strings; setting one does not change or check the other.
	 */
	private String money;
	private String msgType;
	private String orderJson;
	private String payMoney;
	private String payaccount;
	private String tradeno;
	private String rechargeplatform;
	private String signdata;
	private String signRandom;
	private String state;
	private String tradetime;
	private String undoMode;
	
	
	/**
	 * Each getter returns the field's current reference, which is null until its setter has run.
	 */
	public String getAccountId() {
		return accountId;
	}
	public String getAlgorithmId() {
		return algorithmId;
	}
	public String getApplicationType() {
		return applicationType;
	}
	public String getAuthData() {
		return authData;
	}
	public String getBalance() {
		return balance;
	}
	public String getBarcodeJson() {
		return barcodeJson;
	}
	public String getBillno() {
		return billno;
	}
	public String getCardArea() {
		return cardArea;
	}
	public String getCardno() {
		return cardno;
	}
	public String getChipCompanyCode() {
		return chipCompanyCode;
	}
	public String getChipType() {
		return chipType;
	}
	public String getClientCertificate() {
		return clientCertificate;
	}
	public String getClientHMAC() {
		return clientHMAC;
	}
	public String getDeviceCompanyCode() {
		return deviceCompanyCode;
	}
	/**
	 * Reads deviceNo; getDeviceno further down reads the lower-case deviceno field.
	 */
	public String getDeviceNo() {
		return deviceNo;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public String getDeviceno() {
		return deviceno;
	}
	public String getId() {
		return id;
	}
	public String getInstitutionCode() {
		return institutionCode;
	}
	public String getInstructionResps() {
		return instructionResps;
	}
	public String getInstructionRespsMac() {
		return instructionRespsMac;
	}
	public String getLoadtype() {
		return loadtype;
	}
	public String getMasterkey() {
		return masterkey;
	}
	public String getMoney() {
		return money;
	}
	/**
	 * getMsgType and getMsgtype below read two different fields.
	 */
	public String getMsgType() {
		return msgType;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public String getOrderJson() {
		return orderJson;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public String getPayaccount() {
		return payaccount;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPkcs10() {
		return pkcs10;
	}
	public String getRandom1() {
		return random1;
	}
	public String getRechargeplatform() {
		return rechargeplatform;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getSignRandom() {
		return signRandom;
	}
	public String getSigndata() {
		return signdata;
	}
	public String getState() {
		return state;
	}
	public String getTradeno() {
		return tradeno;
	}
	public String getTradetime() {
		return tradetime;
	}
	public String getUndoMode() {
		return undoMode;
	}
	public String getUserid() {
		return userid;
	}
	/**
	 * Each setter stores its argument as given, null and empty strings included, with no trimming
	 * or checks. A later call overwrites the earlier value.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setAlgorithmId(String algorithmId) {
		this.algorithmId = algorithmId;
	}
	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}
	public void setAuthData(String authData) {
		this.authData = authData;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setBarcodeJson(String barcodeJson) {
		this.barcodeJson = barcodeJson;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	public void setCardArea(String cardArea) {
		this.cardArea = cardArea;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public void setChipCompanyCode(String chipCompanyCode) {
		this.chipCompanyCode = chipCompanyCode;
	}
	public void setChipType(String chipType) {
		this.chipType = chipType;
	}
	public void setClientCertificate(String clientCertificate) {
		this.clientCertificate = clientCertificate;
	}
	public void setClientHMAC(String clientHMAC) {
		this.clientHMAC = clientHMAC;
	}
	public void setDeviceCompanyCode(String deviceCompanyCode) {
		this.deviceCompanyCode = deviceCompanyCode;
	}
	/**
	 * Writes deviceNo only; setDeviceno below is needed to fill the other field.
	 */
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public void setDeviceno(String deviceno) {
		this.deviceno = deviceno;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInstitutionCode(String institutionCode) {
		this.institutionCode = institutionCode;
	}
	public void setInstructionResps(String instructionResps) {
		this.instructionResps = instructionResps;
	}
	public void setInstructionRespsMac(String instructionRespsMac) {
		this.instructionRespsMac = instructionRespsMac;
	}
	public void setLoadtype(String loadtype) {
		this.loadtype = loadtype;
	}
	public void setMasterkey(String masterkey) {
		this.masterkey = masterkey;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * Writes msgType only; setMsgtype below fills the lower-case field.
	 */
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public void setOrderJson(String orderJson) {
		this.orderJson = orderJson;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public void setPayaccount(String payaccount) {
		this.payaccount = payaccount;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setPkcs10(String pkcs10) {
		this.pkcs10 = pkcs10;
	}
	public void setRandom1(String random1) {
		this.random1 = random1;
	}
	public void setRechargeplatform(String rechargeplatform) {
		this.rechargeplatform = rechargeplatform;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setSignRandom(String signRandom) {
		this.signRandom = signRandom;
	}
	public void setSigndata(String signdata) {
		this.signdata = signdata;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}
	public void setUndoMode(String undoMode) {
		this.undoMode = undoMode;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * Because it is static, bean introspection does not treat it as a property. It just returns
	 * the constant 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
