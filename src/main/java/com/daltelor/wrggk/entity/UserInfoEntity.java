/*
 * Holds the outcome of a login: the user's account fields and, separately, whether the server
 * accepted the login and the message it sent back, with plain setters and getters and no checks.
 */
package com.daltelor.wrggk.entity;

/**
 * 登录结果
 */
public class UserInfoEntity {
	private String uId;
	private String uName;
	private String uPwd;
	private String uImg;//头像地址
	private String uEmail;
	private String realName;
	private String loginMessage;//服务器返回的提示
	/**
	 * Defaults to false, so a result built without calling setuLoginStatus(true) reads as a failed
	 * login.
	 */
	private boolean uLoginStatus;//是否登录成功

	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
	}
	public String getuName() {
		return uName;
	}
	public void setuName(String uName) {
		this.uName = uName;
	}
	public void setuPwd(String uPwd) {
		this.uPwd = uPwd;
	}
	public String getuImg() {
		return uImg;
	}
	public void setuImg(String uImg) {
		this.uImg = uImg;
	}
	public void setuEmail(String uEmail) {
		this.uEmail = uEmail;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getLoginMessage() {
		return loginMessage;
	}
	public void setLoginMessage(String loginMessage) {
		this.loginMessage = loginMessage;
	}
	public boolean isuLoginStatus() {
		return uLoginStatus;
	}
	public void setuLoginStatus(boolean uLoginStatus) {
		this.uLoginStatus = uLoginStatus;
	}
}
